/*
 * A screen that fills the display with white and, on its first update, unloads the current scene
 * and opens scene 2.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.evrarex.GameCanvas;

/**
 * 空内容界面，直接跳转到下一界面.
 */

public final class BlankScreen implements GameScreen {

	public BlankScreen() {
		new Vector();
	}


	public void update() {
		SceneManager.unloadScene();
		SceneManager.openScene(2);
		
	}


	public void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	
}
