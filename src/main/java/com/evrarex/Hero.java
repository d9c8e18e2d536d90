/*
 * Runs one character on a tile map as a ten-state machine: idle, walking, a one-shot animation,
 * climbing up or down, and frozen, each in a left and right form. Before it has settled, each
 * update drops it 5 pixels until a probe near its feet finds a passable point. After that, each
 * update chooses the next state, sets a velocity from it, moves and clamps the position, rebuilds
 * the 30 by 40 box and reports it to GameProgress with the index. On a state change it swaps the
 * animation and creates or removes ice. setZones supplies zone tops that cap the floor after
 * settling and after a climb.
 */
package com.evrarex;

import javax.microedition.lcdui.Graphics;

import unnamed.PlacedSprite;
import unnamed.SpriteData;

public final class Hero {
    private int posX;
    private int posY;

    private int boxTop;
    private int boxBottom;
    private int boxLeft;
    private int boxRight;
    private int boxWidth;
    private int boxHeight;
    /**
     * Box edges in the order top, bottom, left, right, kept up to date each update; getBounds
     * builds a fresh array instead of returning this one.
     */
    private int [] bounds;
    private int velX;
    private int velY;
    private PlacedSprite sprite;
    // 0/1 idle, 2/3 walking, 4/5 one-shot animation, 6/7 climbing up/down, 8/9 frozen
    private int state;
    private int prevState;

    /**
     * Counts updates spent idle; at 20 the hero walks off the opposite way, so idle-left (0) turns
     * into walking right (3) and idle-right (1) into walking left (2).
     */
    private int idleLeftTimer;
    private int idleRightTimer;
    private int offsetX;
    private int offsetY;
    private int index;
    private boolean started;
    /**
     * Frozen states last 130 updates, then the hero walks on in the direction it faced.
     */
    private int frozenLeftTimer;
    private int frozenRightTimer;

    // 0 faces left, 1 faces right
    private int facing;
    /**
     * Each zone array starts as one zero entry, so maxZoneTop returns 0, meaning no zone cap,
     * until setZones is called.
     */
    private int [] zoneTop = new int[1];
    private int [] zoneBottom = new int[1];
    private int [] zoneLeft = new int[1];
    private int [] zoneRight = new int[1];
    private int zoneCount;
    private boolean freezable;
    /**
     * Id returned by createIce when freezing, handed back to removeIce when the frozen state ends.
     */
    private int iceId;

    /**
     * posY is the bottom of the box and posX its left edge; for x=100, y=200 the box spans top
     * 160, bottom 200, left 100, right 130. Types 25 and 26 can never be frozen.
     */
    public Hero(SpriteData sprite,int x,int y,int index, int type){
        this.posX=x;
        this.posY=y;
        boxWidth=30;
        boxHeight=40;
        this.index=index;

        if(type==25 || type==26)
            freezable=false;
        else
            freezable=true;

        this.sprite=new PlacedSprite(sprite,x,y);
        this.sprite.setAnimation(0);
        this.sprite.setFrame(0);

        boxTop=(posY-boxHeight);
        boxBottom=posY;
        boxRight=(posX+boxWidth);
        boxLeft=posX;

        this.bounds=new int[4];
        this.bounds[0]=boxTop;
        this.bounds[1]=boxBottom;
        this.bounds[2]=boxLeft;
        this.bounds[3]=boxRight;
    }

