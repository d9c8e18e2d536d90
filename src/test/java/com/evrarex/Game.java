package com.evrarex;

import static org.junit.Assert.assertTrue;

/**
 * The ways into the game that the tests share: through the start, the menu and the level select, as a player goes.
 */
final class Game {
    static final String MIDLET = "com.evrarex.MainMIDlet";
    static final String PROGRESS = "com.evrarex.GameProgress";

    /** Starts the game (fresh records or the ones kept) and answers the music question: the main menu. */
    static void toMenu(boolean freshRecords) {
        Phone.start(MIDLET, freshRecords);
        waitScene("MusicScreen2");
        Phone.tap(Phone.LEFT_SOFT);
        waitScene("MenuScreen");
    }

    /** Moves the menu cursor down to the entry and chooses it. */
    static void open(int entry) {
        // This relies on the menu cursor being on entry 0 when the menu opens.
        for (int i = 0; i < entry; i++) {
            Phone.tap(Phone.DOWN);
        }
        Phone.tap(Phone.FIRE);
    }

    /** From the start to playing the level: the level select's cursor moved down to it, the music question answered. */
    static void play(int level) {
        toMenu(false);
        open(0);
        Object levels = levelSelect();
        waitUntil(() -> at(levels, "unlockedCount") >= level); // read from the record store
        // Level 1 sits at cursor 0, so level n takes n - 1 DOWNs.
        for (int i = 1; i < level; i++) {
            Phone.tap(Phone.DOWN);
        }
        Phone.tap(Phone.FIRE);
        waitState(7);
        // LEFT_SOFT answers the music question in state 7.
        Phone.tap(Phone.LEFT_SOFT);
        waitState(0);
        waitUntil(() -> playerState() < 2); // landed on the floor
    }

    /** Waits for the game scene's level select to take keys. */
    static Object levelSelect() {
        waitScene("GameProgress");
        waitUntil(() -> Phone.field(part("controller"), "levelSelect") != null);
        return Phone.field(part("controller"), "levelSelect");
    }

    /** Keeps the levels up to this one unlocked in the phone's record store, as winning the one before does. */
    static void unlock(int level) {
        // Fresh records are used here, and the record store survives stop(). The next start with
        // kept records therefore finds only this lock.
        Phone.start(MIDLET, true);
        Phone.invoke(newObject("unnamed.LockStorage"), "saveLock", level);
        Phone.stop();
    }

    /** Freezes every floor tile, ladder tile but the one numbered leave, and tree, as the hero touching each does. */
    static void freezeAll(int leave) {
        for (Object tile : (Object[]) Phone.field(part("floor"), "tiles")) {
            Phone.invoke(tile, "activate");
        }
        // Ladder tiles are a static field of LadderBoard. A leave of -1 freezes them all.
        Object[] ladder = (Object[]) Phone.get("com.evrarex.LadderBoard", "tiles");
        for (int i = 0; i < ladder.length; i++) {
            if (i != leave) {
                Phone.invoke(ladder[i], "activate");
            }
        }
        for (Object tree : (Object[]) Phone.field(part("trees"), "trees")) {
            Phone.invoke(tree, "activate");
        }
    }

    static Object scene() {
        return Phone.get("unnamed.SceneManager", "scene");
    }

    static void waitScene(String name) {
        waitUntil(() -> scene() != null && scene().getClass().getSimpleName().equals(name));
    }

    static int state() {
        return (Integer) Phone.get("com.evrarex.GameController", "state");
    }

    static void waitState(int state) {
        waitUntil(() -> state() == state);
    }

    static Object part(String name) {
        return Phone.get(PROGRESS, name);
    }

    static Object player() {
        return part("player");
    }

    /**
     * A state below 2 counts as standing on something in these tests.
     */
    static int playerState() {
        return (Integer) Phone.field(player(), "state");
    }

    static int at(Object target, String field) {
        return (Integer) Phone.field(target, field);
    }

    /** Element i of an array field. */
    static Object at(Object target, String field, int i) {
        // Array.get boxes the elements of primitive arrays too.
        return java.lang.reflect.Array.get(Phone.field(target, field), i);
    }

    static Object enemy(int i) {
        return at(part("enemies"), "enemies", i);
    }

    /** Freezes enemy i, as a stomp does, so that it stands still for a while. */
    static void stillEnemy(int i) {
        Phone.invoke(part("enemies"), "freeze", i);
    }

    /** Enemy i once it walks or stands on the floor. */
    static Object onFloor(int i) {
        Object enemy = enemy(i);
        waitUntil(() -> (Boolean) Phone.field(enemy, "started") && at(enemy, "state") < 4);
        return enemy;
    }

    /** Drops the hero on enemy i from 5 pixels above its head. */
    static void dropOn(int i) {
        Object enemy = onFloor(i);
        place(at(enemy, "posX") + 5, at(enemy, "posY") - 45);
    }

    /** Puts the hero's feet at x, y. */
    static void place(int x, int y) {
        Phone.invoke(player(), "setPosition", x, y);
    }

    static void waitUntil(java.util.function.BooleanSupplier condition) {
        // Every wait gives up after 8 seconds and fails the test.
        assertTrue("timed out", Phone.waitUntil(8000, condition));
    }

    static Object newObject(String className) {
        try {
            // The object is built through the MIDlet's class loader, so a MIDlet must have been
            // started. The class needs a public constructor with no arguments.
            return Phone.type(className).getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
