import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.io.File;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Builds the applet the way AppletViewer does, and drives it as the host and the player do. */
class AppletHelper {
  static AppletViewer open(String... params) throws Exception {
    return openAt(new File("web").toURI().toURL(), params);
  }

  static AppletViewer openAt(URL base, String... params) throws Exception {
    AppletViewer v = AppletViewer.open(base, 440, 470, params);
    Sink s = v.getSink();
    waitFor(() -> s.mode == Sink.MODE_TITLE);
    return v;
  }

  static void waitFor(BooleanSupplier c) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (!c.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(5);
    }
  }

  /** Clicks at (x, y) until c holds: the loop drops a click that comes while it clears the last one. */
  static void clickUntil(Sink s, int x, int y, BooleanSupplier c) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (!c.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      s.mouseMove(null, x, y);
      s.mouseDown(null, x, y);
      for (int i = 0; i < 20 && !c.getAsBoolean(); i++)
        Thread.sleep(5);
    }
  }

  /** Parks the applet's thread in its frame wait, so that a test can make the loop's calls itself. */
  static void halt(Sink s) throws InterruptedException {
    s.WAIT_TIME = 1000000;
    Thread.sleep(300);
    waitFor(() -> s.animation.getState() == Thread.State.TIMED_WAITING);
  }

  /** Closes the window as the host does, with the applet's thread parked, not drawing. */
  static void shut(AppletViewer v) throws InterruptedException {
    halt(v.getSink());
    v.close();
  }

  static void resume(Sink s) {
    s.WAIT_TIME = 10;
    s.animation.interrupt();
  }

  /** From the title, a click starts stage 1; returns once play has begun, the loop halted. */
  static Sink play(AppletViewer v, int stage) throws InterruptedException {
    Sink s = v.getSink();
    s.WAIT_TIME = 10;
    clickUntil(s, 5, 5, () -> s.mode != Sink.MODE_TITLE);
    waitFor(() -> s.mode == Sink.MODE_GAME);
    halt(s);
    if (stage != 1) {
      s.stage = stage;
      s.startStage();
      s.mode = Sink.MODE_GAME;
    }
    return s;
  }

  static int px(Sink s, int cx) { return s.floor.getMas(cx, 0).getX() + 20; }
  static int py(Sink s, int cy) { return s.floor.getMas(0, cy).getY() + 20; }

  /** A click on cell (cx, cy) during play, as Sink.run hands it on. */
  static void click(Sink s, int cx, int cy) {
    s.floor.masAtack(px(s, cx), py(s, cy));
    s.charM.atack(px(s, cx), py(s, cy));
  }

  /** The updates of n frames of play. */
  static void frames(Sink s, int n) {
    for (int i = 0; i < n; i++) {
      s.floor.update();
      s.charM.update();
    }
  }

  /** A key pressed and released with the loop running: it is held over a few frames. */
  static void key(Sink s, char k) throws InterruptedException {
    s.keyDown(new Event(s, 0, Event.KEY_PRESS, 0, 0, k, 0), k);
    Thread.sleep(100);
    s.keyUp(new Event(s, 0, Event.KEY_RELEASE, 0, 0, k, 0), k);
    Thread.sleep(100);
  }
}
