/*
 * Shows a prompt over a centred image and acts on two key bits in each update: bit 0x10000 opens
 * scene 2, and bit 0x8000 asks the platform to open the stored address and then quits the MIDlet.
 * The image is loaded in an instance initializer, and a load failure only prints a stack trace.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evrarex.GameCanvas;

/**
 * 访问游戏频道并退出游戏的确认界面.
 */
public final class ExitConfirmScreen implements GameScreen {

	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);


	private String channelUrl = "http://portal.example/go";

	private Image image;
	{
		//load image. 
		if(image ==null){
			try {
				image = Image.createImage("/last.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 绘制.
	 */
	public void paint(Graphics g) {
		String[] strings = { "你确定要访问游戏频道", "并退出游戏", "" };
		g.getFont();
		g.setFont(font);
		int bottomY =  GameCanvas.screenHeight;
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

		g.setColor(0xffffff);
		g.drawImage(image, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER
				| Graphics.HCENTER);
		for (int i = 0; i < strings.length; i++) {
			// Lines are stacked from one third of the screen height, each one font height plus 4
			// pixels below the last; with a 12-pixel font on a 208-pixel screen they start at y
			// 69, 85 and 101.
			g.drawString(strings[i], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight / 3 + i * (font.getHeight() + 4), Graphics.HCENTER | Graphics.TOP);
		}

		g.setColor(0xffffff);
		g.drawString("确定", 3, bottomY - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("返回", GameCanvas.screenWidth - 3, bottomY - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}


	/**
	 * 更新.
	 */
	public void update() {
		
		if( (GameCanvas.keysPressed& 0x10000)!=0){
			SceneManager.openScene(2);
		}
		
		if ((GameCanvas.keysPressed & 0x8000) != 0) {
			try {
				GameCanvas.midlet.platformRequest(channelUrl);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
			// quit runs even when platformRequest throws, so the game exits whether or not the
			// address could be opened.
			GameCanvas.midlet.quit();
		}
	}


	/**
	 * 回收资源.
	 */
	public static void collectGarbage() {
		System.gc();
	}
}
