/*
 * Sprite placed in the world with three states: idle (0), playing animation 1 after activate (1),
 * and holding animation 2 once that ends (2). setCamera runs the state machine, swaps the
 * animation on a state change, places the sprite relative to the camera and steps it. draw culls
 * using the camera stored by setCamera.
 */
package com.evrarex;

import javax.microedition.lcdui.Graphics;

import unnamed.PlacedSprite;
import unnamed.SpriteData;

/**
 * Sprite对象使用的地板 用于存放地板的坐标,状态等相关信息(若涉及到角色与地板的碰撞 由GameProgress类来负责)
 *负责绘制 激活 生成
 */
public final class SpriteObject
{
 
    private int x;
    private int y;
    private PlacedSprite sprite;
    private int cameraX;
    private int cameraY;
    /**
     * state and lastState both start at 0, so no animation is set until the first state change.
     */
    private int state;
    private int lastState;
    
    public SpriteObject(SpriteData spiritData, int x, int y, int id,
            int spriteID)
    {
        this.x = x;
        this.y = y;
        sprite = new PlacedSprite(spiritData, x, y);
    }

    public final void setCamera(int x, int y)
    {
        this.cameraX = x;
        this.cameraY = y;
        // Only state 1 advances on its own, on its last frame; states 0 and 2 hold.
        switch (state)
        {
            case 0 :

                break;

            case 1 :
                if (sprite.getFrameCount() - 1 == sprite.getFrameIndex())
                    state = 2;
                break;

            case 2 :

                break;
        }
        if (lastState != state)
        {
            switch (state)
            {
                case 0 :
                    sprite.setAnimation(0);
                    sprite.setLoopTarget(0);
                    break;
                case 1 :
                    sprite.setAnimation(1);
                    sprite.setLoopTarget(-1);
                    break;
                case 2 :
                    sprite.setAnimation(2);
                    sprite.setLoopTarget(0);
                    break;
            }
            lastState = state;
        }
        sprite.setX(this.x - cameraX);
        sprite.setY(this.y - cameraY);
        sprite.advance();

    }

    public final void draw(Graphics g)
    {
        // Same culling margins as NormalTile: 30 px before, 50 px past the screen.
        if (x - cameraX > -30
                && x - cameraX < GameCanvas.screenWidth + 50)
		if (y - cameraY > -30
		        && y - cameraY < GameCanvas.screenHeight + 50)
            sprite.paint(g);
    }


    public final void activate()
    {
        boolean demo = false;
        if (state == 0)
        {
            // Only an idle object rewinds and starts; later calls have no effect.
            sprite.setFrame(0);
            demo = true;
        }
        if (demo)
            state = 1;
    }

    public final boolean isActive()
    {
        // An object at (0, 0) counts as active whatever its state.
        if (x == 0 && y == 0)
            return true;
        if (state == 0)
            return false;
        else
            return true;
    }
    
    public final void release()
    {
        // setCamera and draw both use the sprite, so call them no more after release.
        if (this.sprite != null)
            sprite = null;
    }
}
