/**
 * Applet that runs in terminal mode.
 *
 */
public class TerminalModeApplet extends BaseApplet {
  /**
   * Create the <code>DrawTarget</code> display.
   *
   * @param display    the visual component
   * @param config        sprite command interface configuration.
   *
   * @return the sprite driver <code>CommandSink</code>.
   */
  protected CommandSink createDisplay(DrawTarget display,
                                      SpriteInfo config) {
    return new TerminalScreen(display, new SocketConnection(config.getName(),
                                                            config.getWidth()),
                              config.getHeight(), config.getXOffset(),
                              config.getYOffset());
  }
}
