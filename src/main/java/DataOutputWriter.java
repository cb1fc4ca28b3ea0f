import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * The data stream written to the server.
 */
public class DataOutputWriter extends DataOutputStream
{
	public DataOutputWriter(OutputStream out)
	{
		super(out);
	}
}
