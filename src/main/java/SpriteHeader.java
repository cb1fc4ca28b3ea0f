/**
 * Screen configuration data.
 *
 */
public class SpriteHeader {
  public short offsetX;
  public short offsetY;
  /**
   * Frames is a signed byte, so values above 127 read back negative.
   */
  public byte frames;
  public byte stride;
  public byte flags;
}
