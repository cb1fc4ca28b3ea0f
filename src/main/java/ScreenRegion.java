/**
 * Four public int fields, left, top, right and bottom, and no behaviour.
 */
public class ScreenRegion
{
	public int left;
	public int top;
	public int right;
	public int bottom;
}
