/**
 * Plain mutable holder pairing one int field with one byte.
 */
public class IntByte
{
	public int count;
	public byte kind;
}
