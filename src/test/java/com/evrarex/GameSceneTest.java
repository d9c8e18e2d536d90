/*
 * Plays levels 1 and 2 through the emulated phone, reading and setting game fields, and checks
 * that walking, climbing, stomping, touching flakes, ladders and trees, and losing lives act as
 * GameProgress.play and collide decide. Four of the tests first freeze enemy 0 with stillEnemy, so
 * it cannot hurt the hero while it moves about. The last part of the first test drives a fresh
 * DustPool and ParticleSystem by hand.
 */
package com.evrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Playing a level. Level 1: floor on row 9 (feet at y 216) and from x 192 on row 5 (y 120), a ladder at x 168,
 * the start at x 24, a freezable enemy at x 96, snowflakes above x 120 and x 216, a tree at x 264 on the upper floor.
 * Level 2 has a freezable enemy first and a horned one second.
 */
public class GameSceneTest {

    @After
    public void stop() {
        Phone.stop();
    }

    private static int hero(String field) {
        return Game.at(Game.player(), field);
    }

    /**
     * True while any dust slot is in a state other than 0.
     */
    private static boolean dustShown() {
        for (int state : (int[]) Phone.field(Game.part("dustPool"), "states")) {
            if (state != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void walkingRaisesDustTheCameraFollowsJumpingComesBackAndSnowFalls() {
        Game.play(1);
        Game.stillEnemy(0);
        Game.place(192, 120);
        Game.waitUntil(() -> Game.playerState() < 2);
        Phone.display().keyPressed(Phone.RIGHT);
        Game.waitUntil(GameSceneTest::dustShown);
        // Walking past x 260 must also carry the camera past x 60.
        Game.waitUntil(() -> hero("posX") > 260 && Game.at(Game.part("camera"), "posX") > 60);
        Phone.display().keyReleased(Phone.RIGHT);
        Phone.tap(Phone.UP);
        Game.waitUntil(() -> hero("posY") < 120 - 50);
        Game.waitUntil(() -> hero("posY") == 120 && Game.playerState() < 2);
        Object snow = Game.part("snow");
        // Flake 0's y is read once and must then grow, which shows the snow falls.
        int y = (Integer) Game.at(snow, "ys", 0);
        Game.waitUntil(() -> (Integer) Game.at(snow, "ys", 0) > y);

        Object dust = Game.newObject("com.evrarex.DustPool"); // a slot that empties and is filled before the next update
        int[] states = (int[]) Phone.field(dust, "states");
        Phone.invoke(dust, "spawn", 0, 0, 2);
        // Updates until slot 0 empties, at most 50 times; the spawn and the single update that
        // follow must start it over at state 2.
        for (int i = 0; i < 50 && states[0] != 0; i++) {
            Phone.invoke(dust, "update", 0, 0);
        }
        Phone.invoke(dust, "spawn", 0, 0, 2);
        Phone.invoke(dust, "update", 0, 0);
        assertEquals(2, states[0]); // its dust plays again

        Object flakes = Game.newObject("com.evrarex.ParticleSystem");
        int[] xs = (int[]) Phone.field(flakes, "xs");
        for (int i = 0; i < 3; i++) {
            Phone.invoke(flakes, "update", 0, 0); // falling from the third frame
        }
        for (int i = 4; i < 10; i++) {
            int x = xs[1];
            Phone.invoke(flakes, "update", 0, 0);
            assertTrue("a flake drifts one way until the gust every 10 frames", xs[1] < x);
        }
    }

    @Test
    public void upClimbsTheLadderAndDownClimbsBack() {
        Game.play(1);
        Game.stillEnemy(0);
        // x 168 is the ladder's column; keypad 2 climbs it in player state 8 to the upper floor at
        // y 120, and DOWN brings the hero back in state 9.
        Game.place(168, 216);
        Phone.display().keyPressed('t'); // 2
        Game.waitUntil(() -> Game.playerState() == 8);
        Game.waitUntil(() -> hero("posY") == 120 && Game.playerState() < 2); // on the upper floor
        Phone.display().keyReleased('t');
        Phone.display().keyPressed(Phone.DOWN);
        Game.waitUntil(() -> Game.playerState() == 9);
        Game.waitUntil(() -> hero("posY") == 216 && Game.playerState() < 2);
        Phone.display().keyReleased(Phone.DOWN);
    }

    @Test
    public void standingOnFloorAndTouchingLadderOrTreeFreezesThem() {
        Game.play(1);
        Game.stillEnemy(0);
        Object floor = Game.part("floor");
        int[] xs = (int[]) Phone.field(floor, "xs");
        int[] ys = (int[]) Phone.field(floor, "ys");
        for (int i = 0; i < xs.length; i++) {
            Object tile = Game.at(floor, "tiles", i);
            // Only the floor tile under the start, at 24,216, is frozen at first.
            boolean under = xs[i] == 24 && ys[i] == 216; // where the hero landed
            Game.waitUntil(() -> (Boolean) Phone.invoke(tile, "isActive") == under);
        }
        // Tile 3 is the ladder's bottom and tile 0 its top; standing at its foot must freeze the
        // bottom only.
        Object ladderBottom = java.lang.reflect.Array.get(Phone.get("com.evrarex.LadderBoard", "tiles"), 3);
        Object ladderTop = java.lang.reflect.Array.get(Phone.get("com.evrarex.LadderBoard", "tiles"), 0);
        Game.place(165, 216);
        Game.waitUntil(() -> (Boolean) Phone.invoke(ladderBottom, "isActive"));
        assertFalse((Boolean) Phone.invoke(ladderTop, "isActive"));
        Object tree = Game.at(Game.part("trees"), "trees", 0);
        assertFalse((Boolean) Phone.invoke(tree, "isActive"));
        // x 290 on the upper floor touches the tree at x 264.
        Game.place(290, 120);
        Game.waitUntil(() -> (Boolean) Phone.invoke(tree, "isActive"));
    }

    @Test
    public void landingOnAnEnemyFreezesItIntoIceToStandOnAndFrozenItDoesNotHurt() {
        Game.play(1);
        Object enemy = Game.enemy(0);
        Game.dropOn(0);
        Game.waitUntil(() -> Game.at(enemy, "state") >= 8);
        Game.waitUntil(() -> hero("velY") < 0); // bounced
        // The ice's top is 54 pixels above the frozen enemy's feet.
        int iceTop = Game.at(enemy, "posY") - 54;
        Game.waitUntil(() -> hero("posY") == iceTop && Game.playerState() < 2);
        Phone.sleep(400);
        Game.waitUntil(() -> hero("posY") == iceTop && Game.playerState() < 2); // still on the ice
        // Side contact hurts only an enemy that can move, so the frozen one leaves 6 lives; the
        // head's frame follows the lives.
        Game.place(Game.at(enemy, "posX") - 10, Game.at(enemy, "posY"));
        Phone.sleep(400);
        assertEquals(6, hero("lives"));
        assertEquals(6, Game.at(Game.part("head"), "frame"));
        // Feet that are already below the ice's top do not land on it, so the hero falls past it
        // to the floor.
        Game.place(Game.at(enemy, "posX") - 22, iceTop + 2); // beside the ice, feet below its top
        Game.waitUntil(() -> Game.playerState() >= 6); // falls past it
        Game.waitUntil(() -> Game.playerState() < 2);
        assertEquals(216, hero("posY")); // on the floor
    }

    @Test
    public void hornedEnemyOrAMovingOneFromTheSideCostsALifeAndTheHeadShowsIt() {
        Game.unlock(2);
        Game.play(2);
        // The horned enemy cannot freeze, so a stomp costs a life instead of giving a bounce.
        Game.dropOn(1);
        Game.waitUntil(() -> hero("lives") == 5);
        assertTrue(Game.at(Game.enemy(1), "state") < 8); // horns: not frozen
        Phone.sleep(400);
        assertEquals(5, hero("lives")); // one hit, then a while unhurt
        // Clearing hurt ends the unhurt spell, so the side touch below counts.
        Phone.set(Game.player(), "hurt", false);
        Object enemy = Game.onFloor(0);
        Game.place(Game.at(enemy, "posX") - 10, Game.at(enemy, "posY"));
        Game.waitUntil(() -> hero("lives") == 4);
        Game.waitUntil(() -> Game.at(Game.part("head"), "frame") == 4);
    }

    @Test
    public void touchingASnowflakeEatsIt() {
        Game.play(1);
        Game.stillEnemy(0);
        Object flakes = Game.part("flowers");
        Object near = Game.at(flakes, "flowers", 0);
        Object far = Game.at(flakes, "flowers", 1);
        // From x 120 a jump reaches the flake above it, while the one above x 216 stays.
        Game.place(120, 216);
        Game.waitUntil(() -> Game.playerState() < 2);
        assertEquals(1, Game.at(near, "visible"));
        Phone.tap(Phone.UP);
        Game.waitUntil(() -> Game.at(near, "visible") == 0);
        assertEquals(1, Game.at(far, "visible"));
    }

    @Test
    public void everyFloorLadderAndTreeFrozenWinsNoLivesLeftLoses() {
        Game.unlock(2);
        Game.play(2);
        Game.freezeAll(0);
        Phone.sleep(400);
        // Ladder tile 0 is still unfrozen, so ladders.isSolved keeps the win back.
        assertEquals(0, Game.state()); // one ladder tile left
        Phone.invoke(java.lang.reflect.Array.get(Phone.get("com.evrarex.LadderBoard", "tiles"), 0), "activate");
        Game.waitState(5);

        Game.play(2);
        // With one life left, the horned enemy's hit ends the game in state 1.
        Phone.set(Game.player(), "lives", 1);
        Game.dropOn(1);
        Game.waitState(1);
    }
}
