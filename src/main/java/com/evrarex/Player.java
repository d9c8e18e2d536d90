/*
 * Platformer hero advanced once per frame by update(). Key bits from GameCanvas pick a state
 * number, and the state sets velocity and gravity. Position is then integrated and clamped to the
 * ground and map, and the animation follows the state. Paired states split by facing 0 or 1: 0/1
 * stand, 2/3 walk, 4/5 rise, 6/7 fall. 8 climbs up, 9 climbs down and 12 hangs on a ladder;
 * startHurt sets 10 and takeHit sets 11 at zero lives. Ground comes from setZones and from land(),
 * whose flag the next update consumes.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.PlacedSprite;

/**
 * The main player class.
 */
public final class Player {
    private int state;
    /**
     * frameState and lastState both trail state but are updated at different points of update().
     * lastState changes right after the entry effects, and frameState after the animation block,
     * so changes made by the per-state checks still reach the animation block in the same update.
     */
    private int frameState;
    private int lastState;
    private int frameIndex;
    private PlacedSprite sprite;
    private Vector imagePaths = new Vector();
    private int posX;
    private int posY;
    /**
     * Added to velY every update. It is 5 in the standing, walking, jumping, falling and dead
     * states and 0 in the ladder states and state 10.
     */
    private int gravity = 5;
    private int velX;
    private int velY;
    /**
     * maxVelX bounds horizontal speed both ways, but maxVelY only bounds downward speed, so a
     * jump's -30 is not clamped.
     */
    private int maxVelX = 15;
    private int maxVelY = 15;
    private int hitTop;
    private int feetY;
    private int hitLeft;
    private int hitRight;
    private int facing;
    /**
     * Air-control ramp. In states 4 to 7, each held direction frame adds it to velX and then
     * increments it, capped at maxJumpFrames, so the pushes run 0, 1, 2, 3, 3 and so on.
     */
    private int jumpFrames = 0;
    private int maxJumpFrames = 3;
    private int camX;
    private int camY;
    /**
     * While hurt is set, the sprite blinks and takeHit does nothing, for 50 updates counted by
     * hurtTimer.
     */
    private boolean hurt;
    private int lives;
    private int hurtTimer;
    private int maxPosX;
    /**
     * The map height. posY is clamped to it, and a ground state starts falling when the ground
     * limit exceeds it.
     */
    private int groundY;
    private int width;
    private int height;
    /**
     * Zone values are stored column by column. The one-element zero defaults make maxZoneTop
     * return 0 until setZones is called.
     */
    private int zoneCount;
    private int[] zoneTop = new int[1];
    private int[] zoneBottom = new int[1];
    private int[] zoneLeft = new int[1];
    private int[] zoneRight = new int[1];
    /**
     * Set by land() and cleared by consumeLanded(), so one landing suppresses one fall check.
     */
    private boolean landedFlag;
    /**
     * After a walk stops, shakeTimer counts down from 10 and moves posX by its value each update
     * in the flagged direction.
     */
    private int shakeTimer;
    private boolean shakingLeft;
    private boolean shakingRight;
    /**
     * x of the ladder cell found by the last ladder search; climbing eases posX toward it.
     */
    private int ladderAboveX;
    private int ladderBelowX;

    /**
     * Starts in state 7 so the player drops to the ground. lastState and frameState are still 0,
     * so the first update sets animation 7.
     */
    public Player(int startX, int startY) {
        this.lives = 6;
        this.shakingLeft = false;
        this.shakingRight = false;
        this.posX = startX;
        this.posY = startY;
        this.landedFlag = false;
        // The map width and height bound posX and posY, and reset() reads them again.
        this.maxPosX = GameProgress.tileMap.getMapWidth();
        this.groundY = GameProgress.tileMap.getMapHeight();
        this.width = 20;
        this.height = 43;
        // The name comes first, then the sheet images, the layout that ImageLoader.loadFrames
        // reads.
        this.imagePaths.addElement("/hero.anu");
        this.imagePaths.addElement("/1.png");
        this.imagePaths.addElement("/2.png");
        this.sprite = new PlacedSprite(ResourceLoader.loadSprite(this.imagePaths),
            startX, startY);
        this.sprite.setAnimation(0);
        this.sprite.setLoopTarget(0);
        this.state = 7;
    }

