/*
 * Draws byte strings with a font chosen by a numeric id, either as bitmap glyphs read from a class
 * resource or as an AWT font. forId maps the id onto a slot in the shared static cache and fills
 * that slot on first use, with loadGlyphs or with a fallback AWT Font. draw decodes the bytes and
 * measures the font once, on its first call. It then shifts x for the alignment and passes the
 * work to drawString, drawEncoded or drawText, depending on the kind of font. setRemoteDisabled
 * only affects fonts that are not yet cached, so it should be called before the first forId.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A bitmap font that encapsulates the glyphs and minimum render logic. 
 */
public class BitmapFont
{
	/** Main data for the font. */
	private Font font;

	/** Convenient glyph container. */
	private GlyphBlock glyphs;

	/** Indicates whether we have retrieved the font metrics or not. */
	private boolean metricsReady = false;

	/** Distance from the top of the text to its baseline. */
	private int baseline = 0;

	/** Horizontal offset added to the position of AWT text. */
	private int padding = 0;

	/** Width of one character in pixels, used for alignment. */
	private int charWidth;

	/**
	 * Cache of loaded fonts.
	 */
	private static BitmapFont[] cache;

	/**
	 * Resource anchor for loadGlyphs: it is set from loadClass(strings[1]) on the first load and
	 * then reused.
	 */
	static Class loaderClass;

	/**
	 * Filled by the static initializer. Index 0 is the resource name suffix, 1 a class name, 2 and
	 * 3 AWT font family names, and 4 the charset that draw uses.
	 */
	private static String[] strings;

	static
	{
		// decodes the obfuscated string table
		String[] sa2 = new String[5];
		// Each character is XORed with a key picked by its position modulo 5, so positions 0, 5,
		// 10 and so on all share the first key.
		String[] encoded = { "B{7~", ".t-gy\034[6dl", "!r7ek\034|:o|", "(t8fw\013T7zm\030", "%N\026' T(`')" };
		for (int n = 0; n < sa2.length; n++)
		{
			char[] ca1 = encoded[n].toCharArray();
			int decodeLen = ca1.length;
			int decodePos = 0;
			do
			{
				int key;
				switch (decodePos % 5)
				{
					case 0:
						key = 108;
						break;
					case 1:
						key = 29;
						break;
					case 2:
						key = 89;
						break;
					case 3:
						key = 10;
						break;
					default:
						key = 24;
						break;
				}
				ca1[decodePos] = (char) (ca1[decodePos] ^ key);
				decodePos++;
			}
			while (decodePos < decodeLen);
			// Interning gives each decoded entry one shared String instance.
			sa2[n] = new String(ca1).intern();
		}
		strings = sa2;
		// The slot is id - 1 after forId remaps the id, so the highest slot in use is 253 (from
		// ids 254 and 255).
		cache = new BitmapFont[255];
		// Glyph resources are allowed until setRemoteDisabled(true) is called.
		remoteDisabled = false;
	}

	/** When set, font lookup uses AWT fonts instead of bitmap glyphs. */
	private static boolean remoteDisabled;

	/**
	 * Exactly one of font and glyphs is set, and draw chooses its rendering path by which one is
	 * non-null.
	 */
	private BitmapFont(Font font)
	{
		this.font = font;
	}

	private BitmapFont(GlyphBlock glyphs)
	{
		this.glyphs = glyphs;
	}

