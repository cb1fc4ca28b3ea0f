import java.applet.Applet;
import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 * Applet that shows a <code>TerminalCanvas</code> driven by the
 * <code>CommandSink</code> that a subclass creates.
 *
 */
public abstract class BaseApplet extends Applet {
  private TerminalCanvas canvas;

  /**
   * Create the <code>DrawTarget</code> display.
   *
   * @param display    the visual component
   * @param config        connection and screen configuration.
   *
   * @return the <code>CommandSink</code> that drives the display.
   */
  protected abstract CommandSink createDisplay(DrawTarget display,
                                               SpriteInfo config);

  /**
   * Create the canvas and its command sink from the applet parameters.
   */
  public void init() {
    BitmapFont.setRemoteDisabled("true".equals(getParameter("remoteDisabled")));
    SpriteInfo config = new SpriteInfo(getParameter("host"),
                                       Integer.parseInt(getParameter("port")),
                                       intParameter("session"),
                                       intParameter("type"),
                                       intParameter("mode"),
                                       getSize().width, getSize().height);
    canvas = new TerminalCanvas(ResourceBundle.getBundle("messages"), config);
    final CommandSink sink = createDisplay(canvas, config);
    KeyMappingListener keys = new KeyMappingListener(sink, canvas);
    canvas.addKeyListener(keys);
    canvas.addFocusListener(keys);
    canvas.setListener(new Lifecycle() {
      public void start() {
        try {
          sink.connect();
        } catch (Exception e) {
          throw new IllegalStateException(e.toString());
        }
      }

      public void stop() {
        sink.disconnect();
      }
    });
    setLayout(new BorderLayout());
    add(canvas, BorderLayout.CENTER);
  }

  /**
   * Start the canvas once its buffers are made.
   */
  public void start() {
    canvas.awaitReady();

    try {
      canvas.start();
    } catch (IllegalStateException ise) {
      // the server cannot be reached: the log screen stays up with its line
    }
  }

  /**
   * Stop the canvas.
   */
  public void stop() {
    canvas.stop();
  }

  private int intParameter(String name) {
    String value = getParameter(name);
    return value == null ? 0 : Integer.parseInt(value);
  }
}
