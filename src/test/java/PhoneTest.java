import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts TheMIDlet on MicroEmulator's headless phone in this JVM before each test, as the phone
 * does, and presses keys through the phone's own key queue. Each test gets a freshly started
 * MIDlet; the game's own thread paints.
 */
public abstract class PhoneTest {
    /**
     * Key codes the canvas receives for the arrows, the centre key and the two soft keys. FIVE and
     * STAR are their characters' codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, YES = -6, NO = -7;
    static final int FIVE = '5', STAR = '*';

    protected MainCanvas canvas;

    @Before
    public void start() throws Exception {
        // A real phone loads the classes anew for every start; this JVM keeps them, so the flag
        // that the last exit cleared is set back to its initial value.
        MainCanvas.isRunning = true;
        // Cleared so the wait below sees this start's display, not the one the last test left.
        TheMIDlet.display = null;
        // Headless.main runs on its own thread so this method can go on and wait for the canvas.
        new Thread(new Runnable() {
            public void run() {
                // The system class loader makes the MIDlet share this JVM's classes. Without it,
                // reflection on MainCanvas and statics like TheMIDlet.instance would reach copies
                // the game never touches.
                Headless.main(new String[] {"--usesystemclassloader", "--device",
                        "org/microemu/device/large/device.xml", "TheMIDlet"});
            }
        }).start();
        waitFor("the canvas on the display", new Condition() {
            public boolean holds() {
                return TheMIDlet.display != null && TheMIDlet.display.getCurrent() instanceof MainCanvas;
            }
        }, 10000);
        canvas = (MainCanvas) TheMIDlet.display.getCurrent();
    }

    @After
    public void stop() {
        // A test that already ended the MIDlet leaves instance null, and exit is skipped.
        if (TheMIDlet.instance != null) {
            TheMIDlet.exit();
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition c, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Polls every 20 ms. A condition still false after the deadline throws AssertionError, so
        // JUnit reports a failure rather than an error.
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    void waitForField(final String field, final Object value, long millis) throws Exception {
        waitFor(field + " == " + value, new Condition() {
            public boolean holds() throws Exception {
                // value.equals is used, so a field that is still null simply does not match.
                return value.equals(get(field));
            }
        }, millis);
    }

    DisplayAccess keys() {
        return MIDletBridge.getMIDletAccess(TheMIDlet.instance).getDisplayAccess();
    }

    /** Presses and releases a key, then lets two frames pass. */
    void press(int key) throws Exception {
        keys().keyPressed(key);
        // The key is held for 30 ms; the 220 ms afterwards lets two frames pass.
        Thread.sleep(30);
        keys().keyReleased(key);
        Thread.sleep(220);
    }

    Object get(String field) throws Exception {
        return field(field).get(canvas);
    }

    int getInt(String field) throws Exception {
        return ((Number) get(field)).intValue();
    }

    void set(String field, Object value) throws Exception {
        field(field).set(canvas, value);
    }

