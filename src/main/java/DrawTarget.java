/**
 * Interface describing some subset of fundamental drawing operations.
 */

public interface DrawTarget extends Lifecycle
{
	void drawRect(int x, int y, int right, int bottom, int color, int filled);

	void paintRegion(int index, int color);

	void selectFont(int font);

	void drawLine(int x1, int y1, int x2, int y2, int color);

	/**
	 * Sets the drawing colour.
	 *
	 * @param color palette index
	 * @param unused not used
	 */
	void setColor(int color, int unused);

	void drawPolygon(int len, int folded, int filled, int[] xs, int[] ys);

	void setFont(int font);

	void setAlign(int align);

	void defineRegion(int left, int top, int right, int bottom, int unused, int index);

	void drawBytes(int x, int y, byte[] data);

	void drawLines(int count, int color, int[] xs, int[] ys);

	void drawPixel(int x, int y, int color);

	void setBackground(int color);

	void setPalette(int[] red, int[] green, int[] blue);

	void repaint();

	void logMessage(String key, int[] values);

	void setBrightness(int percent);

	void setOverlay(boolean show);
}
