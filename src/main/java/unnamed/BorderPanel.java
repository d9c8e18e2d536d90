/*
 * Draws a white double frame and keeps its last position and size for the getters.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 帮助界面的面板,记录最近一次绘制的位置和大小.
 */
public final class BorderPanel {

	private int x, y, width, height;

	/**
	 * 绘制带边框的面板.
	 */
	public void draw(Graphics g, int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		g.setColor(0xffffff);
		// Width 100: the outer frame spans x..x+99 and the inner one x+2..x+97, 2 pixels inside
		// each edge.
		g.drawRect(x, y, width - 1, height - 1);
		g.drawRect(x + 2, y + 2, width - 5, height - 5);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
