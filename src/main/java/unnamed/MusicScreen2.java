/*
 * Draws a scrolling tiled background with a centred image and two corner images, and returns to
 * scene 2 on either of two key bits. The four images are loaded into frames in the constructor.
 * release nulls the array, so paint and update must not run after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evrarex.GameCanvas;
import com.evrarex.ResourceLoader;

public final class MusicScreen2 implements GameScreen {
	private Image[] frames = new Image[4];

	private int offsetX, offsetY;
	
	public MusicScreen2() {
		// 加载背景图
		frames[0] = ResourceLoader.loadImage("/is_music/1.png");
		frames[1] = ResourceLoader.loadImage("/is_music/music.png");
		frames[2] = ResourceLoader.loadImage("/is_music/yes.png");
		frames[3] = ResourceLoader.loadImage("/is_music/no.png");
	}

	public void paint(Graphics g) {
		
		g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);		
		// 绘制蓝色背景
		g.setColor(43,43,138);
		g.fillRect(0,0,GameCanvas.screenWidth, GameCanvas.screenHeight);

		// 绘制1.png的图像.
		for (int i = 0; i < 30; i++) {
			// A 30 by 30 grid of the first image is drawn shifted by the offsets, so it still
			// covers the screen while the offsets move up to ten tile widths left and up.
			for (int t = 0; t < 30; t++) {
				g.drawImage(frames[0], (i * frames[0].getWidth()) + offsetX, (t * frames[0].getHeight()) + offsetY,
						Graphics.LEFT | Graphics.TOP);
			}
		}
		// 绘制音乐字样.
		g.drawImage(frames[1], GameCanvas.screenWidth / 2 - frames[1].getWidth() / 2, GameCanvas.screenHeight / 2,
				0);
		// 绘制确认字样.
		g.drawImage(frames[2], 0, GameCanvas.screenHeight - frames[2].getHeight(), Graphics.LEFT | Graphics.TOP);

		// 绘制取消字样.
		g.drawImage(frames[3],
				GameCanvas.screenWidth - frames[3].getWidth(),
				GameCanvas.screenHeight - frames[3].getHeight(),Graphics.LEFT|Graphics.TOP);
	}

	public void update() {

		// 背景位移.
		offsetX = offsetX - 2;
		offsetY = offsetY - 2;
		// The offsets move 2 pixels per update and reset together when X reaches minus ten tile
		// widths; with a 16-pixel tile that happens after 80 updates.
		if (offsetX <= -frames[0].getWidth() * 10) {
		offsetX = 0;
		offsetY = 0;
		}

		if ((GameCanvas.keysPressed & 0x8000) != 0) {
			SceneManager.unloadScene();
			SceneManager.openScene(2);
		}
		if ((GameCanvas.keysPressed & 0x10000) != 0) {
			SceneManager.unloadScene();
			SceneManager.openScene(2);
		}
	}

	public void release() {
		frames = null;
		System.gc();
		System.out.println("clean resource in screen of is_music_screen");
	}
}
