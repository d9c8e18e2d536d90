package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 由SceneManager管理的界面.
 */
public interface GameScreen {

	/**
	 * 逻辑更新.
	 */
	public void update();

	/**
	 * 绘制.
	 */
	public void paint(Graphics g);
}
