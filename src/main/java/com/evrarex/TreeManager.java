/*
 * Builds count Hazard objects from the given coordinates, all sharing a tree sprite set loaded in
 * the constructor, and passes camera updates and drawing on to each. activateTree activates one
 * tree by index, and isAllActive reports whether every tree is active. reset rebuilds the trees
 * from new arrays; release drops the trees and the shared sprites.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.SpriteData;

/**
 * Use to create trees which can be destroyed after the ice trees were created.
 */
public final class TreeManager
{

    private int count;
    /**
     * Static and shared; reset reuses it without loading again, and release sets it to null.
     */
    static private SpriteData treeSprites;
    private Hazard[] trees;
    private int[] xs;
    private int[] ys;
    private Vector paths;

    /**
     * @param count 树的数量
     * @param xs 树的X坐标集合
     * @param ys 树的Y坐标集合
     */
    public TreeManager(int count, int[] xs, int[] ys)
    {
        this.count = count;
        this.xs = xs;
        this.ys = ys;
        
        paths = new Vector();
        paths.addElement("/tree/tree.anu");
        paths.addElement("/tree/1.png");
        paths.addElement("/tree/2.png");
        paths.addElement("/tree/3.png");
        paths.addElement("/tree/4.png");
        treeSprites = ResourceLoader.loadSprite(paths);
        
        
        
        this.count = count;
        trees = new Hazard[count];

        createTrees();
    }

    private void createTrees()
    {
        for (short i = 0; i < count; i++)
        {
            // Shifts Y up by 58 inside the caller's array, which is held by reference, so y 300
            // becomes 242, and passing the same array to reset shifts it again.
            ys[i] -= 58;
            trees[i] = new Hazard(treeSprites, xs[i], ys[i], i);
        }
    }

    /**
     * 游戏类调用此函数来传递摄象机的坐标
     *
     * @param cameraX 摄象机X坐标
     * @param cameraY 摄象机Y坐标
     */
    public final void updateCamera(int cameraX, int cameraY)
    {
        for (short i = 0; i < count; i++)
        {
            trees[i].update(cameraX, cameraY);
        }
    }
    
    /**
     * 游戏类调用此函数来绘制树
     *
     * @param g Graphics对象
     */
    public final void draw(Graphics g)
    {
        for (short i = 0; i < count; i++)
        {
            trees[i].render(g);
        }
    }

    /**
     * 游戏类调用此函数来通知树被冰树激活,此函数会在冰树激活后才被调用
     *
     * @param treeId 树对象数组的下标
     */
    public final void activateTree(int treeId)
    {
        // treeId must be 0 to count - 1, or the array access throws.
        trees[treeId].activate();
    }

    public final void reset(int count, int[] arrayX, int[] arrayY)
    {
        for (short i = 0; i < this.count; i++)
        {
            if (trees[i] != null)
            {
                trees[i] = null;
            }
        }
        this.count = count;
        xs = arrayX;
        ys = arrayY;
        trees = new Hazard[count];
        createTrees();
    }

    public final boolean isAllActive()
    {
        // A single tree counts as all active without being checked; with zero trees the loop is
        // skipped and the result is true.
        if (count == 1)
        {
            return true;
        }
        if (count != 1)
        {
            for (short i = 0; i < count; i++)
            {
                if (!trees[i].isActive())
                {
                    return false;
                }
            }
        }
        return true;
    }

    public final void release()
    {
        for (short i = 0; i < count; i++)
        {
            if (trees[i] != null)
            {
                trees[i] = null;
            }
        }
        // count is unchanged while the trees are now null, so updateCamera and draw must not run
        // after release.
        treeSprites = null;
    }
}
