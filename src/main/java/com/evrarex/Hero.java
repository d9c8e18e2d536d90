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
    private int [] bounds;
    private int velX;
    private int velY;
    private PlacedSprite sprite;
    // 0/1 idle, 2/3 walking, 4/5 one-shot animation, 6/7 climbing up/down, 8/9 timed action
    private int state;
    private int prevState;

    private int idleTimer;
    private int runTimer;
    private int offsetX;
    private int offsetY;
    private int layer;
    private boolean started;
    private int burstTimer;
    private int sleepTimer;

    // 0 faces left, 1 faces right
    private int facing;
    private int [] pathX = new int[1];
    private int [] pathY = new int[1];
    private int [] pathW = new int[1];
    private int [] pathH = new int[1];
    private int pathCount;
    private boolean active;
    private int sparkId;

    public Hero(SpriteData sprite,int i,int j,int l, int type){
        this.posX=i;
        this.posY=j;
        boxWidth=30;
        boxHeight=40;
        layer=l;

        if(type==25 || type==26)
            active=false;
        else
            active=true;

        this.sprite=new PlacedSprite(sprite,i,j);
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

               int floorY = GameProgress.tileMap.getMapHeight() + 50;
               if (maxPathX() != 0)
                   floorY = maxPathX();
               if (posY > floorY) {
                   posY = floorY;
               }
            }
        }


        if(started){
            switch(state){
               case 0:
                   facing=0;
                   idleTimer++;
                   if(idleTimer==20){
                       idleTimer=0;
                       state=3;
                   }
                   break;

               case 1:
                   facing=1;
                   runTimer++;
                   if(runTimer==20){
                       state=2;
                       runTimer=0;
                   }
                   break;

                case 2:
                    facing=0;

                    if (System.currentTimeMillis() % 13 == 0L && System.currentTimeMillis() % 49 == 0L)
                        state = 4;

                    boolean canRun = true;
                    if (facing == 0 && !GameProgress.tileMap.isPassable(posX - 10, posY)) canRun = false;
                    else if (facing == 1 && !GameProgress.tileMap.isPassable(posX + 10, posY)) canRun = false;
                    if (posX - 40 < 0) canRun = false;

                    if (!canRun) state = 0;

                    if (hasCeilingAbove() && System.currentTimeMillis() % 13 == 0L) {
                        state = 6;
                    }

                    if (hasGroundBelow() && System.currentTimeMillis() % 13 == 0L) {
                        state = 7;
                    }
                    break;

                case 3:
                    facing=1;

                    if (System.currentTimeMillis() % 13 == 0L && System.currentTimeMillis() % 49 == 0L)
                        state = 5;

                    canRun = true;
                    if (facing == 0 && !GameProgress.tileMap.isPassable(posX - 10, posY)) canRun = false;
                    else if (facing == 1 && !GameProgress.tileMap.isPassable(posX + 10, posY)) canRun = false;
                    if (posX + 40 > GameProgress.tileMap.getMapWidth()) canRun = false;

                    if (!canRun) state = 1;

                    if (hasCeilingAbove() && System.currentTimeMillis() % 13 == 0L) {
                        state = 6;
                    }

                    if (hasGroundBelow() && System.currentTimeMillis() % 13 == 0L) {
                        state = 7;
                    }
                    break;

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
                    if (!hasCeilingAbove()) {
                        state=0;

                        int floorY = GameProgress.tileMap.getMapHeight() + 50;
                        if (maxPathX() != 0)
                            floorY = maxPathX();
                        if (posY > floorY) {
                            posY = floorY;
                        }
                    }
                    break;

                case 7:
                    if (!hasGroundBelow()) {
                        state = 0;

                        int floorY = GameProgress.tileMap.getMapHeight() + 50;
                        if (maxPathX() != 0)
                            floorY = maxPathX();
                        if (posY > floorY) {
                            posY = floorY;
                        }
                    }
                    break;

                   case 8:
                    facing=0;
                    burstTimer++;

                    if(burstTimer>=130) {
                        burstTimer=0;
                    state=2;
                    }
                  break;

                  case 9:
                    facing=1;
                    sleepTimer++;

                    if(sleepTimer>=130) {
                        sleepTimer=0;
                    state=3;
                    }
                   break;
            }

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

            int [] a =new int[]{boxTop,boxBottom,boxLeft,boxRight,layer};
            GameProgress.addTrigger(1,a);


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

                if(state==8||state==9)
                sparkId=GameProgress.iceManager.createIce(posX+15, posY);

                if(prevState==8||prevState==9)
                GameProgress.iceManager.removeIce(sparkId);

                prevState=state;
            }

            sprite.setX(posX-offsetX);
            sprite.setY(posY-offsetY);
            sprite.advance();
        }
     }

    public final void render(Graphics g) {
        if(posX>offsetX && posX<offsetX+GameCanvas.screenWidth+50 && posY>offsetY && posY<offsetY+GameCanvas.screenHeight+50)
        sprite.paint(g);
    }

    public final int [] getBounds(){
        int [] bound={boxTop,boxBottom,boxLeft,boxRight};
        return bound;
    }

    private boolean hasCeilingAbove() {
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

    private boolean hasGroundBelow() {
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

    public final void setPath(int [][] newPath){
        this.pathCount=newPath.length;
        this.pathX=new int[pathCount];
        this.pathY=new int[pathCount];
        this.pathW=new int[pathCount];
        this.pathH=new int[pathCount];

        for(int i=0; i<pathCount; i++)
        {
            pathX[i]=newPath[i][0];
            pathY[i]=newPath[i][1];
            pathW[i]=newPath[i][2];
            pathH[i]=newPath[i][3];
        }
    }

    private int maxPathX(){
    int max = pathX[0];

    for(int i=0; i<pathCount; i++)
    {
        if(pathX[i]>max && pathX[i]!=0)
            max=pathX[i];
    }

    return max;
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

    public final boolean applyFacing(){
        if(state != 8 && state != 9 && state!=6 && state!=7 && active)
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

    public final boolean isActive(){
      return active;
    }

    public final void release(){
        sprite=null;
    }
}
