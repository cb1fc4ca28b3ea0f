/**
 * A rectangular area on the screen.
 *
 */
public class CellRect {
  public short left;
  public short top;
  public short right;
  public short bottom;
  public byte kind;
  public byte flags;
}