    /**
     * Runs one update in a fixed order: input to state, entry effects, per-state checks, velocity
     * and gravity, shake, movement and clamping, ladder centering, hitbox, animation and dust,
     * then hurt timing. The camera offset is used only to place the sprite; posX and posY stay in
     * world coordinates.
     */
    public final void update(int cameraX, int cameraY) {
        this.camX = cameraX;
        this.camY = cameraY;
        // First direction group (bits 4096 or 16, pressed or held) sets facing 0. Ground states
        // start walking as state 2, and in the air 5 turns to 4 and 7 to 6.
        if((GameCanvas.keysPressed & 4096) != 0 || (GameCanvas.keysHeld & 4096) != 0
            || (GameCanvas.keysPressed & 16) != 0 || (GameCanvas.keysHeld & 16) != 0) {
            this.facing = 0;
            switch(this.state) {
                case 0:
                case 1:
                case 2:
                case 3:
                    this.state = 2;
                    break;
                case 4:
                case 6:
                default:
                    break;
                case 5:
                    this.state = 4;
                    break;
                case 7:
                    this.state = 6;
            }

            // In the air the push grows along the jumpFrames ramp, while in states 8 and 9 velX is
            // set to -7.
            switch(this.state) {
                case 4:
                case 5:
                case 6:
                case 7:
                    if(this.jumpFrames >= this.maxJumpFrames) {
                        this.jumpFrames = this.maxJumpFrames;
                    }

                    this.velX -= this.jumpFrames;
                    ++this.jumpFrames;
                    break;
                case 8:
                    this.velX = -7;
                    break;
                case 9:
                    this.velX = -7;
            }
        }

        // Second group (bits 2048 or 256). From the ground it starts a downward climb when
        // findLadderBelow hits, and in the air it turns 4 to 5 and 6 to 7. From hang state 12 it
        // resumes climbing down.
        if((GameCanvas.keysPressed & 2048) != 0 || (GameCanvas.keysHeld & 2048) != 0
            || (GameCanvas.keysPressed & 256) != 0 || (GameCanvas.keysHeld & 256) != 0) {
            switch(this.state) {
                case 0:
                case 1:
                case 2:
                case 3:
                    if(this.findLadderBelow()) {
                        this.state = 9;
                    }
                    break;
                case 4:
                    this.state = 5;
                    break;
                case 5:
                default:
                    break;
                case 6:
                    this.state = 7;
                    break;
                case 7:
            }

            if(this.state == 12) {
                this.state = 9;
            }
        }

        // Third group (bits 8192 or 64) mirrors the first with facing 1. Ground states go to
        // walking state 3, air states turn to 5 and 7, and the ramp is added to velX instead of
        // subtracted.
        if((GameCanvas.keysPressed & 8192) != 0 || (GameCanvas.keysHeld & 8192) != 0
            || (GameCanvas.keysPressed & 64) != 0 || (GameCanvas.keysHeld & 64) != 0) {
            this.facing = 1;
            switch(this.state) {
                case 0:
                case 1:
                case 2:
                case 3:
                    this.state = 3;
                    break;
                case 4:
                    this.state = 5;
                    break;
                case 5:
                default:
                    break;
                case 6:
                    this.state = 7;
                    break;
                case 7:
            }

            switch(this.state) {
                case 4:
                case 5:
                case 6:
                case 7:
                    if(this.jumpFrames >= this.maxJumpFrames) {
                        this.jumpFrames = this.maxJumpFrames;
                    }

                    this.velX += this.jumpFrames;
                    ++this.jumpFrames;
                default:
                    break;
                case 8:
                    break;
                case 9:
            }
        }

        // Holding bits 1024 or 4 resumes climbing up from hang state 12.
        if((GameCanvas.keysPressed & 1024) != 0 || (GameCanvas.keysHeld & 1024) != 0
            || (GameCanvas.keysPressed & 4) != 0 || (GameCanvas.keysHeld & 4) != 0) {
            switch(this.state) {
                case 8:
                    this.velY = -7;
                    break;
                case 9:
                    this.velY = -7;
                default:
                    break;
                case 12:
                    this.state = 8;
            }
        }

        // Only a fresh press, not a held key, starts a jump or climb from the ground, so holding
        // the key does not jump again after landing. A ladder above takes priority over jumping.
        if((GameCanvas.keysPressed & 1024) != 0 || (GameCanvas.keysPressed & 4) != 0) {
            switch(this.state) {
                case 0:
                case 1:
                case 2:
                case 3:
                    if(this.findLadderAbove()) {
                        this.state = 8;
                        break;
                    }

                    if(this.facing == 0) {
                        this.state = 4;
                        break;
                    }

                    this.state = 5;
                    break;
                default:
                    break;
            }
        }

        // A walk ends only when the released key matches the walking direction; for example,
        // releasing the first group while in state 3 keeps state 3.
        if(((GameCanvas.keysReleased & 4096) != 0 || (GameCanvas.keysReleased & 16) != 0)
            && this.state == 2) {
            this.state = 0;
        }

        if(((GameCanvas.keysReleased & 8192) != 0 || (GameCanvas.keysReleased & 64) != 0)
            && this.state == 3) {
            this.state = 1;
        }

        // Any direction release restarts the air-control ramp at 0, and while falling it also
        // cancels horizontal speed so the fall turns vertical.
        if((GameCanvas.keysReleased & 4096) != 0 || (GameCanvas.keysReleased & 8192) != 0
            || (GameCanvas.keysReleased & 16) != 0 || (GameCanvas.keysReleased & 64) != 0) {
            this.jumpFrames = 0;
            switch(this.state) {
                case 6:
                    this.velX = 0;
                    break;
                case 7:
                    this.velX = 0;
                default:
                    break;
                case 8:
                    break;
                case 9:
            }
        }

        // Releasing any vertical key while climbing parks the player in hang state 12, where
        // velocity and gravity are 0.
        if((GameCanvas.keysReleased & 1024) != 0 || (GameCanvas.keysReleased & 2048) != 0
            || (GameCanvas.keysReleased & 4) != 0 || (GameCanvas.keysReleased & 256) != 0) {
            switch(this.state) {
                case 8:
                    this.state = 12;
                    break;
                case 9:
                    this.state = 12;
                default:
                    break;
                case 12:
            }
        }

        // Entry effects run once per state change. lastState is updated here, before the checks
        // below, so a change made by those checks gets its entry effects on the next update.
        if(this.lastState != this.state) {
            switch(this.state) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                case 10:
                case 11:
                default:
                    break;
                case 4:
                case 5:
                    // Launch only when entering a jump from a non-jump state, so turning between 4
                    // and 5 mid-air does not launch again. With gravity added in the same update,
                    // velY runs -25, -20, -15, -10, -5, 0, a rise of 75 px.
                    if(this.lastState != 4 && this.lastState != 5) {
                        this.velY = -30;
                    }
                    break;
                case 8:
                    this.velX = 0;
                    this.velY = 0;
                    break;
                case 9:
                    this.velX = 0;
                    this.velY = 0;
                    break;
                case 12:
            }

            this.lastState = this.state;
        }

