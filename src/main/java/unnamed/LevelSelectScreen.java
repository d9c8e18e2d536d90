/*
 * A level select grid whose slot positions come from the frame info of the game_choose frame set.
 * Each slot gets an unlock icon and a one- or two-digit number, slots from unlockedCount onward
 * are covered by a lock icon, and an animated cursor marks the selected slot. update moves
 * selectedIndex by one for each key bit pair and keeps it between 0 and unlockedCount - 1. It
 * passes the chosen level to GameProgress on bit 0x4000 or 0x20, then refreshes unlockedCount from
 * GameProgress, clamped to 1..25.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evrarex.GameCanvas;
import com.evrarex.GameProgress;
import com.evrarex.ResourceLoader;

public final class LevelSelectScreen {

	private int selectedIndex = 0;

	/**
	 * The frame count is the number of level slots, and frame info indices 0 and 1 give each
	 * slot's x and y.
	 */
	private FrameSet levelList;

	private Vector resourcePaths;

	private Image lockIcon;

	private Image unlockIcon;

	/**
	 * Number of playable levels, kept between 1 and 25; it stays 1 until the first update reads
	 * the progress.
	 */
	private int unlockedCount = 1;

	private PlacedSprite cursor;

	private PlacedSprite numberSprite;

	private int reservedX = 0, reservedY = 0;

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);


	public LevelSelectScreen() {
		// 读取地址，获得坐标
		resourcePaths = new Vector();
		resourcePaths.removeAllElements();
		resourcePaths.addElement("/game_choose/game_choose.anu");
		levelList = new FrameSet("game_choose", resourcePaths, false);

		lockIcon = ResourceLoader.loadImage("/game_choose/lock.png");
		unlockIcon = ResourceLoader.loadImage("/game_choose/un_lock.png");

		resourcePaths.removeAllElements();
		resourcePaths.addElement("/game_choose/arrow.anu");
		resourcePaths.addElement("/game_choose/arrow.png");
		// Both sprites start off-screen at -100, -100 and are moved onto a slot in paint before
		// each draw.
		cursor = new PlacedSprite(ResourceLoader.loadSprite(resourcePaths), -100, -100);
		cursor.setAnimation(0);
		cursor.setLoopTarget(0);

		resourcePaths.removeAllElements();
		resourcePaths.addElement("/game_choose/num.anu");
		resourcePaths.addElement("/game_choose/num.png");
		numberSprite = new PlacedSprite(ResourceLoader.loadSprite(resourcePaths), -100, -100);
		numberSprite.setAnimation(0);
	}


	public void update() {
		if ((GameCanvas.keysPressed & 0x1000) != 0 || (GameCanvas.keysPressed & 0x10) != 0) {
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
		}

		if ((GameCanvas.keysPressed & 0x2000) != 0 || (GameCanvas.keysPressed & 0x40) != 0) {
			selectedIndex++;
			// The upper limit is the smaller of the last slot and the last unlocked level; with 25
			// slots and unlockedCount 3, selection stops at index 2.
			if (selectedIndex >= levelList.getFrameCount()) {
				selectedIndex = levelList.getFrameCount() - 1;
			}
			if (selectedIndex > unlockedCount - 1) {
				selectedIndex = unlockedCount - 1;
			}
		}

		if ((GameCanvas.keysPressed & 0x400) != 0 || (GameCanvas.keysPressed & 4) != 0) {
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
		}

		if ((GameCanvas.keysPressed & 0x800) != 0 || (GameCanvas.keysPressed & 0x100) != 0) {
			selectedIndex++;
			if (selectedIndex >= levelList.getFrameCount()) {
				selectedIndex = levelList.getFrameCount() - 1;
			}
			if (selectedIndex > unlockedCount - 1) {
				selectedIndex = unlockedCount - 1;
			}
		}

		if ((GameCanvas.keysPressed & 0x4000) != 0 || (GameCanvas.keysPressed & 0x20) != 0) {
			// GameProgress levels are 1-based, so index 0 is sent as level 1.
			GameProgress.setLevel(selectedIndex+1);
		}
		
		// This is refreshed after the key handling, so a change in progress limits the selection
		// only from the next update.
		unlockedCount = GameProgress.getUnlockedCount();
		if (unlockedCount <= 1) {
			unlockedCount = 1;
		}
		if (unlockedCount >= 25) {
			unlockedCount = 25;
		}
	}


	public void paint(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setFont(font);
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(0xff0000);
		g.drawString("选择关卡", GameCanvas.screenWidth / 2 - 2 * font.getHeight(), 5, Graphics.LEFT | Graphics.TOP);
		g.drawString("5键/中心键确定", GameCanvas.screenWidth / 2 - 2 * font.charWidth('游'), GameCanvas.screenHeight
				- font.getHeight(), Graphics.LEFT | Graphics.TOP);
		g.drawString("返回", 2, GameCanvas.screenHeight - font.getHeight(), Graphics.LEFT | Graphics.TOP);
		// 显示解锁图标
		for (int i = 0; i < levelList.getFrameCount(); i++) {
			g.drawImage(unlockIcon, levelList.getFrameInfo(i)[0], levelList.getFrameInfo(i)[1], Graphics.LEFT
					| Graphics.TOP);
		}

		// 显示关卡数字
		for (int i = 0; i < levelList.getFrameCount(); i++) {

			int x = levelList.getFrameInfo(i)[0] + 5;
			int y = levelList.getFrameInfo(i)[1] + 10;

			int number = i + 1;
			int tens = 0, ones = 0;
			// The number is split into tens and ones digits, which are used as digit sprite
			// frames; level 17 gives frames 1 and 7 at x and x+10, while level 7 gives a single
			// frame at x+5.
			if (number > 9) {
				tens = number / 10;
				ones = number - tens * 10;
			}
			if (number < 10) {
				ones = number;

			}

			// 显示十位
			if (number > 9) {
				numberSprite.setX(x);
				numberSprite.setY(y - 3);
				numberSprite.setFrame(tens);
				numberSprite.paint(g);
				// 显示个位
				numberSprite.setX(x + 10);
				numberSprite.setY(y - 3);
				numberSprite.setFrame(ones);
				numberSprite.paint(g);
			}

			// 显示个位
			if (number < 10) {
				numberSprite.setX(x + 5);
				numberSprite.setY(y - 3);
				numberSprite.setFrame(ones);
				numberSprite.paint(g);
			}
		}

		// 显示加锁章节
		for (int i = levelList.getFrameCount() - 1; i >= unlockedCount; i--) {
			// Locks are painted after the numbers, so they cover them; with unlockedCount 3, slots
			// from index 3 onward (levels 4 and up) are locked.
			g.drawImage(lockIcon, levelList.getFrameInfo(i)[0], levelList.getFrameInfo(i)[1], Graphics.LEFT | Graphics.TOP);
		}

		// 显示游标
		cursor.advance();
		cursor.setX(levelList.getFrameInfo(selectedIndex)[0]);
		cursor.setY(levelList.getFrameInfo(selectedIndex)[1]);
		cursor.paint(g);

	}
}
