/*
 * Floor tile at a fixed world position whose four-state machine drives its sprite animation.
 * setCamera, called each frame, ends one-shot phases on their last frame (1 to 2, 3 to 0), swaps
 * the animation on any state change, places the sprite relative to the camera and steps it.
 * activate moves an idle tile to state 1, and draw paints only near the screen using the camera
 * stored by setCamera.
 */
package com.evrarex;

import javax.microedition.lcdui.Graphics;

import unnamed.PlacedSprite;
import unnamed.SpriteData;

/**
 * 普通角色使用的地板 用于存放地板的坐标,状态等相关信息(若涉及到角色与地板的碰撞 由GameProgress类来负责)
 * 负责绘制 激活 生成
 */
public final class NormalTile
{

    private int originX;
    private int originY;
    private PlacedSprite sprite;
    private int cameraX;
    private int cameraY;
    private int state = 0;
    /**
     * Starts at 0 like state, so the animation 0 set in the constructor is not applied again.
     */
    private int lastState;
    /**
     * 待机为0 2过程为1 持续为2 释放为3
     */

    public NormalTile(SpriteData spiritData, int x, int y, int id)
    {
        originX = x;
        originY = y;
        sprite = new PlacedSprite(spiritData, x, y);
        sprite.setAnimation(0);
        sprite.setLoopTarget(0);
    }

    public final void setCamera(int cameraX, int cameraY)
    {
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        // Phases 1 and 3 end on their last frame; phases 0 and 2 hold until changed from outside.
        switch (state)
        {
            case 0:
                break;
            case 1:
                if (isLastFrame())
                    state = 2;
                break;
            case 2:
                break;
            case 3:
                if (isLastFrame())
                    state = 0;
                break;
        }
        // The animation is swapped only once per change, not every frame.
        if (lastState != state)
        {
            switch (state)
            {
                case 0:
                    sprite.setAnimation(0);
                    sprite.setLoopTarget(0);
                    break;
                case 1://tile_active
                    sprite.setAnimation(1);
                    sprite.setLoopTarget(-1);
                    break;
                case 2//tile_active_forever
                        :
                    sprite.setAnimation(2);
                    sprite.setLoopTarget(0);
                    break;
                case 3
                        ://tile_no_active
                    sprite.setAnimation(3);
                    sprite.setLoopTarget(-1);
                    break;
            }
            lastState = state;
        }
        sprite.setX(originX - this.cameraX);
        sprite.setY(originY - this.cameraY);
        sprite.advance();
    }

    public final void draw(Graphics g)
    {
        // Culling margin is 30 px before the left or top edge and 50 px past the right or bottom;
        // with screenWidth 240 a tile at screen x 289 is drawn and one at 290 is not.
        if (originX - cameraX > -30 && originX - cameraX < GameCanvas.screenWidth + 50)
            if (originY - cameraY > -30 && originY - cameraY < GameCanvas.screenHeight + 50)
                sprite.paint(g);
    }

    private boolean isLastFrame()
    {
        // The last frame index is frameCount - 1.
        return (sprite.getFrameCount() - 1 == sprite.getFrameIndex()) ? true : false;
    }

    public final void activate()
    {
        boolean demo = false;
        if (state == 0)
        {
            // Only an idle tile reacts, so repeated calls do nothing. The new animation is applied
            // on the next setCamera.
            sprite.setFrame(0);
            demo = true;
        }
        if (demo)
            state = 1;
    }

    public final boolean isActive()
    {
        // Growing (1) and held (2) count as active; idle (0) and releasing (3) do not.
        if (state == 1 || state == 2)
            return true;
        return false;
    }

}
