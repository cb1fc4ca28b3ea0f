/**
 * A block of glyphs for the characters firstChar to lastChar, read by
 * DataInputReader.readHeader. A glyph file holds one block, or for font 254
 * a chain of them, each laid out as big-endian 32-bit ints:
 * firstChar, lastChar, height, stride, offsetCount, dataLength, then
 * offsetCount offsets, then dataLength bytes of bitmap. The bitmap holds
 * height rows of stride bytes, the glyphs side by side in each row, one bit a
 * pixel, the high bit first. A fixed-cell font has no offsets and all 256
 * characters in a row (stride = 32 x the cell width); a proportional font has
 * the bit offset of each glyph in a row and one past the last.
 */
public class GlyphBlock
{
	public int firstChar;
	public int lastChar;
	public int height;
	public int stride;
	public int offsetCount;
	public int dataLength;
	public int[] offsets;
	public byte[] bitmap;
	public GlyphBlock next;
}