        switch(this.state) {
            case 0:
                // A ground state falls when no land() has come since the last check and the ground
                // limit exceeds groundY. That holds whenever no zone top is nonzero, because the
                // limit is then groundY + 50.
                if(!this.consumeLanded()
                    && this.getGroundLimit() > this.groundY) {
                    this.state = 6;
                }
                break;
            case 1:
                if(!this.consumeLanded()
                    && this.getGroundLimit() > this.groundY) {
                    this.state = 7;
                }
                break;
            case 2:
                if(!this.consumeLanded()
                    && this.getGroundLimit() > this.groundY) {
                    this.state = 6;
                }
                break;
            case 3:
                if(!this.consumeLanded()
                    && this.getGroundLimit() > this.groundY) {
                    this.state = 7;
                }
                break;
            // When velY is still negative, state 4 falls through to the state 5 test. That test
            // also needs velY >= 0, so nothing changes there.
            case 4:
                if(this.velY >= 0) {
                    this.state = 6;
                    break;
                }
            case 5:
                if(this.velY >= 0) {
                    this.state = 7;
                }
                break;
            default:
                break;
            case 6:
                // A fall ends when posY reaches the ground limit; land() can end it sooner.
                if(this.posY >= this.getGroundLimit()) {
                    this.state = 0;
                }
                break;
            case 7:
                if(this.posY >= this.getGroundLimit()) {
                    this.state = 1;
                }
                break;
            case 8:
                // Climbing stops when the ladder search no longer hits, and the player returns to
                // the standing state for the current facing.
                if(!this.findLadderAbove()) {
                    if(this.facing == 0) {
                        this.state = 0;
                    } else {
                        this.state = 1;
                    }
                }
                break;
            case 9:
                if(!this.findLadderBelow()) {
                    if(this.facing == 0) {
                        this.state = 0;
                    } else {
                        this.state = 1;
                    }
                }
        }