    public final void update(int camX, int camY) {
        offsetX=camX;
        offsetY=camY;

        // Probes a 10 by 10 square, x from posX+5 to posX+14 and y from posY to posY+9, and
        // settles once isPassable reports true at any point there.
        if(!started){
          posY+=5;
          boolean isTouching=false;

            outerLoop:
            for(int dx=0; dx<10; dx++)
            {
                for(int dy=0; dy<10; dy++)
                {
                    if(GameProgress.tileMap.isPassable(posX+dx+5, posY+dy)==true)
                    {
                        isTouching=true;
                        break outerLoop;
                    }
                }
            }

            if(isTouching){
               posY+=10;
               started=true;

               // Floor cap: map height plus 50, or the largest nonzero zone top if there is one;
               // with tops 0, 120 and 300 the cap is 300.
               int floorY = GameProgress.tileMap.getMapHeight() + 50;
               if (maxZoneTop() != 0)
                   floorY = maxZoneTop();
               if (posY > floorY) {
                   posY = floorY;
               }
            }
        }


        if(started){
            switch(state){
               case 0:
                   facing=0;
                   idleLeftTimer++;
                   if(idleLeftTimer==20){
                       idleLeftTimer=0;
                       state=3;
                   }
                   break;

               case 1:
                   facing=1;
                   idleRightTimer++;
                   if(idleRightTimer==20){
                       state=2;
                       idleRightTimer=0;
                   }
                   break;

                case 2:
                    facing=0;

                    // Two separate clock reads; if both give the same value, the one-shot fires
                    // only on multiples of both 13 and 49, such as 637 ms.
                    if (System.currentTimeMillis() % 13 == 0L && System.currentTimeMillis() % 49 == 0L)
                        state = 4;

                    boolean canRun = true;
                    // facing was just set to 0, so only the first test applies, looking 10 pixels
                    // ahead; walking left also stops within 40 pixels of x=0.
                    if (facing == 0 && !GameProgress.tileMap.isPassable(posX - 10, posY)) canRun = false;
                    else if (facing == 1 && !GameProgress.tileMap.isPassable(posX + 10, posY)) canRun = false;
                    if (posX - 40 < 0) canRun = false;

                    if (!canRun) state = 0;

                    // Later assignments win: a block sends the hero to idle, a ladder above then
                    // overrides that with climbing up, and a ladder below overrides both.
                    if (hasLadderAbove() && System.currentTimeMillis() % 13 == 0L) {
                        state = 6;
                    }

                    if (hasLadderBelow() && System.currentTimeMillis() % 13 == 0L) {
                        state = 7;
                    }
                    break;

                case 3:
                    facing=1;

                    if (System.currentTimeMillis() % 13 == 0L && System.currentTimeMillis() % 49 == 0L)
                        state = 5;

                    // Mirror of walking left, with the 40-pixel margin measured against the map
                    // width.
                    canRun = true;
                    if (facing == 0 && !GameProgress.tileMap.isPassable(posX - 10, posY)) canRun = false;
                    else if (facing == 1 && !GameProgress.tileMap.isPassable(posX + 10, posY)) canRun = false;
                    if (posX + 40 > GameProgress.tileMap.getMapWidth()) canRun = false;

                    if (!canRun) state = 1;

                    if (hasLadderAbove() && System.currentTimeMillis() % 13 == 0L) {
                        state = 6;
                    }

                    if (hasLadderBelow() && System.currentTimeMillis() % 13 == 0L) {
                        state = 7;
                    }
                    break;

                // Holds until the sprite shows its last frame, read before this update's advance,
                // then resumes walking the same way.
                case 4:
                    facing=0;

                    if(sprite.getFrameIndex()==sprite.getFrameCount()-1)
                    state=2;
                    break;

                case 5:
                    facing=1;

                    if(sprite.getFrameIndex()==sprite.getFrameCount()-1)
                    state=3;
                    break;

                case 6:
                    // Climbing ends in idle-left whichever way the hero faced, and posY is pulled
                    // back to the floor cap.
                    if (!hasLadderAbove()) {
                        state=0;

                        int floorY = GameProgress.tileMap.getMapHeight() + 50;
                        if (maxZoneTop() != 0)
                            floorY = maxZoneTop();
                        if (posY > floorY) {
                            posY = floorY;
                        }
                    }
                    break;

                case 7:
                    if (!hasLadderBelow()) {
                        state = 0;

                        int floorY = GameProgress.tileMap.getMapHeight() + 50;
                        if (maxZoneTop() != 0)
                            floorY = maxZoneTop();
                        if (posY > floorY) {
                            posY = floorY;
                        }
                    }
                    break;

                   // Frozen: no movement until the timer reaches 130; freeze is what enters this
                   // state, and it is entered only from non-climbing states.
                   case 8:
                    facing=0;
                    frozenLeftTimer++;

                    if(frozenLeftTimer>=130) {
                        frozenLeftTimer=0;
                    state=2;
                    }
                  break;

                  case 9:
                    facing=1;
                    frozenRightTimer++;

                    if(frozenRightTimer>=130) {
                        frozenRightTimer=0;
                    state=3;
                    }
                   break;
            }

            // Only walking and climbing move, at 5 pixels per update: left is -5 x, right +5 x, up
            // -5 y, down +5 y.
            switch(state){
                case 0:
                    velX=0;
                    velY=0;
                    break;

                case 1:
                    velX=0;
                    velY=0;
                    break;

                case 2:
                    velX=-5;
                    velY=0;
                    break;

                case 3:
                    velX=5;
                    velY=0;
                    break;

                case 4:
                    velX=0;
                    velY=0;
                    break;

                case 5:
                    velX=0;
                    velY=0;
                    break;

                case 6:
                    velX=0;
                    velY=-5;
                    break;

                case 7:
                    velX=0;
                    velY=5;
                    break;

                case 8:
                    velY=0;
                    velX=0;
                    break;

                case 9:
                    velY=0;
                    velX=0;
                    break;
            }

            // After moving, posX is clamped so the 30-pixel box stays within the map width and
            // posY to 0 to map height; this clamp uses map height itself, unlike the +50 cap used
            // on settling and after a climb.
            posX += velX;
            posY += velY;

            // RIGHT BOUND
            if(posX+boxWidth>GameProgress.tileMap.getMapWidth())
                posX=GameProgress.tileMap.getMapWidth()-boxWidth;

            // LEFT BOUND
            if(posX<0)
                posX=0;

            // FLOOR BOUND
            if(posY>GameProgress.tileMap.getMapHeight())
                posY=GameProgress.tileMap.getMapHeight();

            // TOP BOUND
            if(posY<0)
            posY=0;

            boxTop=(posY-boxHeight);
            boxBottom=posY;
            boxRight=(posX+boxWidth);
            boxLeft=posX;

            bounds[0]=boxTop;
            bounds[1]=boxBottom;
            bounds[2]=boxLeft;
            bounds[3]=boxRight;

            // A fresh five-entry array every update: box top, bottom, left, right, then this
            // hero's index, reported with 1 as the first argument.
            int [] a =new int[]{boxTop,boxBottom,boxLeft,boxRight,index};
            GameProgress.addTrigger(1,a);


            // Animations change only on a state change, so the running animation is not restarted
            // every update.
            if(prevState!=state){
                switch(state){
                    case 0:
                        sprite.setAnimation(0);
                        sprite.setFrame(0);
                        break;

                    case 1:
                        sprite.setAnimation(1);
                        sprite.setFrame(0);
                        break;

                    case 2:
                        sprite.setAnimation(2);
                        sprite.setFrame(0);
                        break;

                    case 3:
                        sprite.setAnimation(3);
                        sprite.setFrame(0);
                        break;

                    case 4:
                        sprite.setAnimation(4);
                        sprite.setFrame(-1);
                        break;

                    case 5:
                        sprite.setAnimation(5);
                        sprite.setFrame(-1);
                        break;

                    case 6:
                        sprite.setAnimation(6);
                        sprite.setFrame(0);
                        break;

                    case 7:
                        sprite.setAnimation(7);
                        sprite.setFrame(0);
                        break;

                    case 8:
                        sprite.setAnimation(8);
                        sprite.setFrame(0);
                        break;

                    case 9:
                        sprite.setAnimation(9);
                        sprite.setFrame(0);
                        break;
                }

                // Ice is placed at posX+15, the middle of the 30-pixel box, at foot level; frozen
                // states only lead to walking, so one change never both creates and removes ice.
                if(state==8||state==9)
                iceId=GameProgress.iceManager.createIce(posX+15, posY);

                if(prevState==8||prevState==9)
                GameProgress.iceManager.removeIce(iceId);

                prevState=state;
            }

            // Sprite goes to screen position, world minus camera, and advances last, so the next
            // update's frame checks see the frame painted in between.
            sprite.setX(posX-offsetX);
            sprite.setY(posY-offsetY);
            sprite.advance();
        }
     }

