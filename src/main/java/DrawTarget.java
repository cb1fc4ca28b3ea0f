/**
 * Interface describing some subset of fundamental drawing operations.
 */

public interface DrawTarget extends Lifecycle
{
	void copyArea(int x, int y, int width, int height, int dx, int dy);

	void moveTo(int x, int y);

	void setColor(int color);

	void fillRect(int x, int y, int width, int height, int color);

	/**
	 * Sets the new origin.
	 *
	 * @param x new x origin
	 * @param y new y origin
	 */
	void setOrigin(int x, int y);

	void fillPolygon(int x, int y, int color, int[] xs, int[] ys);

	void setFont(int font);

	void setLineWidth(int width);

	void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);

	void drawBytes(int x, int y, byte[] data);

	void drawPolygon(int x, int y, int[] xs, int[] ys);

	void drawPixel(int x, int y, int color);

	void clear(int color);

	void setPalette(int[] red, int[] green, int[] blue);

	void repaint();

	void drawString(String text, int[] position);
}
