import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Drive a <code>DrawTarget</code> from the draw commands that a server
 * sends, and send the user's commands back to it.
 *
 */
public class TerminalScreen implements CommandSink, Runnable {
  private DrawTarget display;
  private Connection connection;
  private int session;
  private int type;
  private int mode;
  private final ObjectQueue commands = new ObjectQueue();
  private volatile boolean running = false;

  /**
   * Create a new instance.
   *
   * @param display       the drawing target.
   * @param connection    the connection to the server.
   * @param session       first value of the opening message.
   * @param type          second value of the opening message.
   * @param mode          third value of the opening message.
   */
  public TerminalScreen(DrawTarget display, Connection connection,
                        int session, int type, int mode) {
    this.display = display;
    this.connection = connection;
    this.session = session;
    this.type = type;
    this.mode = mode;
  }

  /**
   * Open the connection, send the opening message and start the threads
   * that read the draw commands and write the user's commands.
   *
   * @throws Exception    if the server cannot be reached.
   */
  public void connect() throws Exception {
    try {
      connection.open();
    } catch (Exception e) {
      display.logMessage("connect.failed", null);
      throw e;
    }

    final DataOutputStream output = connection.getOutput();
    output.writeInt(session);
    output.writeInt(type);
    output.writeInt(mode);
    output.flush();
    running = true;
    new Thread(this).start();
    new Thread() {
      public void run() {
        writeCommands(output);
      }
    }.start();
  }

  /**
   * End both threads and close the connection.
   */
  public synchronized void disconnect() {
    if (running) {
      running = false;

      synchronized (commands) {
        commands.notify();
      }

      try {
        connection.close();
      } catch (Exception e) {
        // the connection is gone already
      }
    }
  }

  /**
   * Queue a command for the connection's writing thread.
   *
   * @param command    16-bit command code.
   */
  public void sendCommand(int command) {
    synchronized (commands) {
      commands.push(Integer.valueOf(command));
      commands.notify();
    }
  }

  private void writeCommands(DataOutputStream output) {
    try {
      while (running) {
        synchronized (commands) {
          while (running && commands.isEmpty()) {
            commands.wait();
          }
        }

        Integer command;
        while ((command = (Integer) commands.pop()) != null) {
          output.writeShort(command.intValue());
        }
        output.flush();
      }
    } catch (Exception e) {
      // the connection is closed
    }
  }

  /**
   * Read the draw commands until the connection ends.
   */
  public void run() {
    DataInputReader input = connection.getInput();

    try {
      while (running) {
        execute(input, input.readUnsignedByte());
      }
    } catch (IOException ioe) {
      if (running) {
        display.logMessage("connection.closed", null);
        display.stop();
      }
    }
  }

  private void execute(DataInputReader in, int opcode) throws IOException {
    int count;

    switch (opcode) {
    case 1:
      display.drawRect(in.readShort(), in.readShort(), in.readShort(),
                         in.readShort(), in.readUnsignedByte(),
                         in.readUnsignedByte());
      break;
    case 2:
      display.paintRegion(in.readUnsignedByte(), in.readUnsignedByte());
      break;
    case 3:
      display.selectFont(in.readUnsignedByte());
      break;
    case 4:
      display.drawLine(in.readShort(), in.readShort(), in.readShort(),
                       in.readShort(), in.readUnsignedByte());
      break;
    case 5:
      display.setColor(in.readUnsignedByte(), in.readShort());
      break;
    case 6:
      count = in.readShort();
      display.drawPolygon(count, in.readShort(), in.readUnsignedByte(),
                          readShorts(in, count), readShorts(in, count));
      break;
    case 7:
      display.setFont(in.readUnsignedByte());
      break;
    case 8:
      display.setAlign(in.readUnsignedByte());
      break;
    case 9:
      display.defineRegion(in.readShort(), in.readShort(), in.readShort(),
                         in.readShort(), in.readShort(),
                         in.readUnsignedByte());
      break;
    case 10:
      int x = in.readShort();
      int y = in.readShort();
      byte[] data = new byte[in.readShort()];
      in.readBytes(data);
      display.drawBytes(x, y, data);
      break;
    case 11:
      count = in.readShort();
      display.drawLines(count, in.readUnsignedByte(), readShorts(in, count),
                        readShorts(in, count));
      break;
    case 12:
      display.drawPixel(in.readShort(), in.readShort(), in.readUnsignedByte());
      break;
    case 13:
      display.setBackground(in.readUnsignedByte());
      break;
    case 14:
      count = in.readShort();
      int[] red = new int[count];
      int[] green = new int[count];
      int[] blue = new int[count];

      for (int i=0; i<count; i++) {
        red[i] = in.readUnsignedByte();
        green[i] = in.readUnsignedByte();
        blue[i] = in.readUnsignedByte();
      }

      display.setPalette(red, green, blue);
      break;
    case 15:
      display.repaint();
      break;
    case 16:
      String key = in.readUTF();
      int[] values = new int[in.readShort()];
      in.readInts(values, values.length);
      display.logMessage(key, values);
      break;
    case 17:
      display.setBrightness(in.readUnsignedByte());
      break;
    case 18:
      display.setOverlay(in.readUnsignedByte() == 1);
      break;
    default:
      display.logMessage("unknown.opcode", new int[] {opcode});
      display.stop();
    }
  }

  private int[] readShorts(DataInputReader in, int count) throws IOException {
    int[] values = new int[count];

    for (int i=0; i<count; i++) {
      values[i] = in.readShort();
    }

    return values;
  }
}
