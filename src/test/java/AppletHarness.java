import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;

/**
 * Plays the applet's host and its server: the applet runs in a Frame with
 * the given parameters against a ServerSocket, and its output is kept.
 */
public class AppletHarness implements AppletStub {
  public static final int WIDTH = 320;
  public static final int HEIGHT = 200;
  public final TerminalModeApplet applet = new TerminalModeApplet();
  public TerminalCanvas canvas;
  public DataInputStream in;
  public DataOutputStream out;
  public Socket socket;
  private final Hashtable parameters = new Hashtable();
  private final Frame frame = new Frame();
  private final ByteArrayOutputStream output = new ByteArrayOutputStream();
  private final PrintStream stdout = System.out;
  private ServerSocket server;

  /**
   * Start the applet; with serve false, no server listens on its port.
   */
  public AppletHarness(boolean serve, String[] extra) throws Exception {
    server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    String[] names = {"host", "port", "session", "type", "mode"};
    String[] values = {"127.0.0.1", "" + server.getLocalPort(), "7", "8", "9"};

    for (int i=0; i<names.length; i++) {
      parameters.put(names[i], values[i]);
    }

    for (int i=0; i<extra.length; i+=2) {
      parameters.put(extra[i], extra[i + 1]);
    }

    if (!serve) {
      server.close();
    }

    System.setOut(new PrintStream(output, true));
    applet.setStub(this);
    applet.setSize(WIDTH, HEIGHT);
    applet.init();
    canvas = (TerminalCanvas) applet.getComponent(0);
    frame.add(applet);
    frame.pack();
    applet.start();

    if (serve) {
      socket = server.accept();
      socket.setSoTimeout(5000);
      in = new DataInputStream(socket.getInputStream());
      out = new DataOutputStream(socket.getOutputStream());
    }
  }

  /**
   * Wait until the applet has printed the text.
   */
  public void waitFor(String text) throws InterruptedException {
    for (int i=0; i<100 && output.toString().indexOf(text) < 0; i++) {
      Thread.sleep(50);
    }

    if (output.toString().indexOf(text) < 0) {
      throw new AssertionError("no \"" + text + "\" in: " + output);
    }
  }

  public String output() {
    return output.toString();
  }

  /**
   * Send a command whose arguments are written as forms says: b one byte,
   * s 16-bit.
   */
  public void send(int opcode, String forms, int[] values) throws Exception {
    out.writeByte(opcode);

    for (int i=0; i<forms.length(); i++) {
      if (forms.charAt(i) == 'b') {
        out.writeByte(values[i]);
      } else {
        out.writeShort(values[i]);
      }
    }
  }

  /**
   * Wait until the applet has run every command sent before this one.
   */
  public void sync(String marker) throws Exception {
    out.writeByte(16);
    out.writeUTF(marker);
    out.writeShort(0);
    out.flush();
    waitFor(marker);
  }

  /**
   * The RGB colour that the canvas now shows at a point.
   */
  public int pixel(int x, int y) {
    BufferedImage image = new BufferedImage(WIDTH, HEIGHT,
                                            BufferedImage.TYPE_INT_RGB);
    canvas.paint(image.getGraphics());
    return image.getRGB(x, y) & 0xFFFFFF;
  }

  /**
   * Close the window as the host does.
   */
  public void close() throws Exception {
    applet.stop();
    applet.destroy();
    frame.dispose();
    System.setOut(stdout);
    server.close();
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