	/**
	 * The bytes are decoded before the early returns. If the charset is unsupported, text stays
	 * empty, so the AWT and drawText paths draw nothing, while drawEncoded still receives the raw
	 * bytes. An align of 0 or any unknown value leaves x unchanged.
	 */
	public void draw(Color color, Color secondaryColor, int align, int x, int y,
		byte[] data, Graphics graphics, Graphics secondaryGraphics, int maxX, int maxY)
	{
		String encoding = strings[4];

		String text = "";
		try
		{
			text = new String(data, encoding);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		if (graphics == null)
		{
			return;
		}
		else if (x >= maxX)
		{
			return;
		}
		else if (y >= maxY)
		{
			return;
		}
		else
		{
			int length = text.length();
			// the metrics come first, as the alignment needs the character width
			if (!this.metricsReady)
			{
				if (font != null)
				{
					FontMetrics metrics = graphics.getFontMetrics(this.font);
					// drawString takes a baseline y, so this offset turns y into the top of the
					// text; for example, leading 2 and ascent 14 give 12.
					this.baseline = metrics.getLeading() + metrics.getAscent() - 4;
					// The advance of the digit 0 is used as one fixed width for every character in
					// the alignment.
					this.charWidth = metrics.getWidths()['0'];
				}
				else if (glyphs.offsets == null || glyphs.offsets.length == 0)
				{
					// a glyph row holds all 256 characters side by side
					this.charWidth = glyphs.stride / 32;
				}
				// Glyph fonts without an offset table get charWidth = stride / 32 (a stride of 256
				// gives 8, and 512 gives 16). Glyph fonts with offsets keep charWidth at 0, so
				// alignment does not move them.
				this.metricsReady = true;
			}
			// 1 centers the text on x, 2 ends it at x
			switch (align)
			{
				case 0:
					break;
				case 1:
					// For example, 10 characters of width 8 move x left by 40 for centering, and
					// by 80 for right alignment.
					x -= length * this.charWidth / 2;
					break;
				case 2:
					x -= length * this.charWidth;
					break;
				default:
					break;
			}
			if (x > maxX)
			{
				x = 0;
			}
			// drawEncoded and drawText plot with the colour set here, so this must come before
			// either call.
			graphics.setColor(color);
			if (secondaryGraphics != null)
			{
				secondaryGraphics.setColor(secondaryColor);
			}
			if (font != null)
			{
				x += this.padding;
				y += this.baseline;
				graphics.setFont(this.font);
				graphics.drawString(text, x, y);
				if (secondaryGraphics != null)
				{
					secondaryGraphics.setFont(this.font);
					secondaryGraphics.drawString(text, x, y);
				}
			}
			else if (this.glyphs != null)
			{
				if (this.glyphs.offsets != null && this.glyphs.offsets.length != 0)
				{
					// Offset-table glyphs get the raw bytes because drawEncoded decodes them as
					// UTF-8 itself.
					this.drawEncoded(color, secondaryColor, align, x, y, data, graphics, secondaryGraphics, maxX, maxY);
				}
				else
				{
					// drawText uses only the low 8 bits of each decoded char.
					this.drawText(color, secondaryColor, align, x, y, text, graphics, secondaryGraphics, maxX, maxY);
				}
			}
		}
	}

	public static void setRemoteDisabled(boolean disabled)
	{
		remoteDisabled = disabled;
	}

	/**
	 * Only ids 0-5, 241, 242, 244, 254 and 255 are accepted, and all others return null. For
	 * example, 0, 2, 241 and 242 become 1 (slot 0), 244 becomes 4 (slot 3), and 255 becomes 254
	 * (slot 253). A slot left empty returns null and is tried again on the next call.
	 */
	public static BitmapFont forId(int id)
	{
		if ((id >= 0 && id <= 5) || id == 241 || id == 242 || id == 244 || id == 254
			|| id == 255)
		{
			if (id < 3)
			{
				id = 1;
			}
			else if (id == 241 || id == 242)
			{
				id = 1;
			}
			else if (id == 244)
			{
				id = 4;
			}
			else if (id == 255)
			{
				id = 254;
			}
			int index = id - 1;
			if (cache[index] != null)
			{
				return cache[index];
			}
			else
			{
				GlyphBlock loaded = null;
				// Slots 4 and 253 are always loaded, slots 0 and 3 only while remote loading is
				// enabled, and slots 1 and 2 never. An IOException leaves loaded null, which falls
				// through to the AWT fallback.
				if (index == 4 || !remoteDisabled && (index == 0 || index == 3) || index == 253)
				{
					try
					{
						loaded = loadGlyphs(id);
					}
					catch (IOException e)
					{
						;
					}
				}
				if (loaded != null && !remoteDisabled)
				{
					cache[index] = new BitmapFont(loaded);
				}
				else
				{
					// A loaded block is dropped while remote loading is disabled. After that, only
					// slot 0 (bold 14) and slot 3 (bold 26) get an AWT font; every other slot
					// stays null.
					switch (index)
					{
						case 0:
							cache[index] = new BitmapFont(new Font(strings[2], Font.BOLD, 14));
							break;
						case 1:
						case 2:
						default:
							break;
						case 3:
							cache[index] = new BitmapFont(new Font(strings[3], Font.BOLD, 26));
							break;
					}
				}
				return cache[index];
			}
		}
		return null;
	}

	/**
	 * Opens the resource named id plus strings[0] next to loaderClass and returns null when it is
	 * absent. A block is read as a header, then offsetCount ints if there are any, then dataLength
	 * bitmap bytes. The finally block closes the stream even when a read throws.
	 */
	private static GlyphBlock loadGlyphs(int id) throws IOException
	{
		InputStream stream = (loaderClass == null ? (loaderClass = loadClass(strings[1])) : loaderClass)
			.getResourceAsStream(id + strings[0]);
		if (stream == null)
		{
			return null;
		}
		else try
		{
			GlyphBlock first = new GlyphBlock();
			DataInputReader reader = new DataInputReader(stream);
			reader.readHeader(first);
			if (first.offsetCount > 0)
			{
				first.offsets = new int[first.offsetCount];
				reader.readInts(first.offsets, first.offsetCount);
			}
			first.bitmap = new byte[first.dataLength];
			reader.readBytes(first.bitmap);
			if (id == 254)
			{
				// further blocks are chained until a header can no longer be read
				boolean more = true;

				GlyphBlock last;
				// For id 254, any exception from readHeader ends the chain quietly. Failures in
				// readInts or readBytes after a good header still propagate.
				for (last = first; more; last = last.next)
				{
					GlyphBlock block = new GlyphBlock();
					try
					{
						reader.readHeader(block);
						more = true;
					}
					catch (Exception e)
					{
						more = false;
						break;
					}
					if (block.offsetCount > 0)
					{
						block.offsets = new int[block.offsetCount];
						reader.readInts(block.offsets, block.offsetCount);
					}
					block.bitmap = new byte[block.dataLength];
					reader.readBytes(block.bitmap);
					last.next = block;
				}
			}
			return first;
		}
		finally
		{
			stream.close();
		}
	}

	/**
	 * A maxX of 0 means 640. Each offset is a bit position inside a glyph row, so a block needs
	 * one more offset than it has glyphs. Code points outside every block are skipped, and the pen
	 * does not move for them.
	 */
	private void drawEncoded(Color color, Color secondaryColor, int align, int x, int y, byte[] data, Graphics graphics, Graphics secondaryGraphics, int maxX, int maxY)
	{
		if (maxX == 0)
		{
			maxX = 640;
		}
		int[] codePoints = Utf8Decoder.decodeUtf8(data);
		int count = codePoints.length;

		int penX = x;
		for (int index = 0; index < count; index++)
		{
			int codePoint = codePoints[index];
			int rowY = y;

			// find the block whose character range holds the code point
			GlyphBlock block;
			// Blocks are searched in chain order, and the first block whose range covers the code
			// point is used.
			for (block = glyphs; block != null && (codePoint < block.firstChar || codePoint > block.lastChar); block = block.next)
			{
				;
			}
			if (block != null)
			{
				int glyphIndex = codePoint - block.firstChar;
				int bitOffset = block.offsets[glyphIndex];
				// For example, offsets 20 and 27 give a glyph 7 pixels wide, starting at byte 2
				// with mask 128 >> 4 = 8.
				int glyphWidth = block.offsets[glyphIndex + 1] - bitOffset;
				int rowStart = bitOffset / 8;

				for (int row = 0; row < block.height; ++row)
				{
					int bytePos = rowStart;
					int mask = 128 >> (bitOffset & 7);
					int column = 0;
					int bits = block.bitmap[bytePos] & 255;
					++bytePos;
					while (column < glyphWidth)
					{
						// The mask reaches 0 after the eighth bit, so the next byte of the row is
						// loaded.
						if (mask == 0)
						{
							mask = 128;
							bits = block.bitmap[bytePos] & 255;
							++bytePos;
						}
						if ((bits & mask) != 0)
						{
							graphics.drawLine(penX, rowY, penX, rowY);
							if (secondaryGraphics != null)
							{
								secondaryGraphics.drawLine(penX, rowY, penX, rowY);
							}
						}

						mask >>= 1;
						++penX;
						++column;
						// Clipping ends only this row. The column count is still subtracted
						// afterwards, so the pen returns to the glyph's left edge.
						if (penX >= maxX)
						{
							break;
						}
					}

					rowStart += block.stride;
					penX -= column;
					++rowY;
				}

				// The pen advances by the full glyph width even when a row was clipped.
				penX += glyphWidth;
			}
		}
	}

	/**
	 * Each bitmap row holds 256 glyphs side by side. A width of 16 uses two bytes per glyph, high
	 * byte first, and any other width uses one byte, which is 8 pixels. For 'A' (65) on row 3 with
	 * stride 512, the glyph bytes start at 3 * 512 + 130 = 1666. A maxX of 0 means 640.
	 */
	private void drawText(Color color, Color secondaryColor, int align, int x, int y, String text, Graphics graphics, Graphics secondaryGraphics, int maxX, int maxY)
	{
		if (maxX == 0)
		{
			maxX = 640;
		}
		int length = text.length();
		for (int i = 0; i < length; i++)
		{
			int rowY = y;
			for (int row = 0; row < glyphs.height; row++)
			{
				// The pen is recomputed from the character index on every row, so the row loop
				// never has to restore it.
				int penX = x + i * charWidth;
				int bits;
				int topMask;
				if (charWidth == 16)
				{
					int offset = row * glyphs.stride + (text.charAt(i) & 255) * 2;
					// Sign extension of the high byte only sets bits above bit 15, which the
					// 16-bit masks never test.
					bits = glyphs.bitmap[offset] << 8 | 255 & glyphs.bitmap[offset + 1];
					topMask = 32768;
				}
				else
				{
					bits = glyphs.bitmap[row * glyphs.stride + (text.charAt(i) & 255)];
					topMask = 128;
				}
				for (int mask = topMask; mask > 0; mask >>>= 1)
				{
					if ((bits & mask) != 0)
					{
						graphics.drawLine(penX, rowY, penX, rowY);
						if (secondaryGraphics != null)
						{
							secondaryGraphics.drawLine(penX, rowY, penX, rowY);
						}
					}
					penX++;
					// Reaching maxX clips only the rest of this glyph row.
					if (penX >= maxX)
					{
						break;
					}
				}
				rowY++;
			}
		}
	}

	/**
	 * The failure is rethrown as an Error, so it is not caught by the IOException handler in
	 * forId.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
