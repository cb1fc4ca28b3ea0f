/*
 * Sends key and focus events straight to the canvas's first listener and reads back the 16-bit
 * command codes that the applet writes to the harness socket.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KeyMappingListenerTest {
  private AppletHarness harness;

  @Before
  public void start() throws Exception {
    harness = new AppletHarness(true, new String[0]);
    // The 12 opening bytes are skipped first, so every later read sees only key commands.
    harness.in.readFully(new byte[12]);
  }

  @After
  public void close() throws Exception {
    harness.close();
  }

  private void key(int id, int code) {
    KeyEvent event = new KeyEvent(harness.canvas, id, 0, 0, code,
                                  KeyEvent.CHAR_UNDEFINED);
    if (id == KeyEvent.KEY_PRESSED) {
      harness.canvas.getKeyListeners()[0].keyPressed(event);
    } else {
      harness.canvas.getKeyListeners()[0].keyReleased(event);
    }
  }

  @Test
  public void keyPressAndModifierReleaseReachTheServer() throws Exception {
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A);
    key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A);
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT);
    key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT);

    // Pressing A sends 0x1E and releasing it sends nothing, since the next code is Shift's press
    // (0x2A); releasing Shift sends 0x2A with the top two bits set, 0xC02A.
    assertEquals(0x1E, harness.in.readUnsignedShort());
    assertEquals(0x2A, harness.in.readUnsignedShort());
    assertEquals(0xC02A, harness.in.readUnsignedShort());
  }

  @Test
  public void focusLossWithAltHeldReleasesAltAndDimsTheFrame()
      throws Exception {
    harness.send(1, "ssssbb", new int[] {0, 0, 320, 200, 15, 1});
    harness.sync("white");
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT);
    harness.canvas.getFocusListeners()[0].focusLost(
      new FocusEvent(harness.canvas, FocusEvent.FOCUS_LOST));

    // Losing focus while Alt is held sends Alt's release (0xC01D) after its press, and the white
    // frame is dimmed to 0xBFBFBF.
    assertEquals(0x1D, harness.in.readUnsignedShort());
    assertEquals(0xC01D, harness.in.readUnsignedShort());
    assertEquals(0xBFBFBF, harness.pixel(100, 100));
  }
}
