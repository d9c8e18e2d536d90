/*
 * Moves a screen-sized view rectangle over the tile map so that a target point stays inside its
 * middle band, and keeps it within the map edges. Each update sets the horizontal speed from the
 * facing direction and the vertical speed from where the target sits in thirds of the screen.
 * States 6 and 7 then override those speeds with a 20-call shake, after which the position moves
 * and is clamped. The constructor and reset read the map size from GameProgress.tileMap, so that
 * map must be set before either is called.
 */
package com.evrarex;

public final class PlayerMotion {

    //motion param
    private int posX;
    private int posY;
    private int width; //screen size
    private int height; //screen size
    private int speedX;
    private int speedY;
    private int frame;
    private int worldWidth;
    private int lastY;
    private int worldHeight;
    private boolean shakingLeft;
    private boolean shakingRight;
    private int stateTimer;
    private int leftTicks;
    private int leftPhaseTicks;
    private int rightTicks;
    private int rightPhaseTicks;
    private boolean leftPhase1 = false;
    private boolean leftPhase2 = false;
    private boolean rightPhase1 = false;
    private boolean rightPhase2 = false;

    private int maxSpeedX;
    private int maxSpeedY;

    /**
     * 2 scrolls left and 3 scrolls right; setDirection maps 0 and 1 onto these.
     */
    private int direction;
    /**
     * State 6 starts a horizontal shake and state 7 a vertical one inside update; when a shake
     * finishes, the state is set to 0.
     */
    private int state = 5;

    /**
     * constructor
     */
    public PlayerMotion(int x, int y) {
        posX = x;
        posY = y;
        direction = 3;

        width = GameCanvas.screenWidth;
        height = GameCanvas.screenHeight;
        frame = 0;

        lastY = 0;
        worldHeight = GameProgress.tileMap.getMapHeight();
        worldWidth = GameProgress.tileMap.getMapWidth();
    }

