/*
 * Holds tiles at given map positions, moves them with the camera, draws them, activates them by
 * coordinate and reports when all but the last are active. tiles and tileSprites are static, so
 * building or reloading any board replaces the tiles every instance uses. reload reuses the sprite
 * data loaded by the constructor.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LadderBoard {

	// 瓦片数据
	private int tileCount;
	private int[] tileXs;
	private int[] tileYs;
	private static unnamed.SpriteData tileSprites;
	private Vector imagePaths = new Vector();

	private static SpriteObject[] tiles;

	// 梯子构造函数
	public LadderBoard(int tileCount, int[] positionsX, int[] positionsY) {
		this.imagePaths.removeAllElements();
		this.tileCount = tileCount;
		this.tileXs = positionsX;
		this.tileYs = positionsY;
		
		this.imagePaths.addElement("/ladder_tile/ladder.anu");
		this.imagePaths.addElement("/ladder_tile/1.png");
		this.imagePaths.addElement("/ladder_tile/2.png");
		this.imagePaths.addElement("/ladder_tile/3.png");
		tileSprites = ResourceLoader.loadSprite(this.imagePaths);
		tiles = new SpriteObject[this.tileCount];

		// 初始化瓦片
		for (int i = 0; i < this.tileCount; i++) {
			tiles[i] = new SpriteObject(tileSprites, positionsX[i], positionsY[i], i, i);
		}
	}

	// 更新梯子数据
	public final void updateTiles(int i, int j) {
		for (int k = 0; k < this.tileCount; k++) {
			tiles[k].setCamera(i, j);
		}
	}

	// 渲染梯子
	public final void renderTiles(Graphics ga) {
		for (int i = 0; i < this.tileCount; i++) {
			SpriteObject tile = tiles[i];
			tile.draw(ga);
		}
	}

	// 激活指定位置的瓦片
	public final void activateTile(int x, int y) {
		// Every tile whose stored coordinates match is activated, so tiles sharing a position
		// activate together; no match does nothing.
		for (int i = 0; i < tiles.length; i++) {
			if (this.tileXs[i] == x && this.tileYs[i] == y) {
				tiles[i].activate();
			}
		}
	}

	// 加载梯子数据
	public final void reload(int count, int[] positionsX, int[] positionsY) {
		// 释放所有瓦片
		for (int i = 0; i < this.tileCount; i++) {
			// The old tiles are released using the old tileCount, before the fields are replaced.
			if (tiles[i] != null) {
				tiles[i].release();
				tiles[i] = null;
			}
		}
		this.tileCount = count;
		this.tileXs = positionsX;
		this.tileYs = positionsY;
		tiles = null;
		tiles = new SpriteObject[count];
		// 初始化瓦片序列
		for (int i = 0; i < count; i++) {
			tiles[i] = new SpriteObject(tileSprites, positionsX[i], positionsY[i], i, i);
		}
	}

	// 判断除最后一块外的图块是否都已放置
	public final boolean isSolved() {
		// The last tile is skipped: with 4 tiles only indexes 0 to 2 are checked, and 0 or 1 tiles
		// give true.
		for (int i = 0; i < this.tileCount - 1; i++) {
			if (!tiles[i].isActive()) {
				return false;
			}
		}
		return true;
	}

	// 释放梯子
	public final void release() {
		for (int i = 0; i < this.tileCount; i++) {
			if (tiles[i] != null) {
				tiles[i] = null;
			}
		}
		tileSprites = null;
	}
}
