/*
 * Decodes one-, two- and three-byte UTF-8 into code points; for example, C3 A9 gives 0x03 shifted
 * left six bits OR'd with 0x29, which is 0xE9. On a zero continuation byte, an unsupported lead
 * byte such as 0xF0, or input cut short, decoding stops and returns what it has so far.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class Utf8DecoderTest {
  @Test
  public void decodesOneTwoAndThreeByteCharacters() {
    byte[] data = {0x41, (byte) 0xC3, (byte) 0xA9, (byte) 0xE2, (byte) 0x82,
                   (byte) 0xAC};
    assertArrayEquals(new int[] {0x41, 0xE9, 0x20AC},
                      Utf8Decoder.decodeUtf8(data));
  }

  @Test
  public void stopsAtAZeroContinuationOrAnUnsupportedByte() {
    // A zero byte where a continuation byte is expected ends decoding, so 0x42 after it is never
    // read.
    assertArrayEquals(new int[] {0x41},
                      Utf8Decoder.decodeUtf8(new byte[] {0x41, (byte) 0xC3, 0, 0x42}));
    assertArrayEquals(new int[] {0x41},
                      Utf8Decoder.decodeUtf8(new byte[] {0x41, (byte) 0xE2, (byte) 0x82, 0}));
    // 0xF0 begins a four-byte sequence, which is not decoded, so output stops before it.
    assertArrayEquals(new int[] {0x41},
                      Utf8Decoder.decodeUtf8(new byte[] {0x41, (byte) 0xF0, 0x42}));
  }

  @Test
  public void stopsAtASequenceCutShortByTheEnd() {
    assertArrayEquals(new int[] {0x41},
                      Utf8Decoder.decodeUtf8(new byte[] {0x41, (byte) 0xC3}));
    assertArrayEquals(new int[] {0x41},
                      Utf8Decoder.decodeUtf8(new byte[] {0x41, (byte) 0xE2, (byte) 0x82}));
  }
}
