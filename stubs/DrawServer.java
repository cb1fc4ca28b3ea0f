/*
 * Stand-in for the server that drives the applet's screen: it listens on
 * 127.0.0.1, accepts the applet, prints its three opening values and each
 * key command it sends, and sends it a draw command for each line of
 * standard input (README gives the line format). The line "close" closes
 * the connection; otherwise it stays open until the applet leaves.
 *
 *   java stubs/DrawServer.java PORT
 */
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DrawServer {
  /**
   * Each call's name and the forms of its arguments, by opcode from 1:
   * s 16-bit, b one byte, z boolean byte, S list of 16-bit values, t text
   * with a 16-bit length, u writeUTF key, I list of 32-bit values with a
   * 16-bit count, P red, green and blue lists as a count and RGB bytes.
   */
  private static final String[] CALLS = {
    "drawRect ssssbb", "paintRegion bb", "selectFont b", "drawLine ssssb",
    "setColor bs", "drawPolygon ssbSS", "setFont b", "setAlign b",
    "defineRegion sssssb", "drawBytes sst", "drawLines sbSS", "drawPixel ssb",
    "setBackground b", "setPalette P", "repaint ", "logMessage uI",
    "setBrightness b", "setOverlay z"};

  public static void main(String[] args) throws Exception {
    ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1,
                                           InetAddress.getByName("127.0.0.1"));
    final Socket socket = server.accept();
    DataInputStream in = new DataInputStream(socket.getInputStream());
    final DataOutputStream out = new DataOutputStream(
      new BufferedOutputStream(socket.getOutputStream()));
    System.out.println("opening " + in.readInt() + " " + in.readInt() + " "
                       + in.readInt());

    Thread lines = new Thread() {
      public void run() {
        try {
          BufferedReader reader = new BufferedReader(
            new InputStreamReader(System.in, "ISO-8859-1"));
          String line;

          while ((line = reader.readLine()) != null) {
            if (line.trim().equals("close")) {
              socket.close();
              return;
            } else if (line.trim().length() > 0) {
              send(line.trim(), out);
            }
          }
        } catch (Exception e) {
          System.out.println("error: " + e);
        }
      }
    };
    lines.setDaemon(true);
    lines.start();

    try {
      while (true) {
        int code = in.readUnsignedShort();
        System.out.println("command 0x" + Integer.toHexString(code & 0x3FFF)
                           + ((code & 0xC000) == 0xC000 ? " release" : ""));
      }
    } catch (IOException e) {
      System.out.println("connection closed");
    }
  }

  private static void send(String line, DataOutputStream out)
      throws IOException {
    String name = line.split(" ")[0];
    int opcode = 0;

    for (int i=0; i<CALLS.length; i++) {
      if (CALLS[i].startsWith(name + " ")) {
        opcode = i + 1;
      }
    }

    if (opcode == 0) {
      opcode = Integer.parseInt(name);
    }

    String forms = opcode <= CALLS.length
      ? CALLS[opcode - 1].substring(CALLS[opcode - 1].indexOf(' ') + 1) : "";
    String[] words = line.split(" +", forms.length() + 1);
    out.writeByte(opcode);

    for (int i=0; i<forms.length(); i++) {
      String word = i + 1 < words.length ? words[i + 1] : "";
      String[] list = word.length() > 0 ? word.split("[, ]+") : new String[0];

      switch (forms.charAt(i)) {
      case 's':
        out.writeShort(Integer.parseInt(word));
        break;
      case 'b':
        out.writeByte(Integer.parseInt(word));
        break;
      case 'z':
        out.writeByte(Boolean.parseBoolean(word) ? 1 : 0);
        break;
      case 'S':
        for (int j=0; j<list.length; j++) {
          out.writeShort(Integer.parseInt(list[j]));
        }
        break;
      case 't':
        byte[] text = word.getBytes("ISO-8859-1");
        out.writeShort(text.length);
        out.write(text);
        break;
      case 'u':
        out.writeUTF(word);
        break;
      case 'I':
        out.writeShort(list.length);
        for (int j=0; j<list.length; j++) {
          out.writeInt(Integer.parseInt(list[j]));
        }
        break;
      case 'P':
        String[] colors = word.split(" +");
        String[][] parts = new String[3][];
        for (int j=0; j<3; j++) {
          parts[j] = colors[j].split(",");
        }
        out.writeShort(parts[0].length);
        for (int j=0; j<parts[0].length; j++) {
          for (int k=0; k<3; k++) {
            out.writeByte(Integer.parseInt(parts[k][j]));
          }
        }
        break;
      }
    }

    out.flush();
  }
}
