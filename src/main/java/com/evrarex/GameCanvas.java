/*
 * Runs the game loop on its own thread and paints a full-screen canvas. Key events are collected
 * into pending bit masks, then latched once per frame into the public keysPressed, keysReleased
 * and keysHeld fields that other code reads. After latching, SceneManager is updated and the
 * canvas repainted. The static paused flag is set when the canvas is hidden; it replaces the scene
 * with an overlay until any key is pressed. Setting running to false ends the loop and calls
 * midlet.quit.
 */
package com.evrarex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

	/**
	 * Bits pressed since the previous latch; replaced every frame, so it reports new presses, not
	 * keys that stay down.
	 */
	public static int keysPressed = 0;  
	public static int keysReleased = 0; 
	/**
	 * Bits currently down: presses are added and releases removed in latchKeys.
	 */
	public static int keysHeld = 0;    
	/**
	 * Written by key events and drained by latchKeys under the canvas lock, so several presses
	 * between frames merge instead of being lost.
	 */
	private static int pendingPressed = 0;
	private static int pendingReleased = 0;
	public static int screenWidth;
	public static int screenHeight;
	private unnamed.SceneManager sceneManager;
	public static MainMIDlet midlet;
	private static boolean paused = false;
	private int frameDelay = 1;
	public static boolean running = true;

	protected final synchronized void keyPressed(int key) {
		int mask = VisibleSprite.keyMask(key);
		pendingPressed |= mask;
	}

	protected final synchronized void keyReleased(int key) {
		int mask = VisibleSprite.keyMask(key);
		pendingReleased |= mask;
	}

	/**
	 * A key pressed and released within one frame shows in keysPressed, but the OR then AND-NOT
	 * leaves it out of keysHeld.
	 */
	private synchronized void latchKeys() {
		keysPressed = pendingPressed;
		keysReleased = pendingReleased;
		keysHeld |= pendingPressed;
		keysHeld &= ~pendingReleased;
		pendingPressed = 0;
		pendingReleased = 0;
	}

	public final void paint(Graphics g) {
		// Scene and overlay drawing use a space shifted by 72,16, and the shift is undone before
		// the final image is drawn.
		g.translate(72, 16);

		Graphics gfx;

		
		gfx = g;

		if (!paused) {
			
			gfx.setColor(0x000000);
			gfx.fillRect(0, 0, getWidth(), getHeight());

			sceneManager.paint(gfx);
		}

		// Checked after the scene branch, so the frame that clears paused still draws the overlay
		// once.
		if (paused) {
			if (keysPressed != 0) {
				paused = false;
				resetInput();
			}
			

			int charWidth = unnamed.SceneManager.textRenderer.getFontSize()[0];
			int lineHeight = unnamed.SceneManager.textRenderer.getFontSize()[1];
			gfx.setColor(0x000000);
			gfx.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			// Each line is drawn four times at one-pixel offsets and once on top in another color,
			// giving an outline. Subtracting two character widths centers four characters: 88 -
			// 2*12 = 64 with 12-pixel characters.
			unnamed.SceneManager.textRenderer.drawText(gfx, "游戏暂停", GameCanvas.screenWidth / 2 - (charWidth << 1) + 1, GameCanvas.screenHeight / 2, Graphics.TOP | Graphics.LEFT, 0xFF);
			unnamed.SceneManager.textRenderer.drawText(gfx, "游戏暂停", GameCanvas.screenWidth / 2 - (charWidth << 1) - 1, GameCanvas.screenHeight / 2, Graphics.TOP | Graphics.LEFT, 0xFF);
			unnamed.SceneManager.textRenderer.drawText(gfx, "游戏暂停", GameCanvas.screenWidth / 2 - (charWidth << 1), GameCanvas.screenHeight / 2 + 1, Graphics.TOP | Graphics.LEFT, 0xFF);
			unnamed.SceneManager.textRenderer.drawText(gfx, "游戏暂停", GameCanvas.screenWidth / 2 - (charWidth << 1), GameCanvas.screenHeight / 2 - 1, Graphics.TOP | Graphics.LEFT, 0xFF);
			unnamed.SceneManager.textRenderer.drawText(gfx, "游戏暂停", GameCanvas.screenWidth / 2 - (charWidth << 1), GameCanvas.screenHeight / 2, Graphics.TOP | Graphics.LEFT, 0x00FFFF);
			// This line sits one lineHeight lower and is shifted three character widths left, to
			// center its six characters.
			unnamed.SceneManager.textRenderer.drawText(gfx, "按任意键继续", GameCanvas.screenWidth / 2 - charWidth * 3 - 1, GameCanvas.screenHeight / 2 + lineHeight, Graphics.TOP | Graphics.LEFT, 0xFF);
			unnamed.SceneManager.textRenderer.drawText(gfx, "按任意键继续", GameCanvas.screenWidth / 2 - charWidth * 3 + 1, GameCanvas.screenHeight / 2 + lineHeight, Graphics.TOP | Graphics.LEFT, 0xFF);
			unnamed.SceneManager.textRenderer.drawText(gfx, "按任意键继续", GameCanvas.screenWidth / 2 - charWidth * 3, GameCanvas.screenHeight / 2 + lineHeight - 1, Graphics.TOP | Graphics.LEFT, 0xFF);
			unnamed.SceneManager.textRenderer.drawText(gfx, "按任意键继续", GameCanvas.screenWidth / 2 - charWidth * 3, GameCanvas.screenHeight / 2 + lineHeight + 1, Graphics.TOP | Graphics.LEFT, 0xFF);
			unnamed.SceneManager.textRenderer.drawText(gfx, "按任意键继续", GameCanvas.screenWidth / 2 - charWidth * 3, GameCanvas.screenHeight / 2 + lineHeight, Graphics.TOP | Graphics.LEFT, 0x00FFFF);
		}

		// MainMIDlet.cmp is drawn last, at the unshifted origin, with the clip reset to the whole
		// canvas.
		g.translate(-72, -16);
		g.setClip(0, 0, this.getWidth(), this.getHeight());
		g.drawImage(MainMIDlet.cmp, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	public GameCanvas(){}
	/**
	 * Keeps the midlet in a static field and fixes the logical size at 176 by 208, whatever the
	 * device's getWidth/getHeight report. The loop thread is started only after sceneManager
	 * exists, because run uses it at once.
	 */
	public GameCanvas(MainMIDlet midletApp) {
		midlet = midletApp;
		
		this.setFullScreenMode(true);
		
		screenWidth = 176;
		screenHeight = 208;
		
		// 创建渲染管理器
		sceneManager = new unnamed.SceneManager();
		
		// 启动主循环线程
		new Thread(this).start();
	}
	
	public final void hideNotify() {
		// Pauses only when SceneManager is not busy. Input is reset in both cases so keys held
		// while hidden do not stay down.
		if (!unnamed.SceneManager.isBusy()) {
			paused = true;
		}
		
		resetInput();
	}
	public static void resetInput() {
		pendingPressed = 0;
		// -1 sets every bit, so the next latchKeys reports every key as released and clears
		// keysHeld.
		pendingReleased = -1;
		keysPressed = 0;
		keysReleased = 0;
		keysHeld = 0;
	}

	public final void showNotify() {
		
	}

	public final void run() {

		long lastFrameStart = 0;

		while (running) {
			lastFrameStart = System.currentTimeMillis();
			
			// While paused, input is latched and a repaint requested so paint can see a key and
			// clear paused; the scene is not updated.
			if (paused) {
				latchKeys();
				repaint();
			}
			// 暂停状态可能在绘制时被解除，因此这里单独再判断一次
			if (!paused) {

				latchKeys();
				
				// A busy SceneManager gets no frame delay and runs as fast as it can; otherwise
				// frames aim for 80 ms.
				if (unnamed.SceneManager.isBusy()) {
					frameDelay = 0;
				} else  {
					frameDelay = 80;
									  
				}

				sceneManager.update();

				// 重绘
				repaint();
				
				// Blocks until paint finishes, so the elapsed time below includes drawing.
				serviceRepaints();
			}
						
			// 计算当前帧累计运行时间，包括绘图时间和循环其他操作时间
			long elapsed = System.currentTimeMillis();
						
			// A 30 ms frame with an 80 ms target sleeps 50 ms; a frame that already took longer
			// does not sleep.
			elapsed -= lastFrameStart;

			// need pausing
			if (elapsed < frameDelay) {
				try {
					Thread.sleep(frameDelay - elapsed);
				} catch (Exception ie) {
					ie.printStackTrace();
				}
			}
			
			// Checked after the sleep, so quit is called from this thread, and the while condition
			// then ends the loop.
			if (!running) {
				midlet.quit();
			}
		}
	}
}
