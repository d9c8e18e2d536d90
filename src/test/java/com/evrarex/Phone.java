package com.evrarex;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.MIDletThread;
import org.microemu.device.*;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.*;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * A phone without a window for tests: MicroEmulator runs the MIDlet on a 320x240 screen through its own
 * class loader, as in a real run, so game classes are reached by name. One MIDlet per JVM at a time.
 */
public final class Phone {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    /** URLs the MIDlet passed to platformRequest since the last start. */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();
    private static MemoryRecordStoreManager records = new MemoryRecordStoreManager();
    private static MIDlet midlet;

    static {
        // This is set in the static block, before any AWT class loads.
        System.setProperty("java.awt.headless", "true");
    }

    /** Stops the running MIDlet and starts this one; freshRecords=false keeps the record stores of the last run. */
    public static MIDlet start(String midletClass, boolean freshRecords) {
        stop();
        if (freshRecords) {
            // A kept manager carries record stores across starts in this JVM, so a later start
            // reads what an earlier run saved.
            records = new MemoryRecordStoreManager();
        }
        requests.clear();
        Common emulator = new Common(new Context());
        emulator.setRecordStoreManager(records);
        // This makes a resizable device sized 320x240, as pixel() assumes.
        List<String> args = new ArrayList<String>(Arrays.asList("--resizableDevice", "320", "240", midletClass));
        emulator.initParams(args, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        midlet = MIDletBridge.getCurrentMIDlet();
        // A MIDlet that failed or ended during start leaves destroyed() true.
        if (destroyed() || !midlet.getClass().getName().equals(midletClass)) {
            throw new IllegalStateException("the MIDlet did not start, see the log: " + midletClass);
        }
        return midlet;
    }

    /** Destroys the MIDlet (destroyApp(true)) if it still runs, and ends every thread it made. */
    @SuppressWarnings("deprecation")
    public static void stop() {
        if (!destroyed()) {
            // Only a MIDlet that is still running is destroyed. Before any start, stop() only
            // sweeps threads.
            MIDletContext context = MIDletBridge.getMIDletContext(midlet);
            unchecked(() -> {
                context.getMIDletAccess().destroyApp(true);
                return null;
            });
            MIDletBridge.destroyMIDletContext(context);
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof MIDletThread) { // each Thread of the MIDlet; game loops ignore interrupt()
                t.stop(); // works up to Java 19
                // Each thread gets up to 1 second to die, and one still alive is passed over.
                waitUntil(1000, () -> !t.isAlive());
            }
        }
    }

    /** True once the MIDlet called notifyDestroyed() or stop() ran. */
    public static boolean destroyed() {
        // midlet stays set after stop(), so type() and get() still work. It is null only before
        // the first start.
        return midlet == null || MIDletBridge.getMIDletContext(midlet) == null;
    }

    /** Press, 80 ms, release, 80 ms: the game loop sees one tap. */
    public static void tap(int key) {
        // One tap takes 160 ms of test time.
        hold(key, 80);
        sleep(80);
    }

    /** Key codes as Canvas.keyPressed gets them (FIRE, 't'), queued on the emulator's event thread. */
    public static void hold(int key, long ms) {
        if (destroyed()) {
            throw new IllegalStateException("the MIDlet is not running");
        }
        display().keyPressed(key);
        sleep(ms);
        if (!destroyed()) { // the key may have ended the MIDlet
            display().keyReleased(key);
        }
    }

    public static void sleep(long ms) {
        unchecked(() -> {
            Thread.sleep(ms);
            return null;
        });
    }

    /** Checks the condition every 10 ms; false if it is still false after timeoutMs. */
    public static boolean waitUntil(long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition runs at least once, even with timeout 0. The wait can overrun by one 10 ms
        // sleep plus one check.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(10);
        }
        return true;
    }

    /** A class as the MIDlet sees it (the test's own copy of a game class is another class). */
    public static Class<?> type(String className) {
        // The class is initialised in the MIDlet's loader, so start() must have run.
        return unchecked(() -> Class.forName(className, true, midlet.getClass().getClassLoader()));
    }

    /** A static field, e.g. get("com.evrarex.GameCanvas", "keysPressed"); also after the MIDlet ended. */
    public static Object get(String className, String field) {
        return read(type(className), null, field);
    }

    /** An instance field, private or inherited. */
    public static Object field(Object target, String field) {
        return read(target.getClass(), target, field);
    }

    private static Object read(Class<?> type, Object target, String name) {
        Field f = find(type, name);
        return unchecked(() -> f.get(target));
    }

    private static Field find(Class<?> type, String name) {
        // The search goes from the object's class upward, so a field hidden by a subclass reads
        // the subclass's one.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + type.getName());
    }

    /** Sets an instance field, private or inherited. */
    public static void set(Object target, String name, Object value) {
        Field f = find(target.getClass(), name);
        unchecked(() -> {
            f.set(target, value);
            return null;
        });
    }

    /** Calls a public method of an object, found by name and number of arguments, on the test's thread. */
    public static Object invoke(Object target, String method, Object... args) {
        // getMethods lists only public methods, inherited ones included. Among overloads with the
        // same argument count, whichever is listed first wins, in no fixed order.
        return run(target.getClass().getMethods(), target, method, args);
    }

    /** The phone's display, e.g. to show another screen over the MIDlet's. */
    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Calls a static method, found by name and number of arguments, on the test's thread. */
    public static Object call(String className, String method, Object... args) {
        // getDeclaredMethods reaches private statics but not inherited ones.
        return run(type(className).getDeclaredMethods(), null, method, args);
    }

    private static Object run(Method[] methods, Object target, String name, Object[] args) {
        for (Method m : methods) {
            // Primitive parameters accept boxed arguments, which reflection unboxes.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                // An exception from the game arrives wrapped twice, as an
                // InvocationTargetException inside an IllegalStateException.
                return unchecked(() -> m.invoke(target, args));
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }

    /** The colour 0xRRGGBB at x,y of the 320x240 screen as last painted; -1 before the first paint. */
    public static int pixel(int x, int y) {
        Image screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        if (screen == null) {
            return -1;
        }
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte.
        return rgb[0] & 0xFFFFFF;
    }

    private static <T> T unchecked(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As in MicroEmulator's Headless, but platformRequest is recorded instead of shown. */
    private static final class Context implements EmulatorContext {
        private final DisplayComponent screen = new NoUiDisplayComponent(); // paints into a 320x240 image
        private final InputMethod input = new J2SEInputMethod();
        private final DeviceDisplay display = new J2SEDeviceDisplay(this);
        private final FontManager fonts = new J2SEFontManager();
        public DisplayComponent getDisplayComponent() { return screen; }
        public InputMethod getDeviceInputMethod() { return input; }
        public DeviceDisplay getDeviceDisplay() { return display; }
        public FontManager getDeviceFontManager() { return fonts; }
        public InputStream getResourceAsStream(String name) {
            // Resources are loaded from the current MIDlet's class.
            return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
        }
        public boolean platformRequest(String url) {
            requests.add(url);
            return false; // the MIDlet need not exit first
        }
    }
}
