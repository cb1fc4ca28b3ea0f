/*
 * Runs the applet against the harness's socket, writes raw draw commands to it, then checks pixel
 * colours on the canvas. Each test ends its commands with sync(), which sends a log line and waits
 * for it to be printed. Since one thread runs the commands in order, the earlier commands are done
 * by the time the line appears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DrawCommandTest {
  private AppletHarness harness;

  @Before
  public void start() throws Exception {
    harness = new AppletHarness(true, new String[0]);
    // Waiting for "Started" ensures the connection is open and the canvas is running before any
    // command is sent.
    harness.waitFor("Started");
  }

  @After
  public void close() throws Exception {
    harness.close();
  }

  @Test
  public void shapesLandAtTheirPlacesInTheirColours() throws Exception {
    // A filled rectangle in colour 4 covers (10,10) through (49,39) in dark red; the second
    // rectangle has a last argument of 0 and is checked only along its edge at (99,39).
    harness.send(1, "ssssbb", new int[] {10, 10, 50, 40, 4, 1});
    harness.send(1, "ssssbb", new int[] {60, 10, 100, 40, 10, 0});
    harness.send(4, "ssssb", new int[] {10, 50, 100, 50, 14});
    harness.send(5, "bs", new int[] {11, 0});
    // Three points, (110,10), (150,10) and (130,40), form a triangle; the cyan check at (130,20)
    // falls inside it.
    harness.send(6, "ssbssssss", new int[] {3, 0, 1, 110, 150, 130, 10, 10, 40});
    harness.send(11, "sbssss", new int[] {2, 13, 10, 100, 60, 60});
    harness.send(12, "ssb", new int[] {200, 100, 15});
    harness.send(9, "sssssb", new int[] {160, 10, 170, 20, 0, 3});
    // Region 3 spans (160,10) to (170,20); paint it with colour 9 and the far corner (170,20)
    // turns blue, but (171,21) does not.
    harness.send(2, "bb", new int[] {3, 9});
    harness.sync("shapes");

    assertEquals(0x800000, harness.pixel(10, 10));
    assertEquals(0x800000, harness.pixel(49, 39));
    assertEquals(0x00FF00, harness.pixel(99, 39));
    assertTrue(0x00FF00 != harness.pixel(99, 40));
    assertEquals(0xFFFF00, harness.pixel(50, 50));
    assertEquals(0x00FFFF, harness.pixel(130, 20));
    assertEquals(0xFF00FF, harness.pixel(50, 60));
    assertEquals(0xFFFFFF, harness.pixel(200, 100));
    assertEquals(0x0000FF, harness.pixel(170, 20));
    assertTrue(0x0000FF != harness.pixel(171, 21));
  }

  @Test
  public void paletteRecoloursAndBrightnessDimsTheUnfocusedCopy()
      throws Exception {
    harness.send(17, "b", new int[] {20});
    // The palette has two entries: 0 is black and 1 is (200,100,50), which is 0xC86432.
    harness.send(14, "sbbbbbb", new int[] {2, 0, 0, 0, 200, 100, 50});
    harness.send(1, "ssssbb", new int[] {10, 10, 50, 40, 1, 1});
    harness.sync("palette");

    assertEquals(0x000000, harness.pixel(100, 100));
    assertEquals(0xC86432, harness.pixel(20, 20));
    harness.canvas.focusLost(null);
    // With brightness set to 20, each channel is scaled to 20 percent once focus is lost: 200→40,
    // 100→20 and 50→10, which gives 0x28140A.
    assertEquals(0x28140A, harness.pixel(20, 20));
  }

  @Test
  public void logLineAndOverlay() throws Exception {
    harness.out.writeByte(16);
    // The {0} and {1} placeholders are filled from the two 32-bit values that follow, so the
    // printed line reads "score 3 of 4" after a timestamp ending in seconds.
    harness.out.writeUTF("score {0} of {1}");
    harness.out.writeShort(2);
    harness.out.writeInt(3);
    harness.out.writeInt(4);
    harness.send(14, "sbbbbbb", new int[] {2, 0, 0, 0, 255, 0, 0});
    harness.send(18, "b", new int[] {1});
    harness.sync("overlay on");
    assertTrue(harness.output().matches("(?s).*:\\d\\d score 3 of 4\n.*"));
    assertEquals(0xFFFFFF, harness.pixel(100, 100));

    harness.send(18, "b", new int[] {0});
    harness.sync("overlay off");
    assertEquals(0x000000, harness.pixel(100, 100));
  }

  @Test
  public void unknownOpcodeClosesWithItsLine() throws Exception {
    harness.send(99, "", new int[0]);
    harness.out.flush();
    harness.waitFor("Unknown command 99 from the server");
    harness.waitFor("Stopped");
    // The 12 bytes are the three opening ints; reading -1 right after them shows the applet closed
    // the socket without sending any key command.
    harness.in.readFully(new byte[12]);
    assertEquals(-1, harness.in.read());
  }
}
