/*
 * Shows a sprite built from three resources whose frame follows GameProgress.player.getLives:
 * update clamps that value to 0 through 6, and render applies it before painting.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 头像精灵，按进度状态显示对应帧
public final class HeadSprite {
	private int frame = 0;
	private unnamed.PlacedSprite sprite;
	private Vector imagePaths = new Vector();

	public HeadSprite() {
		this.imagePaths.removeAllElements();
		this.imagePaths.addElement("/head/head.anu");
		this.imagePaths.addElement("/head/1.png");
		this.imagePaths.addElement("/head/2.png");
		this.sprite = new unnamed.PlacedSprite(ResourceLoader.loadSprite(this.imagePaths), 0, 0);
		this.sprite.setFrame(0);
	}

	// 根据进度状态更新帧，并限制在 0 到 6 之间
	public final void update() {
		frame = GameProgress.player.getLives();
		// Example: 9 lives gives frame 6, and -1 gives frame 0.
		if (frame < 0) {
			frame = 0;
		}
		if (frame > 6) {
			frame = 6;
		}
	}

	public final void render(Graphics ga) {
		this.sprite.setFrame(this.frame);
		this.sprite.paint(ga);
	}
}
