/*
 * Wraps a PlacedSprite at a world position, draws it only when it lies near the view, and
 * registers a 20 by 20 trigger box with GameProgress. Each setOffset call registers that box,
 * moves the sprite to screen coordinates and advances its animation. A static helper maps key
 * codes to input bits.
 */
package com.evrarex;

import javax.microedition.lcdui.Graphics;

import unnamed.PlacedSprite;
import unnamed.SpriteData;

//a placed sprite
public class VisibleSprite {
    public VisibleSprite() {
    }

    /**
     * map a key code to its input bit
     */
    public static int keyMask(int keycode) {
        // Each recognised code maps to its own power of two, so results can be OR-ed into one bit
        // set; unknown codes give 0.
        switch (keycode) {
        case -7:
            return 65536;
        case -6:
            return 32768;
        case -5:
            return 16384;
        case -4:
            return 8192;
        case -3:
            return 4096;
        case -2:
            return 2048;
        case -1:
            return 1024;
        case 10:
            return 1048576;
        case 11:
            return 2097152;
        case 35:
            return 524288;
        case 42:
            return 262144;
        case 98:
            return 256;
        case 102:
            return 16;
        case 103:
            return 32;
        case 104:
            return 64;
        case 109:
            return 1;
        case 110:
            return 512;
        case 114:
            return 2;
        case 116:
            return 4;
        case 118:
            return 128;
        case 121:
            return 8;
        default:
            return 0;
        }
    }

    private PlacedSprite sprite;
    private int posX;
    private int posY;
    private int visible;
    private int index;
    private int offsetX;
    private int offsetY;

    /**
     * set an initialized placed sprite
     */
    public VisibleSprite(SpriteData spData, int x, int y, int index) {
        posX = x;
        posY = y;
        visible = 1;
        this.index = index;

        // The sprite starts off screen at -100,-100 until placeSprite sets its coordinates.
        sprite = new PlacedSprite(spData, -100, -100);
        sprite.setAnimation(0);
        sprite.setFrame(0);
    }

    /**
     * set the offset
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        updateBox();
        placeSprite();
    }

    /**
     * paint on the screen
     */
    public void paint(Graphics g) {

        // The checks are strict, so with offsetX 100 and width 240, x must lie from 101 to 389; a
        // sprite exactly at the offset is not drawn.
        int x = posX;
        int y = posY;

        //figure out if on the screen
        if (visible == 1 && x > offsetX &&
            x < offsetX + GameCanvas.screenWidth + 50 &&
            y > offsetY && y < offsetY + GameCanvas.screenHeight + 50) {
            sprite.paint(g);

        }

    }

    /**
     * register the box of this sprite in the world
     */
    public void updateBox() {
        // The box is stored as top, bottom, left, right and index, and is registered as trigger
        // kind 2; a hidden sprite registers nothing.
        int[] posList = new int[5];
        int top = posY;
        int bottom = top + 20;
        int left = posX;
        int right = left + 20;

        posList[0] = top;
        posList[1] = bottom;
        posList[2] = left;
        posList[3] = right;
        posList[4] = index;
        if (visible == 1) {
            GameProgress.addTrigger(2, posList);
        }
    }

    /**
     * position the sprite on the screen
     */
    public void placeSprite() {

        //place the sprite
        sprite.setX(posX - offsetX);
        sprite.setY(posY - offsetY);
        // The animation advances once per setOffset call, so its speed follows how often that is
        // called.
        sprite.advance();

    }

    public void hide() {
        visible = 0;
    }

    /**
     * release the resource
     */
    public void release() {
        // After release, paint and placeSprite need a sprite and cannot be called.
        sprite = null;
    }
}
