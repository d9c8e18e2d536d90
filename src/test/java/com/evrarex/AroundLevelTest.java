/*
 * Drives the game through the emulated phone and checks the screens around a level by the
 * GameController state: 7 for the music question, 0 playing, 1 lost, 2 paused, 3 the in-game menu,
 * 5 won, 6 the last level won, 8 help and 9 the main-menu question. Record stores kept between
 * starts show which levels stay unlocked.
 */
package com.evrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Around a level: level select, kept progress, won, lost and all clear, pause, the in-game menu, music. */
public class AroundLevelTest {

    /**
     * Ends the MIDlet and its threads after each test, so the next test can start its own.
     */
    @After
    public void stop() {
        Phone.stop();
    }

    /**
     * Returns the current level, read through GameProgress.getLevel.
     */
    private static int tick() {
        return (Integer) Phone.call(Game.PROGRESS, "getLevel");
    }

    private static int hero(String field) {
        return Game.at(Game.player(), field);
    }

    private static int menuIndex() {
        return Game.at(Game.part("controller"), "pauseMenuIndex");
    }

    /** Level 2's horned enemy takes the last life. */
    private static void lose() {
        // One life left and hurt cleared, so a single hit from the horned enemy ends the game.
        Phone.set(Game.player(), "lives", 1);
        Phone.set(Game.player(), "hurt", false);
        Game.dropOn(1);
        Game.waitState(1);
    }

    @Test
    public void levelSelectMovesOverUnlockedLevelsOnlyThenAsksAboutMusicAndPlaysTheChosenOne() {
        Game.unlock(2);
        Game.toMenu(false);
        Game.open(0);
        Game.levelSelect();
        Phone.tap(Phone.LEFT_SOFT);
        Game.waitScene("MenuScreen");
        Game.open(0);
        Object levels = Game.levelSelect();
        Game.waitUntil(() -> Game.at(levels, "unlockedCount") == 2);
        // Waits until two points of the level select are painted in the expected colours.
        Game.waitUntil(() -> Phone.pixel(72 + 61, 16 + 52) == 0x64A0FF && Phone.pixel(72 + 94, 16 + 52) == 0x3C3C3C);
        Phone.tap(Phone.RIGHT);
        Phone.tap('h'); // 6
        assertEquals(1, Game.at(levels, "selectedIndex")); // level 3 is locked
        Phone.tap(Phone.FIRE);
        Game.waitState(7);
        assertEquals(2, tick());
        Phone.sleep(400);
        // posY 168 is where the hero is put at the start; it falls to 216 only once play() runs in
        // state 0.
        assertEquals(168, hero("posY")); // nothing moves while the question shows: the hero is still at the start
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitState(0);
        Game.waitUntil(() -> hero("posY") == 216);
    }

    @Test
    public void wonLevelReplaysOrGoesOnAndTheNextStaysUnlocked() {
        Game.unlock(1);
        Game.play(1);
        Game.freezeAll(-1);
        Game.waitState(5);
        // Left soft on the won notice replays the same level, and right soft goes on to the next.
        Phone.tap(Phone.LEFT_SOFT);
        Game.waitState(0);
        assertEquals(1, tick());
        Object lastTile = Game.at(Game.part("floor"), "tiles", 19);
        assertEquals(false, Phone.invoke(lastTile, "isActive")); // the level starts over
        Game.freezeAll(-1);
        Game.waitState(5);
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitState(0);
        assertEquals(2, tick());

        // The record store is kept, so level 2 stays unlocked after the restart.
        Game.toMenu(false); // the program started again
        Game.open(0);
        Object levels = Game.levelSelect();
        Game.waitUntil(() -> Game.at(levels, "unlockedCount") == 2);
    }

    @Test
    public void lastLevelWonGoesToTheMenuOrStartsFromLevelOne() {
        Game.unlock(25);
        Game.play(25);
        Game.freezeAll(-1);
        Game.waitState(6);
        assertEquals(25, Phone.call(Game.PROGRESS, "getUnlockedCount")); // no level 26
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitState(0);
        // Right soft after the last level starts again from level 1.
        assertEquals(1, tick());

        Game.play(25);
        Game.freezeAll(-1);
        Game.waitState(6);
        Phone.tap(Phone.LEFT_SOFT);
        Game.waitScene("MenuScreen");
    }

    @Test
    public void lostLevelRestartsOrGoesToTheMenu() {
        Game.unlock(2);
        Game.play(2);
        lose();
        Game.waitUntil(() -> (Boolean) Phone.field(Game.part("controller"), "loseHoldDone")); // the notice shows
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitState(0);
        assertEquals(2, tick());
        // The restarted level gives the hero all 6 lives back.
        assertEquals(6, hero("lives"));
        lose();
        Phone.tap(Phone.LEFT_SOFT);
        Game.waitScene("MenuScreen");
    }

    @Test
    public void leftSoftKeyPausesAndRightSoftKeyPlaysOn() {
        Game.play(1);
        Phone.tap(Phone.LEFT_SOFT);
        Game.waitState(2);
        int x = hero("posX");
        Phone.hold(Phone.RIGHT, 400);
        // While paused, play() does not run, so holding right leaves the hero where it was.
        assertEquals(x, hero("posX"));
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitState(0);
    }

    @Test
    public void inGameMenuGoesBackShowsHelpAsksBeforeTheMainMenuAndRestarts() {
        Game.play(1);
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitState(3);
        // The cursor wraps: one UP lands on 3, and two DOWNs pass the end and land on 1.
        Phone.tap(Phone.UP);
        assertEquals(3, menuIndex());
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.DOWN);
        assertEquals(1, menuIndex());
        Phone.tap(Phone.FIRE); // back to the game
        Game.waitState(0);

        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitState(3);
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.FIRE); // help
        Game.waitState(8);
        Object help = Phone.field(Game.part("controller"), "help");
        Game.waitUntil(() -> Game.at(help, "textState") == 1);
        Phone.tap(Phone.DOWN);
        assertTrue(Game.at(help, "scrollOffset") > 0);
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitState(3);

        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.FIRE); // main menu?
        Game.waitState(9);
        Phone.tap(Phone.RIGHT_SOFT); // no
        Game.waitState(3);

        // The hero is moved to the upper floor first, so the restart visibly puts it back at the
        // start, 24,216.
        Game.place(192, 120);
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.FIRE); // restart
        Game.waitState(0);
        Game.waitUntil(() -> hero("posX") == 24 && hero("posY") == 216);

        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitState(3);
        Phone.tap(Phone.UP);
        Phone.tap(Phone.FIRE);
        Game.waitState(9);
        Phone.tap(Phone.LEFT_SOFT); // yes
        Game.waitScene("MenuScreen");
    }
}