    public final void render(Graphics g) {
        // Strict comparisons: a hero exactly at the camera's left or top edge is not drawn, and
        // drawing continues up to 50 pixels past the screen's right and bottom.
        if(posX>offsetX && posX<offsetX+GameCanvas.screenWidth+50 && posY>offsetY && posY<offsetY+GameCanvas.screenHeight+50)
        sprite.paint(g);
    }

    /**
     * Returns a new array each call, so callers may change it without touching the hero.
     */
    public final int [] getBounds(){
        int [] bound={boxTop,boxBottom,boxLeft,boxRight};
        return bound;
    }

    /**
     * Probes x from posX+5 to posX+14 and y from posY-10 to posY-14, a band just above the feet.
     */
    private boolean hasLadderAbove() {
        for(int dx=0; dx<10; dx++)
        {
            for(int dy=5; dy<10; dy++)
            {
                if(GameProgress.tileMap.isLadderAt(posX+dx+5, posY-dy-5)==true)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Probes the same x range at y from posY to posY+9, at and below the feet.
     */
    private boolean hasLadderBelow() {
        for(int dx=0; dx<10; dx++)
        {
            for(int dy=0; dy<10; dy++)
            {
                if(GameProgress.tileMap.isLadderAt(posX+dx+5, posY+dy)==true)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each row must hold at least four values: top, bottom, left, right. Only the tops are read in
     * this class, by maxZoneTop, which needs at least one zone.
     */
    public final void setZones(int [][] zones){
        this.zoneCount=zones.length;
        this.zoneTop=new int[zoneCount];
        this.zoneBottom=new int[zoneCount];
        this.zoneLeft=new int[zoneCount];
        this.zoneRight=new int[zoneCount];

        for(int i=0; i<zoneCount; i++)
        {
            zoneTop[i]=zones[i][0];
            zoneBottom[i]=zones[i][1];
            zoneLeft[i]=zones[i][2];
            zoneRight[i]=zones[i][3];
        }
    }

    /**
     * Starts from the first top even if it is 0 and keeps any larger nonzero top; all zeros give
     * 0.
     */
    private int maxZoneTop(){
    int maxTop = zoneTop[0];

    for(int i=0; i<zoneCount; i++)
    {
        if(zoneTop[i]>maxTop && zoneTop[i]!=0)
            maxTop=zoneTop[i];
    }

    return maxTop;
    }

    public final boolean canMove(){
      if (state != 8 && state != 9)
        return true;
      return false;
    }

    public final boolean isClimbing(){
        if (state != 6 && state != 7)
        return false;
      return true;
     }

    /**
     * Ignored while frozen, climbing or not freezable; otherwise the state is picked from facing
     * and takes effect on the next update. Returns true in every case.
     */
    public final boolean freeze(){
        if(state != 8 && state != 9 && state!=6 && state!=7 && freezable)
        {
            switch(facing)
            {
                case 0:
                    state=8;
                    break;
                case 1:
                    state=9;
                    break;
            }
        }
      return true;
    }

    public final boolean canFreeze(){
      return freezable;
    }

    /**
     * After this, update and render would reach a null sprite, so neither should be called again.
     */
    public final void release(){
        sprite=null;
    }
}
