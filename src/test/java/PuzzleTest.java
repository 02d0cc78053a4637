import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Row 5, the sliding picture puzzle, and the row-3 level before it, reached through saved progress. */
public class PuzzleTest extends PhoneTest {

    void enterPuzzle() throws Exception {
        // A mark of 4 in stage 1 opens row 5, the puzzle.
        continueWith(new int[] {4, 0, 0, 0, 0, 1});
        press(UP);
        assertEquals("up from row 1 wraps to the last open row", 5, getInt("cursorRow"));
        enterLevel();
        assertEquals(7, getInt("phase2"));
    }

    /** Saves the given progress, then chooses continue and waits for the level select. */
    void continueWith(int[] progress) throws Exception {
        // true creates the store. Records are added in array order, so their ids 1 to 6 match the
        // order savedProgress reads.
        RecordStore rs = store().openRecordStore("win10", true);
        for (int i = 0; i < progress.length; i++) {
            byte[] b = (byte[]) call("intToBytes", new Class[] {int.class}, new Object[] {Integer.valueOf(progress[i])});
            // Each number is stored as the 4 bytes intToBytes gives.
            rs.addRecord(b, 0, 4);
        }
        toMainMenu();
        startGame(true);
        waitForField("phase2", Integer.valueOf(2), 8000);
    }

    int[][] board() throws Exception {
        int[][] b = (int[][]) get("board");
        int[][] copy = new int[b.length][];
        for (int i = 0; i < b.length; i++) {
            // clone on int[][] copies only the outer array, so each row is cloned. Later moves
            // would otherwise change the snapshot.
            copy[i] = (int[]) b[i].clone();
        }
        return copy;
    }

    /** Each key slides the tile beside the gap into it: right pulls the tile from the left. */
    void slide(String moves) throws Exception {
        for (int i = 0; i < moves.length(); i++) {
            switch (moves.charAt(i)) {
            case 'R': press(RIGHT); break;
            case 'L': press(LEFT); break;
            case 'U': press(UP); break;
            default: press(DOWN); break;
            }
        }
    }

    @Test
    public void solvedPuzzleWinsAndUnlocksNextStage() throws Exception {
        enterPuzzle();
        slide("DDDRRRULLLURRRULLL");
        waitForField("phase2", Integer.valueOf(2), 8000);
        waitFor("stage 2 to open", new Condition() {
            public boolean holds() throws Exception {
                return ((int[]) get("progress"))[5] == 2;
            }
        }, 3000);
        // The solved puzzle raises stage 1's mark to 5 and opens stage 2 in the last slot.
        assertEquals(5, ((int[]) get("progress"))[0]);
        assertEquals(2, getInt("stage"));
        press(LEFT);
        assertEquals(1, getInt("stage"));
    }

    @Test
    public void movesAtTheBoardsBorderLeaveItAsItIs() throws Exception {
        enterPuzzle();
        int[][] start = board();
        // the gap starts in the bottom right corner: nothing lies right of it or below it
        slide("LU");
        assertArrayEquals(start, board());
        slide("RRR");
        // Three right moves take the gap from column 3 to column 0 of the 4x4 board.
        assertEquals(0, getInt("gapColumn"));
        int[][] left = board();
        // 16 is the gap's tile, now in the bottom-left corner.
        assertEquals(16, left[3][0]);
        slide("R");
        assertArrayEquals(left, board());
        slide("DDD");
        assertEquals(0, getInt("gapRow"));
        int[][] top = board();
        slide("D");
        assertArrayEquals(top, board());
        assertEquals(16, top[0][0]);
    }

    @Test
    public void rowThreeProbesLeaveItemsInPlaceAndLeaveNoPicturesToThePuzzle() throws Exception {
        // Stage 2 with a mark of 4 in its row; stage 1 is fully open.
        continueWith(new int[] {4, 4, 0, 0, 0, 2});
        // Two downs from row 1 reach row 3.
        press(DOWN);
        press(DOWN);
        enterLevel();
        assertEquals(5, getInt("phase2"));
        // the pointer starts in the middle, away from every item and its copy
        press(FIVE);
        Thread.sleep(300);
        assertEquals(10, getInt("remaining"));
        // Item 5 sits at x 3, at the left edge, and stays there after the probe.
        assertEquals("an item at the left edge stays there", 3, ((Sprite[]) get("sprites"))[5].x);

        // left through the pause menu's exit, then stage 2's puzzle
        press(STAR);
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(OK);
        press(YES);
        startGame(true);
        waitForField("phase2", Integer.valueOf(2), 8000);
        press(RIGHT);
        // Right switches to stage 2, and the cursor lands on its newest open row, 5.
        assertEquals("stage 2 opens at its newest row", 5, getInt("cursorRow"));
        enterLevel();
        assertEquals(7, getInt("phase2"));
        waitForPixel(2, 70, 0x464646); // the band above the board
        waitForPixel(40, 90, 0x5a965a); // stage 2's picture on the first tile
    }
}
