import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The sound question shown before the logo. MainCanvas.drawIntroScene paints it every frame and
 * runs the intro timer from the static flags; keyPressed answers it with the soft keys.
 */
public class GameMenu {
    public static boolean menuFading = true;
    public static boolean menuReady = true;
    public static boolean menuActive = true;
    public static int menuTimer = 0;

    public boolean askingMusic = true;
    public boolean musicOn;
    public boolean musicAnswered;

    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public GameMenu() {
        // The flags are static and outlive any one menu, so each new menu sets them back; a second
        // start in the same JVM would otherwise begin with the last run's values.
        menuFading = true;
        menuReady = true;
        menuActive = true;
        menuTimer = 0;
    }

    /**
     * The question is drawn in white over the black that drawIntroScene painted, "是" above the
     * left soft key and "否" above the right. Once answered, the intro timer may run.
     */
    public void paint(Graphics graphics) {
        if (askingMusic) {
            graphics.setFont(smallFont);
            graphics.setColor(255, 255, 255);
            // Centred: x is (screenWidth - text width) / 2, so on a 240-pixel screen a 72-pixel
            // string starts at 84. Anchor 0 means TOP|LEFT in MIDP.
            graphics.drawString("是否打开声音", (MainCanvas.screenWidth - smallFont.stringWidth("是否打开声音")) / 2, (MainCanvas.screenHeight - smallFont.getHeight()) / 2, 0);
            graphics.drawString("是", 3, MainCanvas.screenHeight - smallFont.getHeight() - 4, 0);
            graphics.drawString("否", MainCanvas.screenWidth - smallFont.stringWidth("否") - 3, MainCanvas.screenHeight - smallFont.getHeight() - 4, 0);
        }
        if (musicAnswered) {
            // Within this class, only the constructor sets menuReady back to true.
            menuReady = false;
        }
    }
}