    static Field field(String name) throws Exception {
        // Only fields declared in MainCanvas itself are found; setAccessible lets private ones be
        // read and set.
        Field f = MainCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    Object call(String name, Class[] types, Object[] args) throws Exception {
        Method m = MainCanvas.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(canvas, args);
    }

    /** The colour (0xRRGGBB) the phone's screen shows at x, y. */
    static int pixel(int x, int y) {
        Image screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        if (screen == null) {
            // -1 never equals a colour here, since real pixels are masked to 0 to 0xffffff.
            return -1; // nothing painted yet
        }
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so pixels compare with plain 0xRRGGBB constants.
        return rgb[0] & 0xffffff;
    }

    static void waitForPixel(final int x, final int y, final int colour) throws Exception {
        waitFor(Integer.toHexString(colour) + " at " + x + "," + y, new Condition() {
            public boolean holds() {
                return pixel(x, y) == colour;
            }
        }, 5000);
    }

    static RecordStoreManager store() {
        return ((Common) MIDletBridge.getMicroEmulator()).getRecordStoreManager();
    }

    int[] savedProgress() throws Exception {
        // false makes this throw if the store does not exist. Record ids start at 1.
        RecordStore rs = store().openRecordStore("win10", false);
        int[] v = new int[rs.getNumRecords()];
        for (int i = 0; i < v.length; i++) {
            // Each record is decoded with the canvas's own readInt, so the bytes are read just as
            // the game reads them.
            v[i] = ((Integer) call("readInt", new Class[] {byte[].class}, new Object[] {rs.getRecord(i + 1)})).intValue();
        }
        return v;
    }

    /** Stands for the phone's lasting record store: the next start keeps this one. */
    void restartKeepingStore() throws Exception {
        RecordStoreManager kept = store();
        stop();
        start();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(kept);
    }

    /** Answers the sound question with yes, waits for the logo and presses a key. */
    void toMainMenu() throws Exception {
        waitFor("the sound question", new Condition() {
            public boolean holds() throws Exception {
                // The menu field being set marks the sound question as up.
                return get("menu") != null;
            }
        }, 5000);
        press(YES);
        waitForField("phase", Byte.valueOf((byte) 1), 10000);
        press(OK);
        // logoTicks reaching 1000 marks the main menu; the 200 ms after lets it paint.
        waitForField("logoTicks", Integer.valueOf(1000), 2000);
        Thread.sleep(200);
    }

    /** From the main menu's first entry: start, pick new game or continue, wait for loading. */
    void startGame(boolean continueSaved) throws Exception {
        press(OK);
        waitForField("choosingStart", Boolean.TRUE, 2000);
        // the chooser shows continue while pauseMenuOpen is set, as a pause-menu exit leaves it
        if (continueSaved != ((Boolean) get("pauseMenuOpen")).booleanValue()) {
            press(RIGHT);
        }
        press(OK);
        waitForField("phase", Byte.valueOf((byte) 2), 2000);
    }

    /** Holds '5' through the story until the level select shows. */
    void skipStory() throws Exception {
        waitFor("the story", new Condition() {
            public boolean holds() throws Exception {
                // Either the story has run for more than 50 ticks, or it was already skipped and
                // the level select (phase2 2) shows.
                return getInt("loadTicks") > 50 || getInt("phase2") == 2;
            }
        }, 10000);
        // '5' is held, not pressed, so it keeps skipping until the level select shows.
        keys().keyPressed(FIVE);
        waitForField("phase2", Integer.valueOf(2), 10000);
        keys().keyReleased(FIVE);
        Thread.sleep(200);
    }

    /** Enters the level under the cursor and presses '5' through its instruction panel. */
    void enterLevel() throws Exception {
        press(OK);
        // At most 40 presses, so a panel that never closes ends in the wait below instead of
        // looping.
        for (int i = 0; i < 40 && Boolean.TRUE.equals(get("panelShown")); i++) {
            press(FIVE);
        }
        waitForField("panelShown", Boolean.FALSE, 5000);
    }

    /** Puts the pointer on item i and presses '5' there. */
    void find(int i) throws Exception {
        waitFor("the flash to end", new Condition() {
            public boolean holds() throws Exception {
                // Each find waits out the flash of the find before it.
                return !((Sprite) get("bobSprite")).visible;
            }
        }, 2000);
        Sprite item = ((Sprite[]) get("sprites"))[i];
        Sprite pointer = (Sprite) get("arrowSprite");
        // Adding 5 puts the pointer's box inside the item rather than on its edge.
        pointer.x = item.x + 5;
        pointer.y = item.y + 5;
        press(FIVE);
    }

    /** From the main menu: a new game, through the story, into stage 1 row 1's play. */
    void playRowOne() throws Exception {
        startGame(false);
        skipStory();
        enterLevel();
    }

    /** Finds the items left in stage 1 row 1 and waits for the level select to raise the mark. */
    void winRowOne() throws Exception {
        Sprite[] items = (Sprite[]) get("sprites");
        for (int i = 0; i < items.length; i++) {
            // Found items are nulled in the array, so only the ones left are found.
            if (items[i] != null) {
                find(i);
            }
        }
        waitForField("phase2", Integer.valueOf(2), 8000);
        waitFor("the level mark", new Condition() {
            public boolean holds() throws Exception {
                return ((int[]) get("progress"))[0] == 1;
            }
        }, 3000);
    }
}
