/**
 * Plain record pairing an int field with a short.
 */
public class PairEntry
{
	public int timestamp;
	public short delta;
}
