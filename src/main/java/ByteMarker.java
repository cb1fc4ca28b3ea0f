/**
 * Plain mutable holder for a single public byte field.
 */
public class ByteMarker
{
	public byte marker;
}
