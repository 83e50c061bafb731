/*
 * Plays the applet against a local ScoreServer and checks the name-entry flow: the score limit for
 * entering, the ending's credits leading into entry, name checks with rank replies, and recovery
 * from a failed send. Each test opens the game with its base URL on the server's port, so scores
 * go there. The helpers halt the loop, call Sink directly and then resume.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.TextField;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DebugGraphics;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 13-15: game over and the ending lead to name entry, which sends the score to the server stand-in. */
public class EntryTest extends AppletHelper {
  ScoreServer server;
  AppletViewer v;
  Sink s;

  @Before
  public void startServer() throws Exception {
    server = ScoreServer.start(new File("web"), 0);
  }

  @After
  public void stop() throws InterruptedException {
    if (v != null) shut(v);
    server.stop();
  }

  Sink openGame(String... params) throws Exception {
    v = openAt(new URL("http://localhost:" + server.getPort() + "/"), params);
    s = play(v, 1);
    return s;
  }

  /** The name field is shown, and Cancel, the last thing that StartEntry enables, is enabled. */
  boolean entryShown() { return s.getComponent(0).isVisible() && s.getComponent(2).isEnabled(); }

  /** A game over with this score, once its banner has ended. */
  void gameOver(int score) throws InterruptedException {
    // The loop is halted so that setting score and calling gameOver cannot interleave with a
    // frame; after resuming, the wait accepts either outcome, entry or the title.
    halt(s);
    s.score = score;
    s.gameOver();
    resume(s);
    waitFor(() -> entryShown() || s.mode == Sink.MODE_TITLE);
  }

  /** The lines that the ending paints. */
  List<String> shown() {
    List<String> lines = new ArrayList<String>();
    // A DebugGraphics over a 1 by 1 image records each drawString call, so the ending's text can
    // be compared as strings.
    Graphics g = new DebugGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()) {
      public void drawString(String str, int x, int y) {
        lines.add(str);
      }
    };
    s.ending.paint(g);
    return lines;
  }

  /** OK with this name; returns the two lines then shown. */
  List<String> ok(String name) throws InterruptedException {
    ((TextField)s.getComponent(0)).setText(name);
    Button b = (Button)s.getComponent(1);
    assertTrue(s.action(new Event(b, Event.ACTION_EVENT, b.getLabel()), b.getLabel()));
    // Waits for exactly two painted lines, the shape of every reply these tests expect.
    waitFor(() -> shown().size() == 2);
    return shown();
  }

  @Test
  public void gameOverOpensEntryOnlyAboveTheScoreLimit() throws Exception {
    openGame("score=1000");
    // With score=1000, a score equal to the limit returns to the title and 1001 opens entry, so
    // only scores above the limit qualify.
    gameOver(1000);
    assertEquals(Sink.MODE_TITLE, s.mode);
    assertFalse(entryShown());
    play(v, 1);
    gameOver(1001);
    assertEquals(Sink.MODE_GAMEOVER, s.mode);
    assertTrue(entryShown());
  }

  @Test
  public void theEndingsCreditsGoOnByClickAndThenOpenEntry() throws Exception {
    openGame();
    s.endGame();
    assertTrue(s.demoChar.enabled);
    // Sixteen updates reach the credits. Each pair is then an update and a susumu click, and only
    // the update after the fifth pair shows entry, still in ending mode.
    for (int i = 0; i < 16; i++)
      s.ending.Update();
    for (int pair = 1; pair <= 5; pair++) {
      assertFalse("pair " + pair, entryShown());
      s.ending.Update();
      s.ending.susumu();
    }
    s.ending.Update();
    assertTrue(entryShown());
    assertEquals(Sink.MODE_ENDING, s.mode);
  }

  @Test
  public void entryRefusesBadNamesAndSendsAGoodOneForItsRank() throws Exception {
    openGame("lang=1");
    gameOver(5000);
    assertEquals("Please input your name.", ok(" ").get(1));
    assertEquals("Make it less than 16 characters.", ok("abcdefghijklmnopq").get(1));
    assertEquals(List.of("The characters which you can input are", "a-z or A-Z or 0-9 or blank or hyphen."), ok("Taro!"));
    assertEquals(List.of("You are the  1st prize!", "Click to return"), ok("Taro Y-1"));
    clickUntil(s, 5, 5, () -> s.mode == Sink.MODE_TITLE);
    assertFalse(entryShown());

    play(v, 1);
    gameOver(4000);
    // Under a name that already holds 5000, a lower score is refused, while a new name with 3000
    // ranks second.
    assertEquals("Sorry, It isn't your best score.", ok("Taro Y-1").get(0));
    clickUntil(s, 5, 5, () -> s.mode == Sink.MODE_TITLE);

    play(v, 1);
    gameOver(3000);
    assertEquals(List.of("You are the  2nd prize!", "Click to return"), ok("Hanako"));
  }

  @Test
  public void aTransmitErrorLetsOkBePressedAgainAndCancelReturnsAtOnce() throws Exception {
    openGame();
    gameOver(5000);
    // Once the server is stopped the send fails and OK stays enabled for another try; Cancel then
    // returns to the title at once, with focus back on the applet.
    server.stop();
    assertEquals(List.of("Data transmitting error", "Please try it one more time."), ok("Taro"));
    assertTrue(s.getComponent(1).isEnabled());
    Button cancel = (Button)s.getComponent(2);
    s.action(new Event(cancel, Event.ACTION_EVENT, cancel.getLabel()), cancel.getLabel());
    assertEquals(Sink.MODE_TITLE, s.mode);
    assertFalse(entryShown());
    waitFor(s::isFocusOwner);
  }
}
