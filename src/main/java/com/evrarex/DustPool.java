/*
 * Keeps a fixed pool of four dust effects that share one sprite sheet, loaded from an animation
 * script and one image. spawn claims the first slot whose state is 0 and records its world
 * position. update applies the animation picked by each changed state, frees slots whose animation
 * has reached its last frame, and places active sprites at world position minus camera. render
 * paints only active slots, and a spawn while all four are busy is dropped.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.PlacedSprite;
import unnamed.SpriteData;

public final class DustPool {
private int [] xs;
private int [] ys;
private PlacedSprite [] dusts;
private int [] states;
private int [] prevStates;
/**
 * Sizes every array in the constructor; changing it later would not resize them.
 */
private int capacity=4;
private Vector resourceNames;
/**
 * Camera position from the last update, also used by spawn so a new sprite gets screen coordinates
 * before the next update.
 */
private int cameraX, cameraY;

public DustPool(){
    resourceNames=new Vector();
    resourceNames.removeAllElements();
    resourceNames.addElement("/dust/dust.anu");
    resourceNames.addElement("/dust/1.png");

    this.dusts=new PlacedSprite[capacity];
    SpriteData sprite = ResourceLoader.loadSprite(resourceNames);
    xs = new int [capacity];
    ys = new int [capacity];
    states = new int [capacity];
    prevStates = new int [capacity];

    for(int i=0; i<capacity; i++)
    {
        dusts[i]=new PlacedSprite(sprite, -100, -100); // parked off-screen until spawned
    }
}

public final void update(int camX,int camY){
    cameraX=camX;
    cameraY=camY;

    for(int i=0; i<capacity; i++)
    {
        // The animation is set only when a slot's state differs from the last one applied; a state
        // outside 1 to 4 sets nothing but is still recorded.
        if(prevStates[i]!=states[i])
        {
            switch(states[i])
            {
                case 1:
                    dusts[i].setAnimation(1);
                    dusts[i].setFrame(-1);
                    break;
                case 2:
                    dusts[i].setAnimation(0);
                    dusts[i].setFrame(-1);
                    break;
                case 3:
                    dusts[i].setAnimation(2);
                    dusts[i].setFrame(-1);
                    break;
                case 4:
                    dusts[i].setAnimation(3);
                    dusts[i].setFrame(-1);
                    break;
            }

            prevStates[i]=states[i];
        }
    }

    for(int i=0; i<capacity; i++)
    {
        if(states[i]!=0)
        {
            PlacedSprite dust = dusts[i];
            // This check runs before advance, so the last frame has already been painted once when
            // the slot is freed.
            if(dust.getFrameIndex() == dust.getFrameCount() -1)
            {
                states[i]=0;
                // Clearing prevStates as well makes a later spawn with the same state count as a
                // change, so its animation is set again.
                prevStates[i]=0;
                xs[i]=-100;
                ys[i]=-100;
            }
        }
    }

    for(int i=0; i<capacity; i++)
    {
        if(states[i]!=0)
        {
            dusts[i].advance();
            dusts[i].setX(xs[i]-cameraX);
            dusts[i].setY(ys[i]-cameraY);
        }
    }

}

public final void render(Graphics g){
    for(int i=0; i<capacity; i++)
    {
        if(states[i]!=0)
            dusts[i].paint(g);
    }
}

/**
 * Passing 0 as state leaves the slot free.
 */
public final void spawn(int x, int y, int state){
        for(int i=0; i<capacity; i++)
        {
            if(states[i]==0)
            {
                states[i]=state;
                xs[i]=x;
                ys[i]=y;
                dusts[i].setX(xs[i]-cameraX);
                dusts[i].setY(ys[i]-cameraY);
                break;
            }
        }
    }
}
