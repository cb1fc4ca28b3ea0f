/**
 * Plain record of two bytes, one short and one int.
 */
public class ItemEntry
{
	public byte tag;
	public byte group;
	public short weight;
	public int offset;
}
