/*
 * Builds and manages a fixed set of enemies from parallel arrays of positions and type codes.
 * Construction and reset run the same steps: count how many entries use each of the six type codes
 * 0 to 5, load a sprite set only for the codes that appear, then create one Hero per recognised
 * entry. The sprite sets are static fields, so every EnemyGroup instance shares them, and a
 * release or reset on any instance clears them for all. Each frame, update gives every enemy fresh
 * tile zones from the tile map before moving it, and paint draws the slots that hold an enemy.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.SpriteData;

public final class EnemyGroup {

    /**
     * Number of entries read from xs, ys and types, and the length of enemies, so each input array
     * must hold at least count elements.
     */
    private int count;
    private int[] xs;
    private int[] ys;
    private int[] types;

    /**
     * Per-type tallies filled by countTypes; their only use is deciding which sprite sets
     * loadSprites loads.
     */
    private int type0Count = 0;
    private int type1Count = 0;
    private int type2Count = 0;
    private int type3Count = 0;
    private int type4Count = 0;
    private int type5Count = 0;

    private Hero[] enemies;
    private Vector resourcePaths = new Vector();

    /**
     * Set only when its type is present; if it is absent, the field keeps whatever value it held
     * before.
     */
    private static SpriteData typeSprites0;
    private static SpriteData typeSprites1;
    private static SpriteData typeSprites2;
    private static SpriteData typeSprites3;
    private static SpriteData typeSprites4;
    private static SpriteData typeSprites5;

    public EnemyGroup(int count, int[] xs, int[] ys, int[] types) {
        this.count = count;
        this.xs = xs;
        this.ys = ys;
        this.types = types;
        // The order matters: counts must exist before loadSprites, and sprites must be loaded
        // before createEnemies hands them to each Hero.
        countTypes();
        loadSprites();
        enemies = new Hero[this.count];
        createEnemies();
    }

    /**
     * count the type amount
     */
    private void countTypes() {
        for (int i = 0; i < count; i++) {
            if (types[i] == 0) {
                type0Count++;
            }
            if (types[i] == 1) {
                type1Count++;
            }
            if (types[i] == 2) {
                type2Count++;
            }
            if (types[i] == 3) {
                type3Count++;
            }
            if (types[i] == 4) {
                type4Count++;
            }
            if (types[i] == 5) {
                type5Count++;
            }
        }
    }

    /**
     * load the sprites of the types in use
     */
    private void loadSprites() {

        if (type0Count != 0) {
            // One Vector is reused for every type, so it is cleared first and only this type's
            // three paths reach ResourceLoader.
            resourcePaths.removeAllElements();
            resourcePaths.addElement("/enmey1/1.anu");
            resourcePaths.addElement("/enmey1/1.png");
            resourcePaths.addElement("/enmey1/2.png");
            typeSprites0 = ResourceLoader.loadSprite(resourcePaths);
        }
        if (type1Count != 0) {
            resourcePaths.removeAllElements();
            resourcePaths.addElement("/enmey2/1.anu");
            resourcePaths.addElement("/enmey2/1.png");
            resourcePaths.addElement("/enmey2/2.png");
            typeSprites1 = ResourceLoader.loadSprite(resourcePaths);
        }
        if (type2Count != 0) {
            resourcePaths.removeAllElements();
            resourcePaths.addElement("/enmey3/1.anu");
            resourcePaths.addElement("/enmey3/1.png");
            resourcePaths.addElement("/enmey3/2.png");
            typeSprites2 = ResourceLoader.loadSprite(resourcePaths);
        }
        if (type3Count != 0) {
            resourcePaths.removeAllElements();
            resourcePaths.addElement("/enmey4/1.anu");
            resourcePaths.addElement("/enmey4/1.png");
            resourcePaths.addElement("/enmey4/2.png");
            typeSprites3 = ResourceLoader.loadSprite(resourcePaths);
        }
        if (type4Count != 0) {
            resourcePaths.removeAllElements();
            resourcePaths.addElement("/enmey5/1.anu");
            resourcePaths.addElement("/enmey5/1.png");
            resourcePaths.addElement("/enmey5/2.png");
            typeSprites4 = ResourceLoader.loadSprite(resourcePaths);
        }
        if (type5Count != 0) {
            resourcePaths.removeAllElements();
            resourcePaths.addElement("/enmey6/1.anu");
            resourcePaths.addElement("/enmey6/1.png");
            resourcePaths.addElement("/enmey6/2.png");
            typeSprites5 = ResourceLoader.loadSprite(resourcePaths);
        }
    }

    /**
     * create enemies
     */
    private void createEnemies() {
        // j advances only on a matching code, so enemies are packed at the front and unknown codes
        // leave null slots at the end; types {0,9,2} give slot 0 type 0, slot 1 type 2 and slot 2
        // null. Hero still receives the source position i, not j.
        int j = 0;
        for (int i = 0; i < count; i++) {
            if (types[i] == 0) {
                // Each type code from 0 to 5 passes its own constant, 21 to 26, as the last
                // argument.
                enemies[j] = new Hero(typeSprites0, xs[i], ys[i], i, 21);
                j++;
            }
            if (types[i] == 1) {
                enemies[j] = new Hero(typeSprites1, xs[i], ys[i], i, 22);
                j++;
            }
            if (types[i] == 2) {
                enemies[j] = new Hero(typeSprites2, xs[i], ys[i], i, 23);
                j++;
            }
            if (types[i] == 3) {
                enemies[j] = new Hero(typeSprites3, xs[i], ys[i], i, 24);
                j++;
            }
            if (types[i] == 4) {
                enemies[j] = new Hero(typeSprites4, xs[i], ys[i], i, 25);
                j++;
            }
            if (types[i] == 5) {
                enemies[j] = new Hero(typeSprites5, xs[i], ys[i], i, 26);
                j++;
            }
        }

    }

    /**
     * draw the enemy group on the screen
     */
    public final void paint(Graphics g) {

        // The null check skips empty slots left by unknown codes or by release.
        for (int i = 0; i < count; i++) {
            if (enemies[i] != null) {
                enemies[i].render(g);
            }
        }
    }

    /**
     * update enemies
     */
    public final void update(int xOffset, int yOffset) {
        for (int i = 0; i < count; i++) {
            if (enemies[i] != null) {
                // Zones are taken from the enemy's bounds before it moves, so update sees
                // collision data for its position at the start of the frame.
                enemies[i].setZones(GameProgress.tileMap.getTileBounds(enemies[i].getBounds(), 0));
                enemies[i].update(xOffset, yOffset);
            }
        }
    }

    /**
     * reset the enemy group
     */
    public final void reset(int count, int[] xs, int[] ys, int[] types) {
        // The loop uses the old count, because this.count is replaced further down.
        for (int i = 0; i < this.count; i++) {
            if (enemies[i] != null) {
                enemies[i].release();
            }
            enemies[i] = null;
        }
        // The static sprites are nulled so that loadSprites reloads only the new types, and the
        // counts are zeroed because countTypes only adds to them.
        typeSprites0 = null;
        typeSprites1 = null;
        typeSprites2 = null;
        typeSprites3 = null;
        typeSprites4 = null;
        typeSprites5 = null;
        type0Count = 0;
        type1Count = 0;
        type2Count = 0;
        type3Count = 0;
        type4Count = 0;
        type5Count = 0;
        this.count = count;
        this.xs = xs;
        this.ys = ys;
        this.types = types;
        countTypes();
        loadSprites();
        enemies = new Hero[this.count];
        createEnemies();

    }

    /**
     * releas all enemies
     */
    public final void release() {
        // The array itself is kept, so paint and update still run and skip every slot; freeze and
        // canFreeze need a slot that holds an enemy.
        for (int i = 0; i < count; i++) {
            if (enemies[i] != null) {
                enemies[i].release();
            }
            enemies[i] = null;
        }
        typeSprites0 = null;
        typeSprites1 = null;
        typeSprites2 = null;
        typeSprites3 = null;
        typeSprites4 = null;
        typeSprites5 = null;
    }

    /**
     * freeze the enemy
     */
    public final boolean freeze(int enemyIndex) {
        // There is no bounds or null check, so enemyIndex must point to a created enemy.
        return enemies[enemyIndex].freeze();
    }

    /**
     * check the enemy can be frozen
     */
    public final boolean canFreeze(int i) {
        return enemies[i].canFreeze();
    }

    /**
     * get the specify enemy
     */
    public final Hero getEnemy(int enemyIndex) {
        // An out-of-range index is only logged; the array access below still throws, because
        // enemies has exactly count slots.
        if (enemyIndex < 0 || enemyIndex >= count) {
            System.out.println("enmey is not exist in get enmey" + enemyIndex);

        }
        return enemies[enemyIndex];
    }
}
