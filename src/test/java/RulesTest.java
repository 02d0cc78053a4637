/*
 * Checks the rules the gameplay tests rely on: Sprite's three hit tests at their exact boundaries,
 * and MainCanvas's private wrapText, intToBytes and readInt, reached by reflection. Each case sits
 * one step either side of a limit, so an off-by-one shows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules the jobs rest on: hit tests, text wrapping and the saved numbers' byte form. */
public class RulesTest extends PhoneTest {

    static Sprite sprite(int w, int h, int x, int y) throws Exception {
        Sprite s = new Sprite(Image.createImage(w, h), 1);
        s.x = x;
        s.y = y;
        return s;
    }

    @Test
    public void spriteCollisionModes() throws Exception {
        // the pointer's 5x5 box against a 20x20 item, as the finds test them
        Sprite item = sprite(20, 20, 100, 100);
        // The 5 by 5 box at 96 spans 96 to 100 on both axes and overlaps the item's 100 to 119 by
        // one pixel; at 95 it ends exactly at 100 and only touches.
        Sprite pointer = sprite(20, 20, 96, 96);
        pointer.boxWidth = 5;
        pointer.boxHeight = 5;
        assertTrue(pointer.collidesWith(item, Sprite.MODE_RECT));
        pointer.x = 95;
        assertFalse("boxes that only touch miss", pointer.collidesWith(item, Sprite.MODE_RECT));
        pointer.x = 96;
        item.visible = false;
        assertFalse("a hidden sprite is never hit", pointer.collidesWith(item, Sprite.MODE_RECT));
        item.visible = true;

        // area: the overlap must exceed both minOverlaps together
        Sprite a = sprite(10, 10, 0, 0);
        // The overlap is 5 wide by 4 high, 20 pixels: minimums of 10 and 9 sum to 19 and hit,
        // while 10 and 10 sum to 20 and miss.
        Sprite b = sprite(10, 10, 5, 6);
        a.minOverlap = 10;
        b.minOverlap = 9;
        assertTrue(a.collidesWith(b));
        b.minOverlap = 10;
        assertFalse("an overlap of exactly the sum misses", a.collidesWith(b));

        // circle: centres closer than the summed radii
        Sprite c = sprite(10, 10, 0, 0);
        // Equal sizes put the centres 6 and 8 apart, 10 in all: radii 5 and 6 sum to 11 and hit,
        // while 5 and 5 sum to 10 and miss.
        Sprite d = sprite(10, 10, 6, 8);
        c.radius = 5;
        d.radius = 6;
        assertTrue(c.collidesWith(d, Sprite.MODE_CIRCLE));
        d.radius = 5;
        assertFalse("centres exactly the summed radii apart miss", c.collidesWith(d, Sprite.MODE_CIRCLE));
    }

    @Test
    public void wrapTextBreaksAtNewlinesAndWidth() throws Exception {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Class[] types = {String.class, int.class, Font.class};
        String[] lines = (String[]) call("wrapText", types, new Object[] {"ab\ncd\n\nef", Integer.valueOf(200), font});
        assertArrayEquals(new String[] {"ab", "cd", "", "ef"}, lines);

        String text = "abcdefghijklmnopqrstuvwxyz";
        // The width is set to ten letters' width, so the 26 letters must spread over more than two
        // lines.
        int width = font.stringWidth("abcdefghij");
        lines = (String[]) call("wrapText", types, new Object[] {text, Integer.valueOf(width), font});
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= width);
            joined.append(lines[i]);
        }
        assertTrue(lines.length > 2);
        assertEquals("no character is lost", text, joined.toString());
    }

    @Test
    public void savedNumbersRoundTripAsFourBytes() throws Exception {
        // -1 sets every bit and MAX_VALUE all but the sign, so both ends of the byte order are
        // checked; 3 lands in the last byte, most significant first.
        int[] values = {0, 5, -1, Integer.MAX_VALUE};
        for (int i = 0; i < values.length; i++) {
            byte[] b = (byte[]) call("intToBytes", new Class[] {int.class}, new Object[] {Integer.valueOf(values[i])});
            assertEquals(4, b.length);
            assertEquals(Integer.valueOf(values[i]), call("readInt", new Class[] {byte[].class}, new Object[] {b}));
        }
        assertArrayEquals(new byte[] {0, 0, 0, 3}, (byte[]) call("intToBytes", new Class[] {int.class}, new Object[] {Integer.valueOf(3)}));
        assertEquals("any other length reads as 0", Integer.valueOf(0),
                call("readInt", new Class[] {byte[].class}, new Object[] {new byte[] {0, 0, 3}}));
    }
}
