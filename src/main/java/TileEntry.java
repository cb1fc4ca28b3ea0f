/**
 * Plain record of four shorts and two bytes.
 */
public class TileEntry
{
	public short left;
	public short top;
	public short right;
	public short bottom;
	public byte typeA;
	public byte typeB;
}
