/*
 * Keeps one current screen, chosen by number, and forwards update and paint to it. A switch
 * releases the screen that was left at the switch before, not the one just left, so the outgoing
 * screen stays alive until the next switch. A progress value below 100 reports busy.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.evrarex.GameCanvas;
import com.evrarex.GameProgress;
import com.evrarex.ResourceLoader;

/**
 * 界面管理: 按编号创建界面, 每帧更新并绘制当前界面.
 */
public final class SceneManager {

	public static ResourceLoader textRenderer = new ResourceLoader();

	/**
	 * 当前界面.
	 */
	private static GameScreen scene;

	/**
	 * 上一次切换时离开的界面.
	 */
	private static GameScreen left;

	/**
	 * 加载进度, 小于100时为忙.
	 */
	private static int progress = 100;

	/**
	 * 构造函数, 从音乐开关界面开始.
	 */
	public SceneManager() {
		openScene(1);
	}

	/**
	 * 切换到指定编号的界面, 先释放更早离开的界面.
	 */
	public static void openScene(int id) {
		// Menu, then game, then menu: the second switch releases the first menu and keeps the game
		// as left.
		unloadScene();
		left = scene;
		switch (id) {
		case 1:
			scene = new MusicScreen2();
			break;
		case 2:
			scene = new MenuScreen();
			break;
		case 3:
			scene = new ExitConfirmScreen();
			break;
		case 4:
			scene = new GameHelpScreen();
			break;
		case 7:
			scene = new GameProgress();
			break;
		case 8:
			scene = new AboutScreen();
			break;
		case 10:
			scene = new ExitScreen();
			break;
		case 11:
			scene = new LoadingScreen();
			break;
		case 12:
			scene = new MoreGamesScreen();
			break;
		default:
			// 没有界面的编号(0等): 空白界面, 直接回到主菜单
			scene = new BlankScreen();
		}
	}

	/**
	 * 释放离开的界面.
	 */
	public static void unloadScene() {
		// Only these five types are released; any other screen is just dropped. Clearing left
		// stops a second call from releasing the same screen again.
		if (left instanceof MenuScreen) {
			((MenuScreen) left).release();
		} else if (left instanceof GameHelpScreen) {
			((GameHelpScreen) left).release();
		} else if (left instanceof AboutScreen) {
			((AboutScreen) left).release();
		} else if (left instanceof MusicScreen2) {
			((MusicScreen2) left).release();
		} else if (left instanceof GameProgress) {
			((GameProgress) left).release();
		}
		left = null;
	}

	/**
	 * 新界面从没有按键开始.
	 */
	public static void resetScene() {
		GameCanvas.resetInput();
	}

	public static void setProgress(int value) {
		progress = value;
	}

	public static boolean isBusy() {
		return progress < 100;
	}

	public final void update() {
		scene.update();
	}

	public final void paint(Graphics g) {
		scene.paint(g);
	}
}
