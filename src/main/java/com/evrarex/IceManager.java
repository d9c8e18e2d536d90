/*
 * Keeps a pool of ten ice slots, each with a world position, a state and a sprite over one shared
 * sprite data loaded in the constructor. createIce claims the first free slot (state 0) and sets
 * it growing (state 1). update, called each frame with the camera, moves a slot to state 2 when
 * its animation reaches its last frame, registers a trigger area with GameProgress for each
 * state-2 slot, swaps animations on state changes and steps the sprites. draw paints slots in
 * states 1 and 2 at the camera stored by the last update, so update should run first; removeIce
 * and reset return slots to state 0.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.PlacedSprite;
import unnamed.SpriteData;

/**
 * 用于管理生成的冰的对象
 */
public final class IceManager
{

    /**
     * World X per slot; the array index is the ice id that createIce returns.
     */
    private int[] xs = new int[10];
    private int[] ys;
    /**
     * Slot state: 0 free, 1 playing animation 0, 2 showing animation 1 and posting a trigger.
     */
    private int[] states = new int[10];
    /**
     * State whose animation was last applied; starting at 0 means a free slot never gets an
     * animation set.
     */
    private int[] prevStates = new int[10];
    private Vector paths;
    private PlacedSprite[] iceObjects;
    private SpriteData iceSprites;
    private int cameraX;
    private int cameraY;

    public IceManager()
    {
        ys = new int[10];
        
        paths = new Vector();
        paths.addElement("/to_ice/to_ice.anu");
        paths.addElement("/to_ice/1.png");
        paths.addElement("/to_ice/2.png");
        paths.addElement("/to_ice/3.png");
        iceSprites = ResourceLoader.loadSprite(paths);
        
        
        iceObjects = new PlacedSprite[10];
        for (short i = 0; i < 10; i++)
        {
            // Sprites start far off-screen; draw sets their real screen position.
            iceObjects[i] = new PlacedSprite(iceSprites, -10000, -20000);
        }
    }

    /**
     * 在游戏类循环调用的函数
     *
     * @param cameraX 摄象机X坐标
     * @param cameraY 摄象机Y坐标
     */
    public final void update(int cameraX, int cameraY)
    {
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        for (short i = 0; i < 10; i++)
        {
            if (states[i] == 1)
            {
                // The last frame index is frameCount - 1, so growing ends only on the final frame.
                if (iceObjects[i].getFrameCount() - 1 == iceObjects[i].getFrameIndex())
                {
                    states[i] = 2;
                }
            }
            if (states[i] == 0)
            {
                // Free slots lose their old coordinates, so a removed ice keeps no position.
                xs[i] = -10000;
                ys[i] = -10000;
            }
        }
        for (short i = 0; i < 10; i++)
        {
            if (states[i] == 2)
            {
                // Posted on every update while the slot stays in state 2, as two Y bounds, two X
                // bounds and the slot id; ice in slot 3 at (100, 200) gives [146, 151, 80, 120,
                // 3].
                int[] pool = new int[5];
                pool[0] = ys[i] - 54;
                pool[1] = ys[i] - 49;
                pool[2] = xs[i] - 20;
                pool[3] = xs[i] + 20;
                pool[4] = i;
                GameProgress.addTrigger(6, pool);
            }

        }
        for (short i = 0; i < 10; i++)
        {
            // Animations change only on a state change, so they are not restarted each frame;
            // state 0 sets none.
            if (prevStates[i] != states[i])
            {
                switch (states[i])
                {
                    case 0:
                        break;
                    case 1:
                        iceObjects[i].setAnimation(0);
                        iceObjects[i].setLoopTarget(-1);
                        break;
                    case 2:
                        iceObjects[i].setAnimation(1);
                        break;
                }
                // Recorded for state 0 too, so a freed slot that is claimed again gets animation 0
                // set afresh.
                prevStates[i] = states[i];
            }
        }
        for (short i = 0; i < 10; i++)
        {
            if (states[i] == 1 || states[i] == 2)
            {
                // Stepped after the animation switch, so a new animation starts this frame.
                iceObjects[i].advance();
            }
        }
    }

    /**
     * 处理绘制冰
     *
     * @param g Graphics对象
     */
    public final void draw(Graphics g)
    {
        for (short i = 0; i < 10; i++)
        {
            if (states[i] == 1 || states[i] == 2)
            {
                // Uses the camera stored by the last update call.
                iceObjects[i].setX(xs[i] - cameraX);
                iceObjects[i].setY(ys[i] - cameraY);
                iceObjects[i].paint(g);
            }
        }
    }

    public final int createIce(int x, int y)
    {
        // Stays -1 when all ten slots are taken.
        int id = -1;
        for (int i = 0; i < 10; i++)
        {
            if (states[i] != 0)
            {
                continue;
            }
            else
            {
                id = i;
                states[id] = 1;
                xs[id] = x;
                ys[id] = y;
                break;
            }
        }
        return id;
    }

    public final void removeIce(int iceId)
    {
        // An out-of-range id is only logged and no slot changes.
        if (iceId >= 0 && iceId < 10)
        {
            states[iceId] = 0;
        }
        else
        {
            System.out.println("create ice error index is" + iceId);
        }
    }

    /**
     * prevStates is left alone; the next update sees the change to 0, records it without setting
     * an animation, and parks the coordinates.
     */
    public final void reset()
    {
        for (short i = 0; i < 10; i++)
        {
            states[i] = 0;
        }
    }
}
