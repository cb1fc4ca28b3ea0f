/*
 * Connection over a TCP socket to the host and port given at construction. open creates the socket
 * and wraps its streams in 2048-byte buffers. The getters return null before open and after close.
 * Calling close before open fails with a NullPointerException, because the streams are still null.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.net.Socket;

public class SocketConnection implements Connection
{
	private Socket socket;
	private DataInputReader input;
	private DataOutputStream output;

	protected String host;
	protected int port;

	public SocketConnection(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	public void open() throws Exception
	{
		socket = new Socket(host, port);
		input = new DataInputReader(new BufferedInputStream(
			socket.getInputStream(), 2048));
		output = new DataOutputStream(new BufferedOutputStream(
			socket.getOutputStream(), 2048));
	}

	public void close() throws Exception
	{
		try
		{
			output.flush();
			output.close(); output = null;
			input.close(); input = null;
		}
		finally
		{
			// The socket is closed even when flushing or closing a stream throws.
			socket.close(); socket = null;
		}
	}

	public DataInputReader getInput()
	{
		return input;
	}

	public DataOutputStream getOutput()
	{
		return output;
	}
}
