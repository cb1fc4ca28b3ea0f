import java.util.ArrayList;

public class Utf8Decoder
{
	/**
	 * Decodes a UTF-8 sequence of up to three bytes per character into an
	 * array of unicode code points.
	 */
	public static int[] decodeUtf8(byte[] data)
	{
		ArrayList collector = new ArrayList();
		int i = 0;
		while (i < data.length)
		{
			// convert single-byte ascii
			int b0 = data[i] & 255;
			if (b0 < 128)
			{
				collector.add(Integer.valueOf(data[i]));
			}

			// convert double-byte utf-8
			else if (b0 > 193 && b0 < 224)
			{
				if (i + 1 >= data.length)
				{
					break;
				}
				int b1 = data[++i];
				if (data[i] == 0)
				{
					break;
				}
				collector.add(((b0 & 31) << 6) | (b1 & 63));
			}

			// convert triple-byte utf-8
			else if (b0 >= 224 && b0 < 240)
			{
				if (i + 2 >= data.length)
				{
					break;
				}
				int b1 = data[++i];
				if (b1 == 0)
				{
					break;
				}
				int b2 = data[++i];
				if (b2 == 0)
				{
					break;
				}
				collector.add(((b0 & 15) << 12) | ((b1 & 63) << 6) | (b2 & 63));
			}

			// otherwise the byte starts no supported sequence and decoding stops
			else
			{
				break;
			}

			++i;
		}

		int[] output = new int[collector.size()];
		for (int index = 0; index < collector.size(); index++)
		{
			output[index] = ((Integer) collector.get(index)).intValue();
		}
		return output;
	}
}
