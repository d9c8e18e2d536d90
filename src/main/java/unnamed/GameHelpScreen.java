/*
 * Shows a bordered panel whose origin slides 20 pixels right and down on each update, followed by
 * a scrollable list of help lines. Text is drawn only once stage becomes 1, which update sets when
 * the panel Y passes the screen height. Two key bits move scrollY by one font height, and paint
 * uses scrollY both to offset each line and to choose which part of the arrow image is clipped in.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evrarex.GameCanvas;
import com.evrarex.ResourceLoader;

/**
 * 游戏帮助界面.
 */
public final class GameHelpScreen implements GameScreen {

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);


	/**
	 * 面板实例.
	 */
	private BorderPanel panel;


	/**
	 * 标志位,作为游戏帮助的常用标志位.
	 */
	private int stage;

	/**
	 * 面板坐标位置.
	 */
	private int panelX, panelY;

	/**
	 * 帮助的文本.
	 */
	private String[] helpLines = {
			"波卡村被一群怪", "物占据了，寒冰",
			"超人！对，就是", "你！一定要要拯",
			"救村子，净化这", "些怪物占据了的地",
			"方！！", "游戏说明：", "把地图的每个角落",
			"冻成冰就可以进入", "下一个关卡。", "在梯子下方可按方向",
			"键上或2号键往上爬。", "当敌人接近的时候，",
			"可以跳起来踩敌人，", "并把它们冻住。",
			"当地图距离太大的", "时候，可以利用把",
			"敌人冻成冰，站,", "在敌人身上进行跳跃。",
			"千万当心了，游戏", "游戏中有带角的敌人",
			"不能踩哦，它们是不", "会被冻住的。地面", "很滑，上下梯子的",
			"时候注意把握时机", "友情提示", "多吃雪花有益身心",
			"健康~", "操作说明：", "导航键和2,8,4,6键",
			"分别对应上下左右", "左软键：暂停",
			"右软键:菜单/开始"};

	private Image arrowIcon;


	/**
	 * 构造函数.
	 */
	public GameHelpScreen() {
		// //设置面板背景左上角坐标
		panelX = 50;
		panelY = 50;

		// //加载面板
		panel = new BorderPanel();

		// //加载箭头图片
		if (arrowIcon == null) {
			arrowIcon = ResourceLoader.loadImage("/biao.png");
		}
	}


	/**
	 * 绘图.
	 */
	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(43, 43, 138);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

		panel.draw(g, 0, 0, panelX, panelY);

		// //箭头的绘制
		if (scrollY <= -helpLines.length * font.getHeight() / 6) {
			// At the lower scroll limit only the 9 by 5 strip starting 5 pixels into the arrow
			// image is visible, at the upper limit only its top 9 by 5 strip, and in between the
			// full 9 by 10 area.
			g.setClip((GameCanvas.screenWidth - arrowIcon.getWidth()) / 2, GameCanvas.screenHeight
					- arrowIcon.getHeight() - 10 + 5, 9, 5);
			g.drawImage(arrowIcon, (GameCanvas.screenWidth - arrowIcon.getWidth()) / 2, GameCanvas.screenHeight
					- arrowIcon.getHeight() - 10, Graphics.LEFT | Graphics.TOP);
		} else if (scrollY >= helpLines.length * font.getHeight()) {
			g.setClip((GameCanvas.screenWidth - arrowIcon.getWidth()) / 2, GameCanvas.screenHeight
					- arrowIcon.getHeight() - 10, 9, 5);
			g.drawImage(arrowIcon, (GameCanvas.screenWidth - arrowIcon.getWidth()) / 2, GameCanvas.screenHeight
					- arrowIcon.getHeight() - 10, Graphics.LEFT | Graphics.TOP);
		} else {
			g.setClip((GameCanvas.screenWidth - arrowIcon.getWidth()) / 2, GameCanvas.screenHeight
					- arrowIcon.getHeight() - 10, 9, 10);
			g.drawImage(arrowIcon, (GameCanvas.screenWidth - arrowIcon.getWidth()) / 2, GameCanvas.screenHeight
					- arrowIcon.getHeight() - 10, Graphics.LEFT | Graphics.TOP);
		}
		g.setColor(0xffffff);

		if (stage == 1) {
			// Clipping to the panel hides lines that are scrolled outside it, and the panel's
			// bottom 35 pixels are left out of the text area.
			g.setClip(panel.getX() + 5, panel.getY() + 5, panel.getWidth(), panel.getHeight() - 35);
			for (int i = 0; i < helpLines.length; i++) {
				drawAutoScroll(g, helpLines[i], 5, 30 + font.getHeight() * i - scrollY);
			}
		}
		// Restores the full-screen clip so that the label below is not cut off by the panel clip.
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

		g.drawString("返回", GameCanvas.screenWidth - 2 * font.charWidth('饭') - 10, GameCanvas.screenHeight
				- font.getHeight() - 10, Graphics.LEFT | Graphics.TOP);
	}


	private static Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);


	/**
	 * 绘制一行帮助文本.
	 */
	private void drawAutoScroll(Graphics g, String msg, int x, int y) {
		g.setColor(0xffffff);
		g.setFont(textFont);
		g.drawString(msg, x, y, Graphics.LEFT | Graphics.TOP);
	}


	/**
	 * Kept within [-n*h/6, n*h] for n lines of font height h; with 34 lines and h 12 that range is
	 * -68 to 408, and negative values push the text down.
	 */
	private int scrollY;


	/**
	 * 逻辑更新.
	 */
	public void update() {
		// //如果面板出现.
		panelX += 20;
		panelY += 20;
		if (panelX >= GameCanvas.screenWidth) {
			panelX = GameCanvas.screenWidth;
		}
		// Starting from 50 on a 208-pixel-high screen, Y reaches 210 on the eighth update, which
		// clamps it and sets stage, so the text first appears on that update.
		if (panelY > GameCanvas.screenHeight) {
			panelY = GameCanvas.screenHeight;
			stage = 1;
		}
		// //如果点击返回
		if ((GameCanvas.keysPressed & 0x10000) != 0) {
			SceneManager.openScene(2);
			SceneManager.resetScene();
		}
		// //按上按键
		if ((GameCanvas.keysPressed & 0x400) != 0) {
			scrollY -= font.getHeight();
			if (scrollY < -helpLines.length * font.getHeight() / 6) {
				scrollY = -helpLines.length * font.getHeight() / 6;
			}
		}
		// //按下按键.
		if ((GameCanvas.keysPressed & 0x800) != 0) {
			scrollY += font.getHeight();
			if (scrollY > helpLines.length * font.getHeight()) {
				scrollY = helpLines.length * font.getHeight();
			}
		}
	}


	/**
	 * 卸载资源.
	 */
	public void release() {
		// paint reads font and arrowIcon, so it must not run after this call.
		font = null;
		panel = null;
		arrowIcon = null;
		System.out.println("clean resource in game_help_screen");
		System.gc();
	}
}
