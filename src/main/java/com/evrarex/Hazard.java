/*
 * Animated map object that stays idle until activate() is called, then plays a one-shot animation
 * and switches to a final animation once its last frame is reached. Each update stores the camera
 * offset, advances the state machine, places the sprite in screen space and adds a 74 by 84
 * trigger box to GameProgress. render uses the offset stored by the last update, so update should
 * run first in each frame.
 */
package com.evrarex;

import javax.microedition.lcdui.Graphics;

import unnamed.PlacedSprite;
import unnamed.SpriteData;

public final class Hazard {

	private int x;
	private int y;
	private int index;
	private int prevState;
	private int state;
	private int camX;
	private int camY;
	private PlacedSprite sprite;

	public Hazard(SpriteData spriteData, int startX, int startY, int index) {
		this.x = startX;
		this.y = startY;
		this.index = index;
		this.sprite = new PlacedSprite(spriteData, startX, startY);
	}

	// -- Object updating --
	public final void update(int cameraX, int cameraY) {
		this.camX = cameraX;
		this.camY = cameraY;
		switch (this.state) {
		case 1:
			// State 1 moves on only when the sprite reports its last frame, so the advance() call
			// below is what ends the one-shot animation.
			if ((this.sprite.getFrameIndex()) == this.sprite.getFrameCount() - 1) {
				this.state = 2;
			}
			break;
		}
		// The animation is set only when the state changes, so the running animation is not
		// restarted every frame.
		if (this.prevState != this.state)
			switch (this.state) {
			case 0:
				this.sprite.setAnimation(0);
				this.sprite.setLoopTarget(0);
				break;
			case 1:
				this.sprite.setAnimation(1);
				this.sprite.setLoopTarget(-1);
				break;
			case 2:
				this.sprite.setAnimation(2);
				break;
			}
		this.prevState = this.state;
		sprite.setX(this.x - this.camX);
		sprite.setY(this.y - this.camY);
		this.sprite.advance();
		// The box is top, bottom, left, right, then this object's index. It covers y to y+84 and x
		// to x+74 and is rebuilt and added again on every update.
		int[] data = new int[] { this.y, this.y + 84, this.x, this.x + 74,
				this.index };
		GameProgress.addTrigger(3, data);
	}

	// -- Object rendering --
	public final void render(Graphics g) {
		// Drawn only within 80 pixels of the screen on each side.
		if (this.x - this.camX > -80
				&& this.x - this.camX < GameCanvas.screenWidth + 80
				&& this.y - this.camY > -80
				&& this.y - this.camY < GameCanvas.screenHeight + 80)
			sprite.paint(g);
	}

	// -- Activation --
	public final void activate() {
		if (this.state == 0) {
			this.state = 1;
		}
	}

	/**
	 * Stays true after activation, since nothing in this class sets state back to 0.
	 */
	public final boolean isActive() {
		return this.state == 1 || this.state == 2;
	}
}
