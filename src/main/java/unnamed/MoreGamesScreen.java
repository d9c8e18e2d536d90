/*
 * A promotion screen that paints a fixed 176 by 208 area with a centred image and three centred
 * text lines. In update, bit 0x8000 asks the platform to open the stored address and then clears
 * GameCanvas.running, and bit 0x10000 only clears running. If the request fails, the error is
 * printed and the flag is still cleared.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evrarex.GameCanvas;

/**
 * 更多游戏.
 */
public final class MoreGamesScreen implements GameScreen {

	/**
	 * 游戏图片实例.
	 */
	private Image image;


	/**
	 * 定义字体.
	 */
	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);


	/**
	 * 网址.
	 */
	private String url;


	/**
	 * 构造函数，加载图片.
	 */
	public MoreGamesScreen() {
		Font.getDefaultFont();
		url = "http://portal.example/go";
		if (image == null) {
			try {
				image = Image.createImage("/last.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 绘图.
	 */
	public void paint(Graphics g) {
		// Layout uses these constants rather than GameCanvas.screenWidth and screenHeight, so it
		// does not follow the real screen size.
		final int WIDTH = 176;
		final int HEIGHT = 208;
		String[] strings = { "更多精彩游戏", "尽在游戏频道", "wap.portal.example" };
		g.getFont();
		g.setFont(font);
		g.setColor(0x000000);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		g.setColor(0xffffff);
		g.drawRect(0, 0, WIDTH - 1, HEIGHT - 1);
		g.setColor(0xffffff);
		g.drawImage(image, WIDTH / 2, HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < strings.length; i++) {
			// With a 12-pixel font, the lines start at y 69, 85 and 101 (208/3, then 16 more for
			// each line).
			g.drawString(strings[i], WIDTH / 2, HEIGHT / 3 + i * (font.getHeight() + 4),
					Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0xffffff);
		g.drawString("确定", 3, HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("退出", WIDTH - 3, HEIGHT - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}


	/**
	 * 更新.
	 */
	public void update() {
		// // 如果点击确定,调用手机浏览器访问游戏网站.
		if ((GameCanvas.keysPressed & 0x8000) != 0) {
			try {
				GameCanvas.midlet.platformRequest(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameCanvas.running = false;
		}
		// // 如果点击退出,退出游戏
		if ((GameCanvas.keysPressed & 0x10000) != 0) {
			GameCanvas.running = false;
		}
	}
}