    /**
     * move the view toward the given x and y positions
     */
    public final void update(int xPos, int yPos) {

        //四个方向的判断
        if (direction == 2) {
            // With width 240 the threshold is posX + 160: a target left of it scrolls the view
            // left at maxSpeedX, or 10 when that is unset, and any other target sets the speed to
            // 0.
            if (xPos < posX + (width / 3 << 1)) {
                // While a shake runs, the follow speed is not applied, so the shake keeps control
                // of the speed.
                if (!shakingLeft&&!shakingRight) {
                    if (maxSpeedX != 0) {
                        speedX = -maxSpeedX;
                    } else {
                    speedX = -10;
                    }
                }

            } else {
                speedX = 0;
            }
        }
        if (direction == 3) {
            if (xPos > (posX + width / 3)) {
                if (!shakingLeft&&!shakingRight) {
                    if (maxSpeedX != 0) {
                        speedX = maxSpeedX;
                    } else {
                        speedX = 10;
                    }

                }
            } else {
                speedX = 0;
            }
        }

        // A target below two thirds of the screen scrolls down and one above one third scrolls up;
        // with height 320 the still band runs from posY+106 to posY+213.
        if (yPos > (posY + ((height << 1) / 3))) {
            if (!shakingLeft&&!shakingRight) {
                if (maxSpeedY != 0) {
                    speedY = maxSpeedY;
                } else {
                    speedY = 10;
                }
            }

        }
        if (yPos < (posY + (height / 3))) {
            if (!shakingLeft&&!shakingRight) {
                if (maxSpeedY != 0) {
                    speedY = -maxSpeedY;
                } else {
                    speedY = -10;
                }
            }
        }
        // Inside the band the vertical speed is zeroed, and this check runs before the shake code.
        if (yPos <= (posY + ((height << 1) / 3)) && yPos >= (posY + (height / 3))) {
            speedY = 0;
        }

        //set the shake information
        switch (state) {
        // The state stays 6 until the timer ends, so this case runs on every call; traced calls
        // give speedX 3, -3, 3, 3, -3, 3 and so on, and the 20th call ends with no movement.
        case 6:
            System.out.println("state is shake left_right");
            speedX = 3;
            speedY = 0;
            leftPhase1 = true;
            shakingLeft = true;
            break;
        // The vertical counterpart, which gives speedY -3, 3, -3 repeating; it shares stateTimer
        // with the horizontal shake.
        case 7:
            speedX = 0;
            speedY = -3;
            rightPhase1 = true;
            shakingRight = true;
            break;
            default:
                break;
        }

        //set the shake left and right motion
        if (shakingLeft) {
            if (leftPhase1) {
                leftPhaseTicks++;
                if (leftPhaseTicks == 2) {
                    leftPhase1 = false;
                    leftPhase2 = true;
                    speedX = -3;
                }
            }
            if (leftPhase2) {
                leftTicks++;
                if (leftTicks == 2) {
                    leftTicks = 0;
                    leftPhase2 = false;
                    leftPhase1 = true;
                    leftPhaseTicks = 0;
                    speedX = 3;
                }
            }
            stateTimer++;
            if (stateTimer == 20) {
                stateTimer = 0;
                leftPhaseTicks = 0;
                leftTicks = 0;
                shakingLeft = false;
                leftPhase2 = false;
                leftPhase1 = false;
                speedX = 0;
                speedY = 0;
                state = 0;
            }
        }
        if (shakingRight) {
            if (rightPhase1) {
                rightTicks++;
                if (rightTicks == 2) {
                    rightPhase1 = false;
                    rightPhase2 = true;
                    speedY = 3;
                }
            }
            if (rightPhase2) {
                rightPhaseTicks++;
                if (rightPhaseTicks == 2) {
                    rightPhaseTicks = 0;
                    rightPhase2 = false;
                    rightPhase1 = true;
                    rightTicks = 0;
                    speedY = -3;
                }
            }
            stateTimer++;
            if (stateTimer == 20) {
                stateTimer = 0;
                rightTicks = 0;
                rightPhaseTicks = 0;
                shakingRight = false;
                rightPhase1 = false;
                rightPhase2 = false;
                speedX = 0;
                speedY = 0;
                state = 0;
            }
        }
        if(shakingRight||shakingLeft){
        }

        // Speeds are applied once per call, and the position is then clamped to the map.
        posX += speedX;
        posY += speedY;

        //check the left side and right side of the map borders
        if (posX + width >= worldWidth) {
            posX = worldWidth - width;
        }

        if (posX <= 0) {
            posX = 0;
        }

        //check two side of the map borders
        if (posY + height > worldHeight) {
            posY = worldHeight - height;
        }
        if (posY < 0) {
            posY = 0;
        }
    }

    public final int getX() {
        return posX;
    }

    public final int getY() {
        return posY;
    }

    /**
     * set the speed of player and the max speed when he run
     * set the x speed
     */
    public final void setSpeedX(int speed) {
        // Only the magnitude is stored, and update supplies the sign; 0 makes update fall back to
        // 10.
        speed = Math.abs(speed);
        maxSpeedX = speed;

    }

    /**
     * Any other value leaves the direction unchanged.
     */
    public final void setDirection(int dir) {
        if (dir == 0) {
            direction = 2;
        }

        if (dir == 1) {
            direction = 3;
        }
    }

    /**
     * set the y speed
     */
    public final void setSpeedY(int speed) {
        speed = Math.abs(speed);
        maxSpeedY = speed;
    }

    /**
     * reset all the motion's information
     */
    public final void reset(int x, int y) {
        // Speeds, shake state and direction carry over; only the position and the map size for the
        // new map are reset.
        posX = x;
        posY = y;
        frame = 0;
        lastY = 0;
        worldWidth = GameProgress.tileMap.getMapWidth();
        worldHeight = GameProgress.tileMap.getMapHeight();
    }
}
