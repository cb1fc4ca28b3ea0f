/**
 * Plain record of two shorts and two ints, with no behaviour.
 */
public class ClipEntry
{
	public short flags;
	public int startTime;
	public int endTime;
	public short layer;
}
