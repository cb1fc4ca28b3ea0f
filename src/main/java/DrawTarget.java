/**
 * Interface describing some subset of fundamental drawing operations.
 */

public interface DrawTarget extends Lifecycle
{
	void drawRegion(int x, int y, int right, int bottom, int kind, int flags);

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

	void drawPolygon(int len, int folded, int filled, int[] xs, int[] ys);

	void setFont(int font);

	void setAlpha(int align);

	void fillRegion(int left, int top, int right, int bottom, int unused, int index);

	void drawBytes(int x, int y, byte[] data);

	void drawLines(int count, int color, int[] xs, int[] ys);

	void drawPixel(int x, int y, int color);

	void setBackground(int color);

	void drawTriangles(int[] red, int[] green, int[] blue);

	void repaint();

	void drawTextArray(String key, int[] values);

	void setBrightness(int percent);

	void setOverlay(boolean show);
}
