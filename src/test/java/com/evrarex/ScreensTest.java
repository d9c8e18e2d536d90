/*
 * Drives the game on the emulated phone from its start through the music question to the main
 * menu, then into each menu entry, with every test beginning from its own fresh start. The tests
 * press keys through Phone, wait on scene names and named values that Game reads from the current
 * scene, and sample screen pixels. Exits are checked by waiting for the MIDlet to be destroyed and
 * comparing the list of requested URLs with the portal address.
 */
package com.evrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;

/** From the start to the main menu and every menu entry. */
public class ScreensTest {
    /**
     * The only URL the tests expect the game to request: the portal exits must leave exactly this
     * single entry in Phone.requests.
     */
    private static final String PORTAL = "http://portal.example/go";

    @After
    public void stop() {
        // Stops the phone after every test so that the next test's start does not inherit a
        // running MIDlet.
        Phone.stop();
    }

    /**
     * Index of the lit menu entry, read from the current scene, with 0 as the first.
     */
    private static int selected() {
        return Game.at(Game.scene(), "selected");
    }

    @Test
    public void startAsksAboutMusicThenShowsTheMenu() {
        Phone.start(Game.MIDLET, true);
        Game.waitScene("MusicScreen2");
        Game.waitUntil(() -> Phone.pixel(72 + 20, 16 + 20) == 0x3C3CA0); // its tiles, under the transparent /cmp.png
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitScene("MenuScreen");
        Game.waitUntil(() -> Phone.pixel(72 + 88, 16 + 110) == 0xFFC800); // the first item lit
    }

    @Test
    public void menuMovesOverFiveEntriesWrappingAndOpensOne() {
        Game.toMenu(true);
        // Up from entry 0 wraps to the last entry, index 4, so the menu holds five entries.
        Phone.tap(Phone.UP);
        assertEquals(4, selected());
        Phone.tap('b'); // 8
        assertEquals(0, selected());
        // Two steps down from 0 reach 2, and the key marked 2 then moves back up to 1.
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.DOWN);
        Phone.tap('t'); // 2
        assertEquals(1, selected());
        // Key 5 acts as select and opens entry 1, the help screen.
        Phone.tap('g'); // 5
        Game.waitScene("GameHelpScreen");
    }

    @Test
    public void helpGrowsShowsAndScrollsWithinBoundsThenGoesBack() {
        Game.toMenu(true);
        Game.open(1);
        Game.waitScene("GameHelpScreen");
        Object help = Game.scene();
        Game.waitUntil(() -> Game.at(help, "stage") == 1); // the panel reached the screen's size: the text shows
        Phone.tap(Phone.DOWN);
        // One step down scrolls by a single step, so this value is the step size.
        int line = Game.at(help, "scrollY");
        assertTrue(line > 0);
        // Eight steps up go past the top limit, so scrollY should stop at the bound. For example,
        // a step of 6 gives -34 * 6 / 6 = -34.
        for (int i = 0; i < 8; i++) {
            Phone.tap(Phone.UP);
        }
        assertEquals(-34 * line / 6, Game.at(help, "scrollY")); // 34 lines: no further up than a sixth of them
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitScene("MenuScreen");
    }

    @Test
    public void aboutGoesBackOnFireOrRightSoftKey() {
        Game.toMenu(true);
        Game.open(2);
        Game.waitScene("AboutScreen");
        Phone.tap(Phone.FIRE);
        Game.waitScene("MenuScreen");
        Game.open(2);
        Game.waitScene("AboutScreen");
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitScene("MenuScreen");
    }

    @Test
    public void moreGamesGoesBackOrOpensThePortalAndQuits() {
        Game.toMenu(true);
        Game.open(3);
        Game.waitScene("ExitConfirmScreen");
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitScene("MenuScreen");
        Game.open(3);
        Game.waitScene("ExitConfirmScreen");
        // The left soft key accepts: the game requests the portal and then destroys itself.
        Phone.tap(Phone.LEFT_SOFT);
        Game.waitUntil(Phone::destroyed);
        assertEquals(Collections.singletonList(PORTAL), Phone.requests);
    }

    /** A new start, then exit's yes: more games. */
    private static void toMoreGames() {
        Game.toMenu(true);
        Game.open(4);
        Game.waitScene("ExitScreen");
        Phone.tap(Phone.RIGHT_SOFT); // yes
        Game.waitScene("MoreGamesScreen");
    }

    @Test
    public void exitAsksThenMoreGamesQuitsWithOrWithoutThePortal() {
        Game.toMenu(true);
        Game.open(4);
        Game.waitScene("ExitScreen");
        Phone.tap(Phone.LEFT_SOFT); // no
        Game.waitScene("MenuScreen");

        toMoreGames();
        // Here the right soft key quits without any request, while the left one below quits
        // through the portal.
        Phone.tap(Phone.RIGHT_SOFT);
        Game.waitUntil(Phone::destroyed);
        assertTrue(Phone.requests.isEmpty());

        toMoreGames();
        Phone.tap(Phone.LEFT_SOFT);
        Game.waitUntil(Phone::destroyed);
        assertEquals(Collections.singletonList(PORTAL), Phone.requests);
    }

    @Test
    public void startGameLoadsTheGameSceneAtTheLevelSelect() {
        Game.toMenu(true);
        Game.open(0);
        Game.waitScene("GameProgress");
        Game.waitState(4);
    }

    @Test
    public void phonePauseShowsTheNoticeUntilAKeyIsPressed() {
        Game.toMenu(true);
        // Keeps the game's canvas so it can be shown again after the Form has taken the screen.
        Object canvas = Phone.display().getCurrent();
        Phone.display().setCurrent(new Form("call")); // the phone takes the screen: hideNotify
        Game.waitUntil(() -> (Boolean) Phone.get("com.evrarex.GameCanvas", "paused"));
        Phone.display().setCurrent((javax.microedition.lcdui.Displayable) canvas);
        Game.waitUntil(() -> Phone.pixel(72 + 10, 16 + 10) == 0); // the notice's black screen
        // This first key only ends the pause, and the following key moves the menu from 0 to 1.
        Phone.tap(Phone.DOWN);
        Game.waitUntil(() -> !(Boolean) Phone.get("com.evrarex.GameCanvas", "paused"));
        assertEquals(0, selected()); // the key that ended the pause did not move the menu
        Phone.tap(Phone.DOWN);
        assertEquals(1, selected());
        assertFalse(Phone.destroyed());
    }
}
