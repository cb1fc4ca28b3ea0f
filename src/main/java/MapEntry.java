/**
 * Plain record of three bytes, one short and one int.
 */
public class MapEntry
{
	public byte opcode;
	public short operand;
	public byte mode;
	public byte level;
	public int value;
}
