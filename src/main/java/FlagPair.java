/**
 * Plain mutable holder for two public byte fields.
 */
public class FlagPair
{
	public byte first;
	public byte second;
}
