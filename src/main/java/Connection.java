import java.io.DataOutputStream;

/**
 * Interface defining how a connection can be opened or closed and how the input
 * and output streams can be retrieved.
 */
public interface Connection
{
	void open() throws Exception;

	void close() throws Exception;

	DataInputReader getInput();

	DataOutputStream getOutput();
}