        // Walking sets a fixed velX of -10 or 10, climbing sets velY to -7 or 7, and jump and fall
        // states keep the velocity built up by input and gravity.
        switch(this.state) {
            case 0:
                this.velX = 0;
                this.velY = 0;
                break;
            case 1:
                this.velX = 0;
                this.velY = 0;
                break;
            case 2:
                this.velX = -10;
                this.velY = 0;
                break;
            case 3:
                this.velX = 10;
                this.velY = 0;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                break;
            case 8:
                this.velY = -7;
                break;
            case 9:
                this.velY = 7;
                break;
            case 10:
                this.velX = 0;
                this.velY = 0;
                break;
            case 11:
                this.velX = 0;
                this.velY = 0;
                break;
            case 12:
                this.velX = 0;
                this.velY = 0;
        }

        switch(this.state) {
            case 0:
                this.gravity = 5;
                break;
            case 1:
                this.gravity = 5;
                break;
            case 2:
                this.gravity = 5;
                break;
            case 3:
                this.gravity = 5;
                break;
            case 4:
                this.gravity = 5;
                break;
            case 5:
                this.gravity = 5;
                break;
            case 6:
                this.gravity = 5;
                break;
            case 7:
                this.gravity = 5;
                break;
            case 8:
                this.gravity = 0;
                break;
            case 9:
                this.gravity = 0;
                break;
            case 10:
                this.gravity = 0;
                break;
            case 11:
                this.gravity = 5;
                break;
            case 12:
                this.gravity = 0;
        }

        // Gravity is added before the clamp, so a fall speeds up by 5 per update until velY holds
        // at 15.
        this.velY += this.gravity;
        if(this.velY >= this.maxVelY) {
            this.velY = this.maxVelY;
        }

        if(this.velX < -this.maxVelX) {
            this.velX = -this.maxVelX;
        }

        if(this.velX > this.maxVelX) {
            this.velX = this.maxVelX;
        }

        // The timer counts down before it is used. A timer of 10 moves the player 9, 8, ..., 1, 0
        // px on the following updates, 45 px in all, and the flags clear once it drops below 0.
        --this.shakeTimer;
        if(this.shakeTimer < 0) {
            this.shakeTimer = 0;
            this.shakingLeft = false;
            this.shakingRight = false;
        }

        if(this.shakingLeft) {
            this.posX -= this.shakeTimer;
            GameProgress.dustPool.spawn(this.posX, this.posY, 3);
        }

        if(this.shakingRight) {
            this.posX += this.shakeTimer;
            GameProgress.dustPool.spawn(this.posX, this.posY, 4);
        }

        // After integrating, the ground limit stops a fall except in state 9, so a downward climb
        // can pass it. The map bounds are applied next, keeping the 20 px width inside maxPosX.
        this.posX += this.velX;
        this.posY += this.velY;
        if(this.posY > this.getGroundLimit() && this.state != 9) {
            this.posY = this.getGroundLimit();
        }

        if(this.posX + this.width > this.maxPosX) {
            this.posX = this.maxPosX - this.width;
        }

        if(this.posX < 0) {
            this.posX = 0;
        }

        if(this.posY > this.groundY) {
            this.posY = this.groundY;
        }

        if(this.posY < 0) {
            this.posY = 0;
        }

        // While climbing, posX moves 2 px per update toward the ladder cell x until it is within 3
        // px, and the shake is cancelled.
        if(this.state == 8) {
            this.shakeTimer = 0;
            if(Math.abs(this.posX - this.ladderAboveX) > 3) {
                if(this.posX > this.ladderAboveX) {
                    this.posX -= 2;
                }

                if(this.posX < this.ladderAboveX) {
                    this.posX += 2;
                }
            }
        }

        if(this.state == 9) {
            this.shakeTimer = 0;
            if(Math.abs(this.posX - this.ladderBelowX) > 3) {
                if(this.posX > this.ladderBelowX) {
                    this.posX -= 2;
                }

                if(this.posX < this.ladderBelowX) {
                    this.posX += 2;
                }
            }
        }

