/*
 * Checks the applet's whole lifecycle through AppletHarness: the opening values it sends, the
 * timestamped lines it prints, and whether the log screen colour shows at (300,190).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TerminalModeAppletTest {
  private static final int LOG = 0x0000A0;

  @Test
  public void startSendsTheOpeningValuesAndShowsTheFrame() throws Exception {
    AppletHarness harness = new AppletHarness(true, new String[0]);

    try {
      // The values 7, 8 and 9 come from the session, type and mode parameters the harness sets.
      assertEquals(7, harness.in.readInt());
      assertEquals(8, harness.in.readInt());
      assertEquals(9, harness.in.readInt());
      harness.waitFor("Started");
      assertTrue(harness.output().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Started\\s*"));
      assertFalse(LOG == harness.pixel(300, 190));
    } finally {
      harness.close();
    }

    // After close(), a "Stopped" line and end of stream on the socket show that the applet
    // disconnected.
    harness.waitFor("Stopped");
    assertEquals(-1, harness.in.read());
  }

  @Test
  public void serverClosingBringsBackTheLogScreen() throws Exception {
    AppletHarness harness = new AppletHarness(true, new String[0]);

    try {
      harness.waitFor("Started");
      harness.socket.close();
      harness.waitFor("The server closed the connection");
      harness.waitFor("Stopped");
      assertEquals(LOG, harness.pixel(300, 190));
    } finally {
      harness.close();
    }
  }

  @Test
  public void unreachableServerLeavesTheLogScreenWithItsLine() throws Exception {
    // With serve set to false, the port has no listener, so the connection fails and the log
    // screen stays up.
    AppletHarness harness = new AppletHarness(false, new String[0]);

    try {
      harness.waitFor("The server cannot be reached");
      assertFalse(harness.output().contains("Started"));
      assertEquals(LOG, harness.pixel(300, 190));
    } finally {
      harness.close();
    }
  }
}
