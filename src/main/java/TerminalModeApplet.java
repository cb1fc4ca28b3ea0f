/**
 * Applet that runs in terminal mode.
 *
 */
public class TerminalModeApplet extends BaseApplet {
  /**
   * Create the <code>DrawTarget</code> display.
   *
   * @param display    the visual component
   * @param config        connection and screen configuration.
   *
   * @return the <code>CommandSink</code> that drives the display.
   */
  protected CommandSink createDisplay(DrawTarget display,
                                      SpriteInfo config) {
    return new TerminalScreen(display, new SocketConnection(config.getHost(),
                                                            config.getPort()),
                              config.getSession(), config.getType(),
                              config.getMode());
  }
}
