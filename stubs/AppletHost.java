/*
 * Stand-in for the applet host (a browser or appletviewer), which does not
 * run here. It does the host's part and no more: a Frame shows the applet,
 * name=value arguments are its parameters, width and height size it, init()
 * and start() run, and stop() and destroy() when the window closes.
 *
 *   java -cp target/classes stubs/AppletHost.java CLASS name=value ...
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Hashtable;

public class AppletHost implements AppletStub {
  private final Hashtable parameters = new Hashtable();

  public static void main(String[] args) throws Exception {
    final Applet applet = (Applet) Class.forName(args[0])
      .getDeclaredConstructor().newInstance();
    AppletHost host = new AppletHost();

    for (int i=1; i<args.length; i++) {
      int eq = args[i].indexOf('=');
      host.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }

    applet.setStub(host);
    applet.setSize(Integer.parseInt(host.getParameter("width")),
                   Integer.parseInt(host.getParameter("height")));
    applet.init();
    final Frame frame = new Frame(args[0]);
    frame.add(applet);
    frame.pack();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        frame.dispose();
      }
    });
    frame.setVisible(true);
    applet.start();
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return null;
  }

  public URL getCodeBase() {
    return null;
  }

  public String getParameter(String name) {
    return (String) parameters.get(name);
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int width, int height) {
  }
}
