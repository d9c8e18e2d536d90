/*
 * Runs the menus and end-of-level screens as a state machine kept in the static state field.
 * update is called once per frame with the state the caller wants; it reads the latched
 * GameCanvas.keysPressed bits, changes state and calls GameProgress and SceneManager. render then
 * draws the screen for whatever state update left. In states 7, 8 and 9 the requested state is
 * ignored, so the screens driven by musicScreen, help and the confirm dialog keep control until
 * their own handlers leave them.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.HelpScreen;

public final class GameController {
	
	
	private int level = 0;
	/**
	 * Static, so every instance and resetToTitle share it; each constructor call resets it.
	 */
	private static int state;
	private unnamed.LevelSelectScreen levelSelect;
	private unnamed.MusicScreen musicScreen;
	private HelpScreen help;
	private unnamed.ExitConfirmScreen confirm;
	
	
	/**
	 * Counts update calls spent in state 5. winHoldDone latches true at 50 and stays true while
	 * state remains 5, which lets render draw the panel from then on.
	 */
	private int winHoldTimer = 0;
	private boolean winHoldDone = false;
	
	
	private int loseHoldTimer = 0;
	private boolean loseHoldDone = false;
	
	private Vector entries;

	// 暂停菜单状态
	private int pauseMenuIndex = 0;
	/**
	 * System face, plain style, small size, by the MIDP Font constants.
	 */
	private Font font = Font.getFont(0, 0, 8);

	public GameController() {
		// 这里是构造函数
		state = 4;
		this.musicScreen = new unnamed.MusicScreen();
		this.winHoldDone = false;
		this.loseHoldDone = false;
		this.entries = new Vector();
		this.entries.removeAllElements();
		this.level = GameProgress.getLevel();
		this.help = new HelpScreen();
		this.confirm = new unnamed.ExitConfirmScreen();
	}

	public final void update(int newState) {
		// The requested state replaces the current one only outside states 7, 8 and 9. update
		// never moves out of state 8 itself; resetToTitle sets state 0 directly.
		if (state != 7 && state != 8) {
			if (state != 9) {
				state = newState;
			}
		}
		
		if (state == 5) {
			winHoldTimer++;
			if (winHoldTimer >= 50) {
				winHoldDone = true;
				winHoldTimer = 0;
			}
			
			// At level 25 the state becomes 6 after the timer step. The timer keeps counting on
			// each call that arrives in state 5, and render shows the state-6 panel.
			if (level == 25) {
				state = 6;
			}
		} else {
			// Leaving state 5 clears both fields, so coming back waits the full 50 calls again.
			winHoldTimer = 0;
			winHoldDone = false;
		}
		// 失败判定
		if (state == 1) {
			loseHoldTimer++;
			// Same scheme as the win timer, with a threshold of 39 calls.
			if (loseHoldTimer >= 39) {
				loseHoldDone = true;
				loseHoldTimer = 0;
			}
		} else {
			loseHoldTimer = 0;
			loseHoldDone = false;
		}
		
		if (state == 2) {
			// Input is reset before resuming so the key that resumed does not carry into the next
			// frame.
			if ((GameCanvas.keysPressed & 65536) != 0) {
				GameCanvas.resetInput();
				GameProgress.resume();
			}
		}
		
		if (state == 5) {
			if ((GameCanvas.keysPressed & 32768) != 0) {
				restartLevel();
			}
			
			if ((GameCanvas.keysPressed & 65536) != 0) {
				// Advances by exactly one level; the level field is refreshed from GameProgress at
				// the end of update.
				int nextLevel = GameProgress.getLevel();
				nextLevel++;
				GameProgress.setLevel(nextLevel);
			}
		}
		if (state == 1) {
			if ((GameCanvas.keysPressed & 32768) != 0) {
				// Hands control to SceneManager scene 2, then unloads and resets through
				// SceneManager.
				unnamed.SceneManager.openScene(2);
				unnamed.SceneManager.unloadScene();
				unnamed.SceneManager.resetScene();
			}
			
			if ((GameCanvas.keysPressed & 65536) != 0) {
				restartLevel();
			}
		}
		if (GameController.state == 3) {
			// 上
			if ((GameCanvas.keysPressed & 1024) != 0 || (GameCanvas.keysPressed & 4) != 0) {
				// The pause menu has four rows, 0 to 3, and wraps: up from 0 gives 3, down from 3
				// gives 0. Each direction and confirm accept either of two key bits.
				pauseMenuIndex--;
				if (pauseMenuIndex == -1) {
					pauseMenuIndex = 3;
				}
			}
			// 下
			if ((GameCanvas.keysPressed & 2048) != 0 || (GameCanvas.keysPressed & 256) != 0) {
				pauseMenuIndex++;
				if (pauseMenuIndex == 4) {
					pauseMenuIndex = 0;
				}
			}
			// 确认
			if ((GameCanvas.keysPressed & 16384) != 0 || (GameCanvas.keysPressed & 32) != 0) {
				// Rows 2 and 3 switch to states 8 and 9, which then hold because update ignores
				// the requested state there.
				switch (pauseMenuIndex) {
					case 0:
						restartLevel();
						break;
					case 1:
						GameCanvas.resetInput();
						GameProgress.resume();
						break;
					case 2:
						state = 8;
						break;
					case 3:
						state = 9;
						break;
				}
			}
		}
		if (GameController.state == 6) {
			if ((GameCanvas.keysPressed & 32768) != 0) {
				unnamed.SceneManager.openScene(2);
				unnamed.SceneManager.resetScene();
				unnamed.SceneManager.unloadScene();
			}
			if ((GameCanvas.keysPressed & 65536) != 0) {
				// Starts over from level 1.
				GameProgress.setLevel(1);
			}
		}
		
		if (state == 4) {
			if ((GameCanvas.keysPressed & 32768) != 0) {
				unnamed.SceneManager.openScene(2);
				unnamed.SceneManager.resetScene();
				unnamed.SceneManager.unloadScene();
			}
		}
		
		
		// This update runs before the lazy creation below. On the first call in state 4 the screen
		// is only built, and it starts updating on the next call.
		if (GameController.state == 4) {
			if (levelSelect != null) {
				levelSelect.update();
			}
		}
		if (GameController.state == 7) {
			// Either key bit returns from state 7 to state 0.
			if (((GameCanvas.keysPressed & 32768) != 0) || ((GameCanvas.keysPressed & 65536) != 0)) {
				state = 0;
			}
			musicScreen.update();
		}
		if (GameController.state == 8) {
			help.update();
		}
		if (GameController.state == 9) {
			if ((GameCanvas.keysPressed & 65536) != 0) {
				state = 0;
			}
			if ((GameCanvas.keysPressed & 32768) != 0) {
				unnamed.SceneManager.openScene(2);
				unnamed.SceneManager.resetScene();
				unnamed.SceneManager.unloadScene();
			}
		}
		// Read after all key handling so the level-25 check in the next call sees any level set
		// above.
		level = GameProgress.getLevel();
		
		if (GameController.state == 0) {
			// Dropping levelSelect here makes the next visit to state 4 build a fresh one.
			levelSelect = null;
		}
		if (GameController.state == 4 && levelSelect == null) {
			levelSelect = new unnamed.LevelSelectScreen();
		}
		
	}

	/**
	 * Restarts by passing the current level back to GameProgress.setLevel unchanged.
	 */
	private static void restartLevel() {
		int level = GameProgress.getLevel();
		GameProgress.setLevel(level);
	}

	/**
	 * Each branch tests the static state on its own, so only the state that update left is drawn.
	 * The full-screen end panels appear only after winHoldDone or loseHoldDone has latched.
	 */
	public final void render(Graphics ga) {
		if (GameController.state == 4 && levelSelect != null) {
			levelSelect.paint(ga);
		}
		if (GameController.state == 2) {
			String text1 = "游戏暂停";
			ga.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			ga.setFont(font);
			ga.setColor(255, 0, 0);
			// Drawn in red at four one-pixel offsets, then in yellow on top, giving an outline.
			// The center minus two character widths places a four-character string. Anchor 20 is
			// TOP|LEFT.
			ga.drawString(text1, GameCanvas.screenWidth / 2 - font.charWidth('游') * 2 + 1, GameCanvas.screenHeight / 2 - font.getHeight(), 20);
			ga.drawString(text1, GameCanvas.screenWidth / 2 - font.charWidth('游') * 2 - 1, GameCanvas.screenHeight / 2 - font.getHeight(), 20);
			ga.drawString(text1, GameCanvas.screenWidth / 2 - font.charWidth('游') * 2, GameCanvas.screenHeight / 2 - font.getHeight() + 1, 20);
			ga.drawString(text1, GameCanvas.screenWidth / 2 - font.charWidth('游') * 2, GameCanvas.screenHeight / 2 - font.getHeight() - 1, 20);
			ga.setColor(255, 255, 0);
			ga.drawString(text1, GameCanvas.screenWidth / 2 - font.charWidth('游') * 2, GameCanvas.screenHeight / 2 - font.getHeight(), 20);
			// Placed two character widths in from the right edge and one font height above the
			// bottom.
			ga.drawString("返回", GameCanvas.screenWidth - font.charWidth('饭') * 2, GameCanvas.screenHeight - font.getHeight(), 20);
		}
		if (GameController.state == 5) {
			if (winHoldDone) {
				ga.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				ga.setColor(0x000000);
				ga.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				ga.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				ga.setColor(0xFF0000);
				// Centered for four characters across and for two text lines down: with height 208
				// and font height 14, y is (208-28)/2 = 90.
				ga.drawString("恭喜过关", (GameCanvas.screenWidth - 4 * font.charWidth('饭')) / 2, (GameCanvas.screenHeight - font.getHeight() - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				// The corner labels sit 10 pixels above the bottom text line. In update, state 5
				// maps key bit 32768 to restart and 65536 to the next level.
				ga.drawString("重玩本关", 5, GameCanvas.screenHeight-font.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
				ga.drawString("下一关", GameCanvas.screenWidth - 4 * font.charWidth('饭') - 5, GameCanvas.screenHeight - font.getHeight() -10, Graphics.TOP | Graphics.LEFT);
			}
		}
		if (GameController.state == 1) {
			if (loseHoldDone) {
				ga.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				ga.setColor(0x000000);
				ga.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				ga.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				ga.setColor(0xFF0000); // 红色
				ga.drawString("游戏失败", (GameCanvas.screenWidth - 4 * font.charWidth('饭')) / 2, (GameCanvas.screenHeight - font.getHeight() - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				
				ga.drawString("返回", 5, GameCanvas.screenHeight - font.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
			
				
				ga.drawString("重新开始", GameCanvas.screenWidth - 4 * font.charWidth('饭') - 5, GameCanvas.screenHeight - font.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
			}
		}
		String text1;
		if (GameController.state == 3) {
			ga.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			ga.setColor(0, 0, 255);
			text1 = "重新开始";
			// Rows are spaced font height plus 2, starting two rows above center: with font height
			// 12 they fall at 76, 90, 104 and 118.
			ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 - ((font.getHeight() + 2) << 1), 20);
			text1 = "返回游戏";
			ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 - (font.getHeight() + 2), 20);
			text1 = "游戏帮助";
			ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2, 20);
			text1 = "返回主菜单";
			ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 + (font.getHeight() + 2), 20);
			// Every row is redrawn in cyan over the blue pass, then the row at pauseMenuIndex is
			// drawn again in yellow.
			ga.setColor(0,250, 250);
			text1 = "重新开始";
			ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 - ((font.getHeight() + 2) << 1), 20);
			text1 = "返回游戏";
			ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 - (font.getHeight() + 2), 20);
			text1 = "游戏帮助";
			ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2, 20);
			text1 = "返回主菜单";
			ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 + (font.getHeight() + 2), 20);
			if (pauseMenuIndex == 0) {
				ga.setColor(255, 0, 0);
				text1 = "重新开始";
				ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 - ((font.getHeight() + 2) << 1), 20);
				ga.setColor(255, 255, 0);
				ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 - ((font.getHeight() + 2) << 1), 20);
			}
			if (pauseMenuIndex == 1) {
				ga.setColor(255, 0, 0);
				text1 = "返回游戏";
				ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 - (font.getHeight() + 2), 20);
				ga.setColor(255, 255, 0);
				ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 - (font.getHeight() + 2), 20);
			}
			if (pauseMenuIndex == 2) {
				ga.setColor(255, 0, 0);
				text1 = "游戏帮助";
				ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2, 20);
				ga.setColor(255, 255, 0);
				ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2, 20);
			}
			if (pauseMenuIndex == 3) {
				ga.setColor(255, 0, 0);
				text1 = "返回主菜单";
				ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 + (font.getHeight() + 2), 20);
				ga.setColor(255, 255, 0);
				ga.drawString(text1, GameCanvas.screenWidth / 2 - (font.charWidth('我') << 1), GameCanvas.screenHeight / 2 + (font.getHeight() + 2), 20);
			}
		}
		if (GameController.state == 6) {
			// Shares winHoldDone with state 5, so this panel shows only after the state-5 timer
			// has reached 50.
			if (winHoldDone) {
				ga.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				ga.setColor(0x000000);
				ga.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				ga.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				ga.setColor(0xFF0000);
				ga.drawString("游戏通关", (GameCanvas.screenWidth - 4 * font.charWidth('饭')) / 2, (GameCanvas.screenHeight - font.getHeight() - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				
				ga.drawString("返回", 5, GameCanvas.screenHeight - font.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
				ga.drawString("重新开始", GameCanvas.screenWidth - 4 * font.charWidth('饭') - 5, GameCanvas.screenHeight - font.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
			}
		}
		if (GameController.state == 7) {
			musicScreen.paint(ga);
		}
		if (GameController.state == 8) {
			help.paint(ga);
		}
		if (GameController.state == 9) {
			// 确认返回菜单的对话框
			Font confirmFont = Font.getFont(0, 1, 0);
			ga.setFont(confirmFont);
			ga.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			ga.setColor(43, 43, 138);
			ga.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			ga.setColor(-1);
			ga.drawString("确认回菜单", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 17);
			// Yes and no sit in the bottom corners; update maps key bit 65536 to state 0 and 32768
			// to scene 2.
			ga.drawString("是", 2, GameCanvas.screenHeight - confirmFont.getHeight() - 5, 0);
			ga.drawString("否", GameCanvas.screenWidth - confirmFont.stringWidth("否") - 5, GameCanvas.screenHeight - confirmFont.getHeight() - 5, 0);
		}
	}

	/**
	 * Static, so any code can return the shared state to 0 without a controller reference.
	 */
	public static void resetToTitle() {
		state = 0;
	}
}