        // posY is the feet line. The box spans height 43 above it and width 20 to the right of
        // posX, in the same top, bottom, left, right order as setZones rows.
        this.hitTop = this.posY - this.height;
        this.feetY = this.posY;
        this.hitLeft = this.posX;
        this.hitRight = this.posX + this.width;
        // The animation index equals the state number for 0 to 11. State 12 is handled after this
        // block by freezing animation 9 on frame 2.
        if(this.frameState != this.state) {
            switch(this.state) {
                case 0:
                    this.sprite.setAnimation(0);
                    this.frameIndex = 0;
                    this.sprite.setLoopTarget(0);
                    break;
                case 1:
                    this.frameIndex = 1;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 2:
                    this.frameIndex = 2;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 3:
                    this.frameIndex = 3;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 4:
                    this.frameIndex = 4;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 5:
                    this.frameIndex = 5;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 6:
                    this.frameIndex = 6;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 7:
                    this.frameIndex = 7;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 8:
                    this.frameIndex = 8;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 9:
                    this.frameIndex = 9;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 10:
                    this.frameIndex = 10;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
                    break;
                case 11:
                    this.frameIndex = 11;
                    this.sprite.setAnimation(this.frameIndex);
                    this.sprite.setLoopTarget(0);
            }

            // Dust on transitions: kind 1 on landing from a fall, kind 2 on takeoff from standing
            // (28 px below posY), and kinds 3 and 4 on starting to walk. Stopping a walk starts
            // the shake slide in the direction of that walk.
            if((this.frameState == 6 || this.frameState == 7)
                && (this.state == 0 || this.state == 1)) {
                GameProgress.dustPool.spawn(this.posX, this.posY, 1);
            }

            if((this.frameState == 0 || this.frameState == 1)
                && (this.state == 4 || this.state == 5)) {
                GameProgress.dustPool.spawn(this.posX, this.posY + 28, 2);
            }

            if(this.state == 2) {
                GameProgress.dustPool.spawn(this.posX, this.posY, 3);
            }

            if(this.state == 3) {
                GameProgress.dustPool.spawn(this.posX, this.posY, 4);
            }

            if(this.frameState == 2 && this.state == 0) {
                this.shakingLeft = true;
                this.shakeTimer = 10;
            }

            if(this.frameState == 3 && this.state == 1) {
                this.shakingRight = true;
                this.shakeTimer = 10;
            }

            this.frameState = this.state;
        }

        this.sprite.setX(this.posX - this.camX);
        this.sprite.setY(this.posY - this.camY);
        // State 12 skips advance(), so the hang pose stays fixed.
        if(this.state != 12) {
            this.sprite.advance();
        } else {
            this.sprite.setAnimation(9);
            this.sprite.setFrame(2);
        }

