import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The data stream read from the server and from glyph files.
 */
public class DataInputReader extends DataInputStream
{
	public DataInputReader(InputStream in)
	{
		super(in);
	}

	/** Reads a glyph block header as GlyphBlock lays it out. */
	public void readHeader(GlyphBlock block) throws IOException
	{
		block.firstChar = readInt();
		block.lastChar = readInt();
		block.height = readInt();
		block.stride = readInt();
		block.offsetCount = readInt();
		block.dataLength = readInt();
	}

	public void readInts(int[] values, int count) throws IOException
	{
		for (int i = 0; i < count; i++)
		{
			values[i] = readInt();
		}
	}

	public void readBytes(byte[] data) throws IOException
	{
		readFully(data);
	}
}
