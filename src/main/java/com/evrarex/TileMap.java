/*
 * Loads a tile map from a binary resource, keeps its grid of tile ids, draws the visible part and
 * answers position queries against the grid. loadMap reads the header, the grid, the passable-id
 * list and image ids, and counts the tiles of each kind. buildFloor and buildObjects then size
 * arrays from those counts and fill them with pixel positions in a second scan, so the tile tests
 * in both places must agree. setViewport must run before drawMap to set the visible range. The
 * floor and ladder position arrays are static, so every instance shares them. reset zeroes the
 * counters before reloading.
 */
package com.evrarex;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap 
{
    private Image backImage;
    private int backImageId;

    /**
     * Raw tile ids 14–20 of each flake, parallel to flakeXs and flakeYs; a map with no flakes gets
     * one entry of zeros.
     */
    private int[] flakeKinds;
    private int[] flakeXs;
    private int[] flakeYs;
    private int flakeCount;
	/**
	 * Exclusive column bound set by setViewport; endRow is the matching row bound.
	 */
	private int endCol;

	private int endRow;
	private int goalX;
	private int goalY;
	private int mapHeight;
	private int mapWidth;
	/**
	 * Tile id minus 21, so 0–5; the value 21 appears only in the placeholder entry of a map
	 * without markers.
	 */
	private int[] markerKinds;

	private int[] markerXs;
	private int[] markerYs;

	private int markerCount;
    private int mapImageId;
    /**
     * Tile ids that isPassable and getTileBounds treat as passable, read from the map file after
     * the grid.
     */
    private int[] passableIds;
    private int passableCount;
    /**
     * Counts tiles 8, 9 and 10; unlike the other counts it gets no minimum of 1, so the floor
     * arrays can be empty.
     */
    private int floorCount;
    /**
     * Static, so loading or resetting any instance replaces these for all instances; the static
     * getters return them.
     */
    private static int[] floorXs;
    private static int[] floorYs;

    private int[] treeXs;
    private int[] treeYs;
    private int treeCount;
    private int ladderCount;
    private static int[] ladderXs;
    private static int[] ladderYs;

    private int spawnCount;
    private int[] spawnXs;
    private int[] spawnYs;

    /** First visible column. */
    private int startCol;
    private int startRow;
    private Image tileImage = null;
    
    /**
     * Indexed [column][row]; ids come from signed bytes, so they range from -128 to 127.
     */
    private int[][] tiles;

    /** Tile width in pixels. */
    private int tileWidth;
    /** Tile height in pixels. */
    private int tileHeight;
    /**
     * Number of tiles per row of the tile sheet, used by drawMap to find the sheet cell for an id.
     */
    private int sheetColumns;

    /** Viewport origin (top-left of the visible window in world coordinates). */
    private int viewX;
    private int viewY;

    /** Map dimensions in tiles. */
    private int cols;
    private int rows;

    /** Coordinates recorded by the last call to getTileBounds. */
    private int probeX;
    private int probeY;
    
    public TileMap(int mapId) {
        // The argument is ignored; map 1 is always loaded.
    	 loadMap(1);
        buildObjects();
	}

    /**
	 * 把地图中各元素坐标记录下来
	 */
	private void buildObjects()
	{
		// Each empty category gets one entry so no array below is zero-length; entries left
		// unfilled act as placeholders.
		if (spawnCount == 0) {
			spawnCount = 1;
		}

		if (flakeCount == 0) {
			flakeCount = 1;
		}
		if (markerCount == 0) {
			markerCount = 1;
		}
		if (treeCount == 0) {
			treeCount = 1;
		}

		flakeXs = new int[flakeCount];
		flakeYs = new int[flakeCount];
		flakeKinds = new int[flakeCount];
		spawnXs = new int[spawnCount];
		spawnYs = new int[spawnCount];
		markerXs = new int[markerCount];
		markerYs = new int[markerCount];
		markerKinds = new int[markerCount];
		treeXs = new int[treeCount];
		treeYs = new int[treeCount];

		if (spawnCount == 1) {
			spawnXs[0] = 0;
			spawnYs[0] = 0;
		}

		// With no markers in the map the placeholder keeps kind 21 at (0,0); if the map has
		// exactly one marker, the scan overwrites all three values.
		if (markerCount == 1) {
			markerXs[0] = 0;
			markerYs[0] = 0;

			markerKinds[0] = 21;
		}
        if (ladderCount == 0) {
            ladderCount = 1;
        }

        ladderXs = new int[ladderCount];
        ladderYs = new int[ladderCount];

        // Puts the placeholder ladder far outside the map; a single real ladder overwrites it in
        // the second scan.
        if (ladderCount == 1) {
            ladderXs[0] = -10000;
            ladderYs[0] = -10000;
        }

		// i is the column, so x = i * tileWidth and y = j * tileHeight. The indexes stay within
		// the arrays only because these id tests match the counting tests in loadMap.
		int spawnIndex = 0;
		int markerIndex = 0;
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles[i].length; j++) {
				if (tiles[i][j] == 13) {
					spawnXs[spawnIndex] = i * tileWidth;
					spawnYs[spawnIndex] = j * tileHeight;
					
					spawnIndex++;
				}
				// The last tile 33 in column-major order wins; with none, the goal keeps its
				// value, which is 0 after construction or reset.
				if (tiles[i][j] == 33) {
					goalX = i * tileWidth;
					goalY = j * tileHeight;
				}
				// Same as tileId - 21: tile 21 gives kind 0 and tile 26 gives kind 5.
				if ((tiles[i][j] >= 21) && (tiles[i][j] <= 26)) {
					switch (tiles[i][j]) {
					case 21:
						markerKinds[markerIndex] = 0;
						break;
					case 22:
						markerKinds[markerIndex] = 1;
						break;
					case 23:
						markerKinds[markerIndex] = 2;
						break;
					case 24:
						markerKinds[markerIndex] = 3;
						break;
					case 25:
						markerKinds[markerIndex] = 4;
						break;
					case 26:
						markerKinds[markerIndex] = 5;
					}

					markerXs[markerIndex] = i * tileWidth;
					markerYs[markerIndex] = j * tileHeight;

					markerIndex++;
				}
			}
		}

		int treeIndex = 0;
		int ladderIndex = 0;
		int flakeIndex = 0;
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles[i].length; j++) {
				if ((tiles[i][j] == 2) || (tiles[i][j] == 3) || (tiles[i][j] == 4)) {
					ladderXs[ladderIndex] = (i * tileWidth);
					ladderYs[ladderIndex] = (j * tileHeight);

					ladderIndex++;
				}
				if (tiles[i][j] == 32) {
					treeXs[treeIndex] = (i * tileWidth);
					treeYs[treeIndex] = (j * tileHeight);
					
					treeIndex++;
				}
				if ((tiles[i][j] >= 14) && (tiles[i][j] <= 20)) {
					flakeXs[flakeIndex] = (i * tileWidth);
					// Places each flake 76 pixels above its tile's top, e.g. row 3 with 24-pixel
					// tiles gives 72 - 100 + 24 = -4.
					flakeYs[flakeIndex] = (j * tileHeight - 100 + 24);
					flakeKinds[flakeIndex] = tiles[i][j];
					
					flakeIndex++;
				}
			}
		}
	}

    /**
     * Reads big-endian ints in this order: cols, rows, tileWidth, tileHeight, sheetColumns, one
     * ignored int, then cols*rows grid bytes, the passable count and ids, the map image id and the
     * background image id.
     */
    private void loadMap(int mapId) {
		InputStream in = getClass().getResourceAsStream("/map_data/map_data" + mapId + ".data");
		try {
			DataInputStream dataIn = new DataInputStream(in);

			cols = dataIn.readInt();
			rows = dataIn.readInt();
			tileWidth = dataIn.readInt();
			tileHeight = dataIn.readInt();
			sheetColumns = dataIn.readInt();
			dataIn.readInt();

			// Only floorCount is zeroed here. The other counters add on, so they must be zero
			// beforehand, as field defaults in the constructor and reset ensure.
			floorCount = 0;
			// The grid is stored column by column: all rows of column 0 first.
			tiles = new int[cols][rows];
			for (int i = 0; i < cols; i++) {
				for (int j = 0; j < rows; j++) {
					// readByte sign-extends, so bytes above 127 become negative ids that match no
					// category and are not drawn.
					tiles[i][j] = dataIn.readByte();

					if ((this.tiles[i][j] == 8) || (this.tiles[i][j] == 9) || (this.tiles[i][j] == 10)) {
						floorCount += 1;
					}
					if (tiles[i][j] == 13) {
						spawnCount += 1;
					}
                    if ((tiles[i][j] == 2) || (tiles[i][j] == 3) || (tiles[i][j] == 4)) {
                        ladderCount += 1;
                    }
					if ((tiles[i][j] >= 21) && (tiles[i][j] <= 26)) {
						markerCount += 1;
					}
					if (tiles[i][j] == 32) {
						treeCount += 1;
					}
					if ((tiles[i][j] >= 14) && (tiles[i][j] <= 20)) {
						flakeCount += 1;
					}
				}
			}
			
			passableCount = dataIn.readInt();
			passableIds = new int[passableCount];
			

			if (passableCount > 0) {
				for (int i = 0; i < passableCount; i++) {
					passableIds[i] = dataIn.readInt();
				}
			}

			// Needs the finished grid and floorCount; it reads nothing from the stream, so the
			// image ids that follow are still read in order.
			buildFloor();

			this.mapImageId = dataIn.readInt();
            this.backImageId = dataIn.readInt();

            // Pixel size, e.g. 100 columns of 24-pixel tiles give 2400.
            this.mapWidth = (cols * tileWidth);
            this.mapHeight = (rows * tileHeight);

			this.tileImage = ResourceLoader.loadImage("/map/map" + this.mapImageId + ".png");
			this.backImage = Image.createImage("/map/back" + this.backImageId + ".png");
		} catch (Exception e) {
			e.printStackTrace();

			System.out.println("load map data error" + mapId);
		} finally {
			// Errors on close are swallowed, including the NullPointerException from a missing
			// resource, for which getResourceAsStream returns null.
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

    /**
     * Fills floor positions in the same column-major order used for counting, so the arrays are
     * exactly floorCount long.
     */
    private void buildFloor() {
		floorXs = new int[floorCount];
		floorYs = new int[floorCount];

		int floorIndex = 0;
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles[i].length; j++) {
				if ((tiles[i][j] == 8) || (tiles[i][j] == 9) || (tiles[i][j] == 10)) {
					floorXs[floorIndex] = (i * tileWidth);
					floorYs[floorIndex] = (j * tileHeight);

					floorIndex++;
				}
			}
		}
	}

	public static int[] getLadderXs() {
		return ladderXs;
	}

	public static int[] getLadderYs() {
		return ladderYs;
	}

	public final int[] getTreeXs() {
		return treeXs;
	}

	public final int[] getTreeYs() {
		return treeYs;
	}
    /**
     * Draws nothing but the background until setViewport has set the visible range, since the
     * bounds start at zero.
     */
    public final void drawMap(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(215, 249, 249);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

		// Anchor 20 is TOP|LEFT; the y value puts the background's bottom edge on the screen's
		// bottom edge.
		g.drawImage(this.backImage, 0, GameCanvas.screenHeight - this.backImage.getHeight(), 20);

		for (int i = this.startCol; i < this.endCol; i++) {
			for (int j = this.startRow; j < this.endRow; j++) {
				// Id n shows sheet cell n-1 in row-major order: this branch handles ids that are
				// not multiples of sheetColumns, the next one the last column. With 8 columns, id
				// 10 gives column 10%8-1 = 1 and row 10/8 = 1, and id 8 gives column 7, row 0.
				if ((this.tiles[i][j] != 0) && (this.tiles[i][j] % sheetColumns != 0)) {
					// Clips to one cell and shifts the whole sheet so the wanted cell falls under
					// the clip; the clip is then restored for the next cell.
					g.setClip(i * this.tileWidth - this.viewX, j * this.tileHeight - this.viewY, this.tileWidth, this.tileHeight);

					g.drawImage(
                            this.tileImage,
                            i * this.tileWidth - (this.tiles[i][j] % sheetColumns - 1) * this.tileWidth - this.viewX,
                            j * this.tileHeight - this.tiles[i][j] / sheetColumns * this.tileHeight - this.viewY, 20);

                    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				}
				if ((this.tiles[i][j] % sheetColumns == 0) && (this.tiles[i][j] != 0)) {
                    g.setClip(i * this.tileWidth - this.viewX, j * this.tileHeight - this.viewY, this.tileWidth, this.tileHeight);

                    g.drawImage(
                            this.tileImage,
                            i * this.tileWidth - (this.sheetColumns - 1) * this.tileWidth - this.viewX,
                            j * this.tileHeight - (this.tiles[i][j] / sheetColumns - 1) * this.tileHeight - this.viewY, 20);
                    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				}
			}
		}
	}
    /**
     * With 24-pixel tiles, x = 50 and a 240-pixel screen, startCol is 2 and endCol is 290/24 + 1 =
     * 13, so columns 2–12 are drawn; the +1 covers a partly visible column, and the clamps keep
     * the range inside the grid.
     */
    public final void setViewport(int x, int y) {
		this.viewX = x;
		this.viewY = y;

        this.startCol = (this.viewX / this.tileWidth);

		this.endCol = ((this.viewX + GameCanvas.screenWidth) / this.tileWidth + 1);

        this.startRow = (this.viewY / this.tileHeight);

		this.endRow = ((this.viewY + GameCanvas.screenHeight) / this.tileHeight + 1);

		if (this.startCol < 0) {
			this.startCol = 0;
		}
		if (this.endCol >= this.cols) {
			this.endCol = this.cols;
		}
		if (this.startRow < 0) {
			this.startRow = 0;
		}
		if (this.endRow > this.rows) {
			this.endRow = this.rows;
		}
	}

	public final int[] getFlakeXs() {
		return flakeXs;
	}

	public final int[] getFlakeYs() {
		return flakeYs;
	}

	public final int[] getMarkerKinds() {
		return markerKinds;
	}

	public final int[] getMarkerXs() {
		return markerXs;
	}

	public final int[] getMarkerYs() {
		return markerYs;
	}

	public final int getGoalX() {
		return goalX;
	}

	public final int getGoalY() {
		return goalY;
	}

	public final int getMapWidth() {
		return mapWidth;
	}

	public final int getMapHeight() {
		return mapHeight;
	}

    /**
     * Looks up the tile under the point (player[2], player[1]).
     *
     * @param player array whose elements 1 and 2 hold the y and x coordinates
     * @param speedX not used
     * @return a 1x4 array holding (top, bottom, left, right) of the tile when its id
     *         is in the passable-id list; the top is also set when the tile to the
     *         right has such an id. Also records the probe coordinates.
     */
    public final int[][] getTileBounds(int[] player, int speedX) {
		// Element 2 is x and element 1 is y, whatever the local names suggest.
		int widthPx = player[2];
		int heightPx = player[1];

		int hitCol = 0;
		int hitRow = 0;

        int firstCol = (widthPx / this.tileWidth);
        int topRow = (heightPx / this.tileHeight);

		int[][] tileRects = new int[1][4];

		// Runs once with offset 0, which is why tileRects has a single row.
		for (int offset = 0; offset <= 0; offset++) {
			if ((widthPx / this.tileWidth + offset < this.cols) && (heightPx / this.tileHeight < this.rows)
					&& (widthPx / this.tileWidth + offset >= 0) && (heightPx / this.tileHeight >= 0)) {
				// With 24-pixel tiles, point (50, 30) is column 2, row 1, giving {24, 48, 48, 72}
				// when passable.
				if (isPassableId(tiles[(widthPx / this.tileWidth + offset)][(heightPx / this.tileHeight)])) {
					hitCol = widthPx / this.tileWidth + offset;
					hitRow = heightPx / this.tileHeight;

					int firstWorldY = topRow * this.tileHeight;
					int lastWorldY = (topRow + 1) * this.tileHeight;
					int firstWorldX = firstCol * this.tileWidth + offset * this.tileWidth;
					int lastWorldX = (firstCol + 1) * this.tileWidth + offset * this.tileWidth;

					tileRects[offset][0] = firstWorldY;
					tileRects[offset][1] = lastWorldY;
					tileRects[offset][2] = firstWorldX;
					tileRects[offset][3] = lastWorldX;
				}
				// Sets only the top, so a tile that is not passable next to one that is gives
				// {top, 0, 0, 0}.
				if ((widthPx / this.tileWidth + offset + 1 >= 0) && (widthPx / this.tileWidth + offset + 1 < this.cols) &&
						isPassableId(tiles[(widthPx / this.tileWidth + offset + 1)][(heightPx / this.tileHeight)])) {
					int firstWorldY = topRow * this.tileHeight;
					tileRects[offset][0] = firstWorldY;
				}
			}
		}
		// Records the hit tile's origin, or (0, 0) when nothing matched.
		this.probeX = (hitCol * this.tileWidth);
		this.probeY = (hitRow * this.tileHeight);

		return tileRects;
	}

    /**
     * True only for tiles 2–4 when x lies 11–14 pixels into the tile: with 24-pixel tiles, x = 60
     * (offset 12) matches and x = 58 (offset 10) does not.
     */
    public final boolean isLadderAt(int worldX, int worldY) {
		int col = worldX / this.tileWidth;int row = worldY / this.tileHeight;
		if ((worldX >= 0) && (col < this.cols) && 
				(worldY >= 0) && (row < this.rows))
		{
			int tileId = tiles[col][row];
			if (((tileId == 4) || (tileId == 3) || (tileId == 2)) && 
					(worldX - worldX / this.tileWidth * this.tileWidth > 10) && 
					(worldX - worldX / this.tileWidth * this.tileWidth < 15)) {
				return true;
			}
		}
		return false;
	}

    /**
     * Same test as isLadderAt, returning the tile's left edge; a miss also returns 0, the same
     * value as a hit in column 0.
     */
    public final int getLadderCellX(int worldX, int worldY) {
		int col = worldX / this.tileWidth;int row = worldY / this.tileHeight;
		if ((worldX >= 0) && (col < this.cols) && 
				(worldY >= 0) && (row < this.rows))
		{
			int tileId = tiles[col][row];
			if (((tileId == 4) || (tileId == 3) || (tileId == 2)) && 
					(worldX - worldX / this.tileWidth * this.tileWidth > 10) && 
					(worldX - worldX / this.tileWidth * this.tileWidth < 15)) {
				return worldX / this.tileWidth * this.tileWidth;
			}
		}
		return 0;
	}

    /**
     * worldX and worldY are tested rather than col and row because division truncates toward zero:
     * -5/24 is 0, so a column test alone would accept points just outside the map. The
     * short-circuit order also keeps tiles from being indexed out of range.
     */
    public final boolean isPassable(int worldX, int worldY) {
		int col = worldX / this.tileWidth;int row = worldY / this.tileHeight;

		if ((worldX >= 0) && (col < this.cols) && 
			(worldY >= 0) && (row < this.rows) && 
				(isPassableId(tiles[col][row]))) {
			return true;
		}

		return false;
	}

    /**
     * Whether the tile id is in the cached passable-id list.
     *
     * @param tileId tile id to test
     * @return {@code true} when the id is passable
     */
    private boolean isPassableId(int tileId) {
		// Linear scan; with an empty list no id is passable.
		boolean passable = false;
		for (int i = 0; i < this.passableIds.length; i++) {
			if (tileId == this.passableIds[i]) {
				passable = true;
				break;
			}
		}

        return passable;
    }

    public final int getFloorCount() {
		return floorCount;
	}

	public static int[] getFloorXs() {
		return floorXs;
	}

	public static int[] getFloorYs() {
		return floorYs;
	}

	public final int[] getStartXs() {
		return spawnXs;
	}

	public final int[] getStartYs() {
		return spawnYs;
	}

    /**
     * Probe the floor tile under the given world coordinates.
     *
     * @return a length-3 array: {1, tileX, tileY} when on a floor tile,
     *         otherwise {0,0,0}
     */
    public final int[] getFloorAt(int worldX, int worldY) {
		// With 24-pixel tiles, (50, 30) on tile 9 gives {1, 48, 24}.
		int[] result = new int[3];

		int i = worldX / this.tileWidth;int j = worldY / this.tileHeight;
		if ((worldX >= 0) && (i < this.cols) && 
				(worldY >= 0) && (j < this.rows))
		{
			if ((tiles[i][j] == 8) || (tiles[i][j] == 9) || (tiles[i][j] == 10))
			{
				result[0] = 1;
				result[1] = (worldX / this.tileWidth * this.tileWidth);
				result[2] = (worldY / this.tileHeight * this.tileHeight);
			}
		}

		return result;
	}

    /**
     * Probe the ladder tile under the given world coordinates.
     *
     * @return a length-3 array: {1, tileX, tileY} when on a ladder tile,
     *         otherwise {0,0,0}
     */
    public final int[] getLadderAt(int worldX, int worldY) {
		int[] result = new int[3];

		int j = worldX / this.tileWidth;int k = worldY / this.tileHeight;
		if ((worldX >= 0) && (j < this.cols) && 
				(worldY >= 0) && (k < this.rows))
		{
			if ((tiles[j][k] == 2) || (tiles[j][k] == 3) || (tiles[j][k] == 4))
			{
				result[0] = 1;
				result[1] = (worldX / this.tileWidth * this.tileWidth);
				result[2] = (worldY / this.tileHeight * this.tileHeight);
			}
		}

		return result;
	}

    /**
     * Reset all cached tile-derived state and load the specified map.
     *
     * @param mapId map id
     */
    public final void reset(int mapId) {
		// Counters are zeroed because loadMap adds to them; without this the new map's arrays
		// would be sized with counts carried over from the previous map. Nulling the static arrays
		// affects every instance.
		floorCount = 0;
		floorXs = null;
		floorYs = null;

        this.ladderCount = 0;
        ladderXs = null;
        ladderYs = null;

		this.spawnCount = 0;
		this.spawnXs = null;
		this.spawnYs = null;

		this.goalX = 0;this.goalY = 0;
		this.markerCount = 0;
		this.markerKinds = null;
		this.markerXs = null;
		this.markerYs = null;

		this.treeCount = 0;
		this.treeXs = null;
		this.treeYs = null;

		this.flakeCount = 0;
		this.flakeXs = null;
		this.flakeYs = null;
		this.flakeKinds = null;

		loadMap(mapId);
		buildObjects();
	}
}
