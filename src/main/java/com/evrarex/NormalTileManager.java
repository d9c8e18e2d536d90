/*
 * Builds one NormalTile per coordinate pair, all sharing a sprite set loaded in the constructor,
 * and passes setCamera and draw on to each. activateTileAt finds tiles by exact world coordinates,
 * and isAllActive reports whether every tile is in an active state. reset rebuilds the tiles from
 * new coordinate arrays and reuses the sprites already loaded.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.SpriteData;

/**
 * Normal角色使用的地板(火精灵在摄象机外即可激活的地板) 用于存放地板的坐标,状态等相关信息(若涉及到角色与地板的碰撞
 * 由GameProgress类来负责)
 */
public final class NormalTileManager
{

    private int count;
    /**
     * Static, so every manager shares it; each construction loads it again and replaces it.
     */
    static private SpriteData tileSprites;
    private NormalTile[] tiles;
    private int[] xs;
    private int[] ys;
    private Vector paths = new Vector();

    public NormalTileManager(int count, int[] xs, int[] ys)
    {
        this.count = count;
        // Arrays are held as given and looked up by activateTileAt; each must have at least count
        // entries.
        this.xs = xs;
        this.ys = ys;

        paths.addElement("/nomal_tile/nomal_tile.anu");
        paths.addElement("/nomal_tile/1.png");
        paths.addElement("/nomal_tile/2.png");
        paths.addElement("/nomal_tile/3.png");
        paths.addElement("/nomal_tile/4.png");
        paths.addElement("/nomal_tile/5.png");
        paths.addElement("/nomal_tile/6.png");
        paths.addElement("/nomal_tile/7.png");
        paths.addElement("/nomal_tile/8.png");
        paths.addElement("/nomal_tile/9.png");
        paths.addElement("/nomal_tile/10.png");
        paths.addElement("/nomal_tile/11.png");
        paths.addElement("/nomal_tile/12.png");
        paths.addElement("/nomal_tile/13.png");
        paths.addElement("/nomal_tile/14.png");

        tileSprites = ResourceLoader.loadSprite(paths);

        tiles = new NormalTile[count];
        for (short i = 0; i < count; i++)
        {
            tiles[i] = new NormalTile(tileSprites, xs[i], ys[i], i);
        }
    }

    /**
     * 调用每个tile对象的SetCamera方法
     *
     * @param cameraX 摄象机X坐标
     * @param cameraY 摄象机Y坐标
     */
    public final void setCamera(int cameraX, int cameraY)
    {
        for (short i = 0; i < count; i++)
        {
            tiles[i].setCamera(cameraX, cameraY);
        }
    }

    /**
     * 调用每个tile对象绘制自己的方法
     *
     * @param g Graphics对象
     */
    public final void draw(Graphics g)
    {
        for (short i = 0; i < count; i++)
        {
            tiles[i].draw(g);
        }
    }

    /**
     * 根据传来的坐标,激活相应的地板
     *
     * @param x X坐标
     * @param y Y坐标
     */
    public final void activateTileAt(int x, int y)
    {
        // Tiles are matched by exact coordinates. Each matching tile is activated, so tiles that
        // share a position activate together, and no match means no change.
        for (short i = 0; i < tiles.length; i++)
        {
            if (xs[i] == x && ys[i] == y)
            {
                tiles[i].activate();
            }
        }
    }

    public final void reset(int count, int[] xs, int[] ys)
    {
        // Only the first this.count entries, the old tile count, are cleared before the array is
        // replaced.
        for (short i = 0; i < this.count; i++)
        {
            if (tiles[i] != null)
            {
                tiles[i] = null;
            }
        }
        this.count = count;
        tiles = null;
        this.xs = xs;
        this.ys = ys;
        // Reuses tileSprites as loaded, with no second load.
        tiles = new NormalTile[count];
        for (short i = 0; i < count; i++)
        {
            tiles[i] = new NormalTile(tileSprites, xs[i], ys[i], i);
        }
    }

    /**
     * With zero tiles the loop does not run and the result is true.
     */
    public final boolean isAllActive()
    {
        for (short i = 0; i < tiles.length; i++)
        {
            if (!tiles[i].isActive())
            {
                return false;
            }
        }
        return true;
    }
}
