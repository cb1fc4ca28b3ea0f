/**
 * Plain record of four shorts and one byte, with no behaviour.
 */
public class SpriteEntry
{
	public short xOrigin;
	public short yOrigin;
	public short width;
	public short height;
	public byte kind;
}
