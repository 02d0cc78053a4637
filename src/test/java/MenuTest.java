/*
 * Drives the freshly started MIDlet through every screen before play, pressing keys through the
 * phone's queue and checking MainCanvas fields by reflection alongside pixels read off the
 * emulated screen. Each screen is told apart by the backdrop colour at one point, and text by the
 * grey pixels it leaves in a middle band. Tests that end the MIDlet wait for TheMIDlet.instance to
 * clear, then read back the six numbers saved to the record store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The jobs before play: sound question, logo, main menu, help, sound settings, exits, hiding. */
public class MenuTest extends PhoneTest {
    // Placeholder colours of the backdrops each screen draws
    static final int LOGO = 0x1e285a, ANY_KEY = 0xfafafa, MENU = 0x643c28, INFO = 0x1e3c3c, EXIT = 0x3c3c14, CONFIRM = 0x143c3c;

    /** Counts the light grey pixels that white text leaves in a band across the middle. */
    static int textInMiddle() {
        // The band is x 0 to 239 and y 150 to 174; a pixel counts when all three channels are
        // equal and above 0x80, so 0xc0c0c0 counts but 0xc0c0c1 does not.
        int n = 0;
        for (int x = 0; x < 240; x++) {
            for (int y = 150; y < 175; y++) {
                int p = pixel(x, y);
                if ((p & 0xff) > 0x80 && p == (p & 0xff) * 0x010101) {
                    n++;
                }
            }
        }
        return n;
    }

    void waitForScreen(int colour) throws Exception {
        // Every screen's backdrop shows at x 2, y 315; waitForPixel gives up after five seconds.
        waitForPixel(2, 315, colour);
    }

    static void waitForExit() throws Exception {
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                return TheMIDlet.instance == null;
            }
        }, 2000);
    }

    static void waitForQuestion() throws Exception {
        waitFor("the question", new Condition() {
            public boolean holds() {
                return pixel(2, 2) == 0 && textInMiddle() > 0;
            }
        }, 5000);
    }

    @Test
    public void soundQuestionYesTurnsMusicOnThenShowsLogo() throws Exception {
        waitForQuestion();
        // Four seconds without an answer must leave phase at 0, because the intro timer waits for
        // the question.
        Thread.sleep(4000);
        assertEquals("the question waits for an answer", Byte.valueOf((byte) 0), get("phase"));
        press(YES);
        assertEquals(Boolean.TRUE, get("musicOn"));
        assertEquals("the answered question is gone", 0, textInMiddle());
        waitForField("phase", Byte.valueOf((byte) 1), 10000);
        waitForScreen(LOGO);
        waitForPixel(120, 160, ANY_KEY);
    }

    @Test
    public void soundQuestionNoTurnsMusicOff() throws Exception {
        waitForQuestion();
        press(NO);
        assertEquals(Boolean.FALSE, get("musicOn"));
        waitForField("phase", Byte.valueOf((byte) 1), 10000);
        waitForScreen(LOGO);
    }

    @Test
    public void anyKeyOnLogoOpensMainMenuOfFiveEntries() throws Exception {
        toMainMenu();
        waitForScreen(MENU);
        press(LEFT);
        // Indexes run 0 to 4: left from 0 gives 4, then two rights give 0 and then 1.
        assertEquals("left from the first entry wraps to the fifth", 4, getInt("selectedIndex"));
        press(RIGHT);
        press(RIGHT);
        assertEquals(1, getInt("selectedIndex"));
    }

    @Test
    public void helpScrollsAndCloses() throws Exception {
        toMainMenu();
        // Two rights from entry 0 reach entry 2, help, which sets menuView to 1.
        press(RIGHT);
        press(RIGHT);
        press(OK);
        waitForScreen(INFO);
        assertEquals(1, getInt("menuView"));
        press(DOWN);
        press(DOWN);
        press(UP);
        assertEquals(1, getInt("scrollOffset"));
        press(OK);
        waitForScreen(MENU);
        assertEquals(0, getInt("menuView"));
    }

    @Test
    public void soundSettingsToggleMusic() throws Exception {
        toMainMenu();
        // Two lefts from 0 reach 4 and then 3, sound settings, which shows as menuView 2.
        press(LEFT);
        press(LEFT);
        press(OK);
        waitForScreen(INFO);
        assertEquals(2, getInt("menuView"));
        press(UP);
        assertEquals(Boolean.FALSE, get("musicOn"));
        press(DOWN);
        assertEquals(Boolean.TRUE, get("musicOn"));
        press(OK);
        waitForScreen(MENU);
    }

    @Test
    public void exitPromptGoesBackOrConfirmsAndEndsTheMidlet() throws Exception {
        toMainMenu();
        press(LEFT);
        press(OK);
        waitForScreen(EXIT);
        // On the exit prompt YES goes back to the menu, while NO opens the confirm screen.
        press(YES);
        waitForScreen(MENU);
        press(OK);
        waitForScreen(EXIT);
        press(NO);
        waitForScreen(CONFIRM);
        // Only the press is sent here, as the MIDlet may have ended before a release could follow.
        keys().keyPressed(NO);
        waitForExit();
        assertEquals(Boolean.FALSE, MainCanvas.isRunning);
        // A fresh game saves five zeros and a 1 last.
        assertArrayEquals("progress was saved", new int[] {0, 0, 0, 0, 0, 1}, savedProgress());
    }

    @Test
    public void moreGamesSavesAndExits() throws Exception {
        toMainMenu();
        press(RIGHT);
        keys().keyPressed(OK);
        waitForExit();
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 1}, savedProgress());
    }

    @Test
    public void hiddenShowsBannerAndFiveResumes() throws Exception {
        toMainMenu();
        waitForScreen(MENU);
        // Showing a Form takes the canvas off the display, which sets hidden.
        TheMIDlet.display.setCurrent(new Form("call"));
        waitForField("hidden", Boolean.TRUE, 2000);
        TheMIDlet.display.setCurrent(canvas);
        waitFor("the banner", new Condition() {
            public boolean holds() {
                return pixel(2, 160) == 0 && textInMiddle() > 0;
            }
        }, 2000);
        press(RIGHT);
        assertEquals("keys other than 5 are swallowed", 0, getInt("selectedIndex"));
        press(FIVE);
        assertEquals(Boolean.FALSE, get("hidden"));
        waitForPixel(2, 160, MENU);
    }
}
