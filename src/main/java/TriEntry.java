/**
 * Plain record of one short and two byte fields.
 */
public class TriEntry
{
	public short paletteIndex;
	public byte shade;
	public byte alpha;
}
