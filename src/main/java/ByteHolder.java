/**
 * Mutable holder for one public byte field, with no behaviour.
 */
public class ByteHolder
{
	public byte value;
}
