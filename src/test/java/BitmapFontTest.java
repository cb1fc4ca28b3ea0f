/*
 * Draws byte strings on a TerminalCanvas held in a Frame and measures the result by painting the
 * canvas into an image and finding the leftmost and rightmost white columns. Each test clears the
 * canvas, picks a font and alignment, draws at y = 10, then checks where the text landed. Font
 * numbers 1 and 4 draw even with remote fonts turned off, while 5 and 254 draw only when they are
 * allowed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Fonts stay cached once loaded, so the fallback test runs first, in a JVM
 * of its own (see pom.xml).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BitmapFontTest {
  private final Frame frame = new Frame();
  private TerminalCanvas canvas;

  @Before
  public void showCanvas() {
    // The canvas is sized 320 by 100 to match the image that drawn() paints into, so columns and
    // rows line up one to one.
    canvas = new TerminalCanvas(ResourceBundle.getBundle("messages"),
                                new SpriteInfo(null, 0, 0, 0, 0, 320, 100));
    frame.add(canvas);
    frame.pack();
    canvas.setSnapshotMode(false);
    // A filled rectangle over the whole area clears it; text is then drawn in colour 15, the white
    // that drawn() looks for.
    canvas.drawRect(0, 0, 320, 100, 0, 1);
    canvas.setColor(15, 0);
  }

  @After
  public void dispose() {
    frame.dispose();
  }

  /** The leftmost and rightmost white columns in rows y to y + 29. */
  private int[] drawn(int y) {
    BufferedImage image = new BufferedImage(320, 100, BufferedImage.TYPE_INT_RGB);
    canvas.paint(image.getGraphics());
    int[] bounds = {-1, -1};

    // Columns are scanned from left to right, so bounds[0] is set once at the first white column
    // and bounds[1] ends at the last; both stay -1 if nothing white is drawn.
    for (int x=0; x<320; x++) {
      for (int row=y; row<y + 30; row++) {
        if ((image.getRGB(x, row) & 0xFFFFFF) == 0xFFFFFF) {
          bounds[0] = bounds[0] < 0 ? x : bounds[0];
          bounds[1] = x;
        }
      }
    }

    return bounds;
  }

  private int[] draw(int font, int align, int x, byte[] text) {
    // Clearing first keeps text from an earlier draw() call from being counted again.
    canvas.drawRect(0, 0, 320, 100, 0, 1);
    canvas.selectFont(font);
    canvas.setAlign(align);
    canvas.drawBytes(x, 10, text);
    return drawn(10);
  }

  @Test
  public void awtFontsAloneWhenRemoteDisabled() {
    byte[] text = "MMMM".getBytes();
    // The flag is static, so the finally block turns it back off and later tests can still use
    // glyph fonts.
    BitmapFont.setRemoteDisabled(true);

    try {
      // With remote fonts disabled, fonts 5 and 254 draw nothing (-1), while 1 and 4 still draw
      // starting at or to the right of x = 100.
      assertEquals(-1, draw(5, 0, 100, text)[0]);
      assertEquals(-1, draw(254, 0, 100, text)[0]);
      assertTrue(draw(1, 0, 100, text)[0] >= 100);
      assertTrue(draw(4, 0, 100, text)[0] >= 100);
    } finally {
      BitmapFont.setRemoteDisabled(false);
    }
  }

  @Test
  public void glyphFontsDrawAsciiLatin1AndThreeByteUtf8() {
    // These are UTF-8 byte sequences one, two and three bytes long: 'H', 'é' and '€'.
    byte[][] texts = {{0x48}, {(byte) 0xC3, (byte) 0xA9},
                      {(byte) 0xE2, (byte) 0x82, (byte) 0xAC}};

    assertTrue(draw(5, 0, 100, texts[0])[0] >= 100);
    for (int i=0; i<texts.length; i++) {
      assertTrue(draw(254, 0, 100, texts[i])[0] >= 100);
    }
  }

  @Test
  public void textIsCentredOnXOrEndedAtXByAlignment() {
    byte[] text = "MMMM".getBytes();
    int[] fonts = {1, 5};

    for (int i=0; i<fonts.length; i++) {
      int[] left = draw(fonts[i], 0, 160, text);
      int[] centred = draw(fonts[i], 1, 160, text);
      int[] right = draw(fonts[i], 2, 160, text);
      // For example, if the left-aligned text spans columns 160 to 220, its width is 60, so the
      // centred text should start near 130 (within 3 pixels) and the right-aligned text near 100
      // (within 4).
      int width = left[1] - left[0];
      assertTrue(left[0] >= 160);
      assertEquals(160 - width / 2, centred[0], 3);
      assertEquals(160 - width, right[0], 4);
      assertTrue(right[1] < 160);
    }
  }
}
