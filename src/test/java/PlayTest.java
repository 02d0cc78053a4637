/*
 * Plays through the game's jobs from the main menu using PhoneTest's helpers: a new game and its
 * story, finding items in stage 1 row 1, the pause menu and its exit, and progress that survives a
 * restart. Screens are recognised by backdrop colour at (2, 2), the level lock and pause marker by
 * colour at fixed points, and item state through the sprites, remaining and progress fields read
 * by reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The jobs of play: new game and story, finding items, the pause menu and saved progress. */
public class PlayTest extends PhoneTest {
    // Placeholder colours of the backdrops each screen draws
    static final int LOADING = 0x141432, STORY = 0x322846, SELECT = 0x323c28, LOCK = 0xff50c8;
    static final int MENU = 0x643c28, MARKER = 0xff3c3c, RETURN_PROMPT = 0x626262;

    @Test
    public void newGameLoadsThenScrollsStoryToLevelSelect() throws Exception {
        toMainMenu();
        startGame(false);
        waitForPixel(2, 2, LOADING);
        waitForPixel(2, 2, STORY);
        int top = getInt("storyOffset");
        Thread.sleep(300);
        assertTrue("the story scrolls up", getInt("storyOffset") < top);
        skipStory();
        waitForPixel(2, 2, SELECT);
        // Before any win this point shows the lock; once row 1 is won it must show the plain
        // backdrop.
        assertEquals(LOCK, pixel(220, 110));
    }

    @Test
    public void rowOneWonRaisesTheLevelMark() throws Exception {
        toMainMenu();
        playRowOne();
        Sprite pointer = (Sprite) get("arrowSprite");
        // A find at this spot spends the zoom bar and moves bobSprite to two pixels left of item
        // 0.
        pointer.x = 140;
        pointer.y = 15;
        press(FIVE);
        Sprite first = ((Sprite[]) get("sprites"))[0];
        assertFalse("the zoom bar is used up", ((Boolean) get("barFull")).booleanValue());
        assertEquals("the zoom points at an item", first.x - 2, ((Sprite) get("bobSprite")).x);

        // Finding item 3 empties its slot and drops remaining from 10 to 9.
        find(3);
        assertNull(((Sprite[]) get("sprites"))[3]);
        assertTrue("a found item flashes", ((Sprite) get("bobSprite")).visible);
        assertEquals(9, getInt("remaining"));

        winRowOne();
        // Winning row 1 moves the cursor on to row 2.
        assertEquals(2, getInt("cursorRow"));
        press(UP);
        assertEquals(1, getInt("cursorRow"));
        waitForPixel(220, 110, SELECT);
    }

    @Test
    public void findAwayFromItemsFindsNothing() throws Exception {
        toMainMenu();
        playRowOne();
        Sprite pointer = (Sprite) get("arrowSprite");
        int y = pointer.y;
        // Holding UP for 1.2 seconds must carry the pointer more than 30 pixels.
        keys().keyPressed(UP);
        Thread.sleep(1200);
        keys().keyReleased(UP);
        assertTrue("the pointer moved up", pointer.y < y - 30);
        press(FIVE);
        Thread.sleep(300);
        assertEquals(10, getInt("remaining"));
        Sprite[] items = (Sprite[]) get("sprites");
        for (int i = 0; i < items.length; i++) {
            assertNotNull(items[i]);
        }
        assertFalse(((Sprite) get("bobSprite")).visible);
    }

    @Test
    public void pauseMenuResumesAndItsExitReturnsToMainMenu() throws Exception {
        toMainMenu();
        playRowOne();
        press(STAR);
        assertEquals(Boolean.TRUE, get("pauseMenuOpen"));
        // The marker sits at y 150 on the first entry; four downs bring it to y 250, 25 pixels per
        // entry, on the exit entry.
        waitForPixel(165, 150, MARKER);
        press(OK);
        assertEquals("resumed", Boolean.FALSE, get("pauseMenuOpen"));
        press(STAR);
        press(NO);
        assertEquals("back on the first entry resumes too", Boolean.FALSE, get("pauseMenuOpen"));

        press(STAR);
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        waitForPixel(165, 250, MARKER);
        press(OK);
        waitForPixel(2, 2, RETURN_PROMPT);
        press(YES);
        assertEquals(Byte.valueOf((byte) 1), get("phase"));
        waitForPixel(2, 2, MENU);

        // The pause exit leaves pauseMenuOpen set, so startGame presses RIGHT to pick new game
        // over continue.
        startGame(false);
        waitForPixel(2, 2, LOADING);
        waitForPixel(2, 2, STORY);
        Thread.sleep(300);
        assertEquals("the story shows again", 0, getInt("phase2"));
    }

    @Test
    public void progressSavedOnExitIsReadBackByContinue() throws Exception {
        toMainMenu();
        playRowOne();
        winRowOne();
        enterLevel();
        press(STAR);
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(OK);
        press(YES);
        // The first number now holds the raised level mark; the last stays 1.
        assertArrayEquals(new int[] {1, 0, 0, 0, 0, 1}, savedProgress());

        // The record store outlives the restart, so continue reads it back.
        restartKeepingStore();
        toMainMenu();
        startGame(true);
        waitForField("phase2", Integer.valueOf(2), 8000);
        assertEquals("the story is skipped", 0, getInt("storyOffset"));
        assertArrayEquals(new int[] {1, 0, 0, 0, 0, 1}, (int[]) get("progress"));
    }
}
