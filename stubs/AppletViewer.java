// Stand-in for the browser's applet runtime (the applet's host), which is not available here.
// It does the host's part and no more: it opens a window holding the applet, acts as its
// AppletStub and AppletContext, and calls init and start; closing the window stops and destroys it.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AppletViewer implements AppletStub, AppletContext {
  private final URL base;
  private final Hashtable<String, String> params = new Hashtable<String, String>();
  private Applet applet;
  private Frame frame;

  AppletViewer(URL base, String[] nameValues) {
    this.base = base;
    for (String nv : nameValues) {
      int eq = nv.indexOf('=');
      params.put(nv.substring(0, eq).toLowerCase(), nv.substring(eq + 1));
    }
  }

  /** Opens a window holding a new Sink of the given size, shows it, then calls init and start. */
  static AppletViewer open(URL base, int w, int h, String... nameValues) {
    final AppletViewer v = new AppletViewer(base, nameValues);
    v.applet = new Sink();
    v.applet.setStub(v);
    v.applet.setPreferredSize(new Dimension(w, h));
    v.frame = new Frame("Sink");
    v.frame.add(v.applet);
    v.frame.pack();
    v.frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        v.applet.stop();
        v.applet.destroy();
        System.exit(0);
      }
    });
    v.frame.setVisible(true);
    v.applet.init();
    v.frame.validate();
    v.applet.start();
    return v;
  }

  Sink getSink() { return (Sink)applet; }

  /** Stops and destroys the applet and closes its window. */
  void close() {
    applet.stop();
    applet.destroy();
    frame.dispose();
  }

  public static void main(String[] args) throws Exception {
    String[] nv = new String[args.length - 3];
    System.arraycopy(args, 3, nv, 0, nv.length);
    open(new URL(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), nv);
  }

  // AppletStub
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return base; }
  public URL getCodeBase() { return base; }
  public String getParameter(String name) { return params.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  // AppletContext
  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String target) { }
  public void showStatus(String status) { System.out.println(status); }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.<String>emptyList().iterator(); }
}
