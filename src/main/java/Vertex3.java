/**
 * Plain record of three public short fields, with no behaviour.
 */
public class Vertex3
{
	public short dx;
	public short dy;
	public short dz;
}
