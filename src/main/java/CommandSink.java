/**
 * Receives the commands produced from keyboard input.
 */
public interface CommandSink
{
	void sendCommand(int command);

	void connect() throws Exception;

	void disconnect();
}