        // The hurt window lasts 50 updates, and takeHit does nothing until it ends.
        if(this.hurt) {
            ++this.hurtTimer;
            if(this.hurtTimer >= 50) {
                this.hurtTimer = 0;
                this.hurt = false;
            }
        }
    }

    /**
     * While hurt, the sprite is hidden when hurtTimer is 0 or a multiple of 3; for example, timers
     * 1 and 2 draw and 3 skips, which gives the blink.
     */
    public final void render(Graphics g) {
        if(!this.hurt
            || this.hurtTimer != 0 && this.hurtTimer % 3 != 0) {
            this.sprite.paint(g);
        }
    }

    /**
     * Only the state changes here. The next update zeroes velocity and gravity for state 10 and
     * switches to animation 10.
     */
    public final void startHurt() {
        if(this.state != 10) {
            this.state = 10;
        }
    }

    /**
     * The largest y the feet may reach: the largest nonzero zone top, or groundY + 50 when there
     * is none, which lets the player fall. For example, zone tops {0, 300, 240} give 300.
     */
    private int getGroundLimit() {
        return this.maxZoneTop() != 0 ? this.maxZoneTop() : this.groundY + 50;
    }

    /**
     * Sets velY here directly, so it launches even when the player is already in state 4 or 5,
     * where the entry rule in update would not.
     */
    public final void jump() {
        this.velY = -30;
        if(this.facing == 0) {
            this.state = 4;
        } else {
            this.state = 5;
        }
    }

    /**
     * Knocks the player into the jump state for the current facing, and the launch comes from
     * update's entry rule, so a hit during a jump gives no new launch. Lives start at 6, each hit
     * outside the hurt window costs one, and at 0 the state becomes 11, which isDead reports.
     */
    public final void takeHit() {
        if(!this.hurt && this.lives > 0) {
            this.hurt = true;
            this.hurtTimer = 0;
            if(this.facing == 0) {
                if(this.state != 4) {
                    this.state = 4;
                }
            } else if(this.state != 5) {
                this.state = 5;
            }

            --this.lives;
        }

        if(this.lives == 0) {
            this.state = 11;
        }
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }

    public final int getVelX() {
        return this.velX;
    }

    public final int getVelY() {
        return this.velY;
    }

    public final int getFacing() {
        return this.facing;
    }

    /**
     * Returns a new array on each call, holding the box computed in the last update.
     */
    public final int[] getHitBox() {
        return new int[]{this.hitTop, this.feetY, this.hitLeft, this.hitRight};
    }

    /**
     * Each row is {top, bottom, left, right}. The arrays are replaced rather than merged, so each
     * call sets the whole zone set; only the tops are read in this class.
     */
    public final void setZones(int[][] zones) {
        this.zoneCount = zones.length;
        this.zoneTop = new int[this.zoneCount];
        this.zoneBottom = new int[this.zoneCount];
        this.zoneLeft = new int[this.zoneCount];
        this.zoneRight = new int[this.zoneCount];

        for(int i = 0; i < this.zoneCount; ++i) {
            this.zoneTop[i] = zones[i][0];
            this.zoneBottom[i] = zones[i][1];
            this.zoneLeft[i] = zones[i][2];
            this.zoneRight[i] = zones[i][3];
        }

    }

    private int maxZoneTop() {
        int maxTop = this.zoneTop[0];

        for(int i = 0; i < this.zoneCount; ++i) {
            if(this.zoneTop[i] > maxTop && this.zoneTop[i] != 0) {
                maxTop = this.zoneTop[i];
            }
        }

        return maxTop;
    }

    /**
     * Scans x from posX-5 to posX+24 and y from posY-10 to posY-14, one column at a time from the
     * left. The first hit stores that cell's x for centering.
     */
    private boolean findLadderAbove() {
        for(int dx = -10; dx < 20; ++dx) {
            for(int dy = 5; dy < 10; ++dy) {
                if(GameProgress.tileMap.isLadderAt(this.posX + dx + 5, this.posY - dy - 5)) {
                    this.ladderAboveX = GameProgress.tileMap.getLadderCellX(this.posX + dx + 5,
                        this.posY - dy - 5);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the same x range as findLadderAbove, but y from posY to posY+9, at and just under the
     * feet.
     */
    private boolean findLadderBelow() {
        for(int dx = -10; dx < 20; ++dx) {
            for(int dy = 0; dy < 10; ++dy) {
                if(GameProgress.tileMap.isLadderAt(this.posX + dx + 5, this.posY + dy)) {
                    this.ladderBelowX = GameProgress.tileMap.getLadderCellX(this.posX + dx + 5, this.posY + dy);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Standing, walking and falling states count, while jump, ladder, hurt and dead states do not.
     */
    public final boolean isOnGround() {
        return this.state == 0 || this.state == 1 || this.state == 6
            || this.state == 7 || this.state == 2 || this.state == 3;
    }

    /**
     * Reads and clears the flag, so one land() call is seen by only one fall check.
     */
    private boolean consumeLanded() {
        boolean landed = false;
        if(this.landedFlag) {
            landed = true;
            this.landedFlag = false;
        }

        return landed;
    }

    public final boolean isFalling() {
        return this.state == 6 || this.state == 7;
    }

    /**
     * Snaps the feet to the given y and ends a fall in the standing state of the same facing.
     * Other states keep their state but still get the snap and the landed flag.
     */
    public final void land(int groundYAtPos) {
        switch(this.state) {
            case 6:
                this.state = 0;
                break;
            case 7:
                this.state = 1;
        }

        this.landedFlag = true;
        this.posY = groundYAtPos;
    }

    public final void setPosition(int newX, int newY) {
        this.posX = newX;
        this.posY = newY;
    }

    /**
     * Restores lives, reloads the map bounds and drops into state 7 facing 1. Position, velocity
     * and the hurt window stay as they are.
     */
    public final void reset() {
        this.state = 7;
        this.facing = 1;
        this.maxPosX = GameProgress.tileMap.getMapWidth();
        this.groundY = GameProgress.tileMap.getMapHeight();
        this.lives = 6;
    }

    public final boolean isDead() {
        return this.state == 11;
    }

    public final int getLives() {
        return this.lives;
    }
}
