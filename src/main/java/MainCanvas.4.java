import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class MainCanvas extends FullCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    private Image splashImage;
    private Image anyKeyImage;
    private Image backgroundImage3;
    private Image cursorImage;
    private Image logoImage;
    private boolean playing = true;
    private static final Font smallFont = Font.getFont(0, 0, 8);
    private Image backgroundImage2;
    private Image frameImage2;
    private Sprite sprite;
    private int tick = 0;
    private Image arrowImage2;
    private Image backImage;
    private String[] textLines;
    private int stage = 1;
    private int cursorRow = 1;
    private int counter;
    private int comboCount;
    private int phase2 = 0;
    private boolean isEditing = false;
    private boolean canSelect = true;
    private byte phase;
    private int bonus;
    private int menuIndex2;
    private int scrollOffset;
    private boolean hintLocked = false;
    private boolean finished = false;
    private boolean barFull;
    private int menuIndex = 1;
    private int[] columnLimits;
    private Image arrowImage;
    private int selectedIndex = 0;
    private Sprite arrowSprite;
    private int boardDim;
    private boolean paintLock = false;

    private Image downArrowImage;
    public Graphics graphics;
    private Sprite cursorSprite;
    private Image[] itemImages;
    private Image auxImageA;
    private Player music = null;
    private boolean musicPaused = false;
    private boolean flagLong = false;
    private int idleTicks = 0;

    private void drawSoundSettings(Graphics graphics) {
        if (this.auxImageA == null) {
            this.auxImageA = loadImage("infback");
        }
        this.graphics.drawImage(this.auxImageA, 0, 0, 0);
        this.graphics.setFont(smallFont);
        // outlined title: four offset copies, then the face color on top
        this.graphics.setColor(50, 50, 255);
        // The title is centred on the width of a different string of the same character count, so
        // the two stay level only while their glyph widths match.
        this.graphics.drawString("声 音 设 置", (screenWidth / 2) - (smallFont.stringWidth("关 于 信 息") / 2) + 1, 8, 0);
        this.graphics.drawString("____________", (screenWidth / 2) - (smallFont.stringWidth("____________") / 2) + 1, 13, 0);
        this.graphics.drawString("声 音 设 置", (screenWidth / 2) - (smallFont.stringWidth("关 于 信 息") / 2) - 1, 8, 0);
        this.graphics.drawString("____________", (screenWidth / 2) - (smallFont.stringWidth("____________") / 2) - 1, 13, 0);
        this.graphics.drawString("声 音 设 置", (screenWidth / 2) - (smallFont.stringWidth("关 于 信 息") / 2), 9, 0);
        this.graphics.drawString("____________", (screenWidth / 2) - (smallFont.stringWidth("____________") / 2), 14, 0);
        this.graphics.drawString("声 音 设 置", (screenWidth / 2) - (smallFont.stringWidth("关 于 信 息") / 2), 7, 0);
        this.graphics.drawString("____________", (screenWidth / 2) - (smallFont.stringWidth("____________") / 2), 12, 0);
        this.graphics.setColor(150, 150, 255);
        this.graphics.drawString("声 音 设 置", (screenWidth / 2) - (smallFont.stringWidth("关 于 信 息") / 2), 8, 0);
        this.graphics.drawString("____________", (screenWidth / 2) - (smallFont.stringWidth("____________") / 2), 13, 0);
        this.graphics.setFont(smallFont);
        // When music is paused the "on" row gets the white outline, grey face and "*" marker, and
        // the "off" row is drawn dimmed, with a grey outline and dark face.
        if (this.musicPaused) {
            this.graphics.setColor(255, 255, 255);
            this.graphics.drawString("打开声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) + 1, (screenHeight / 2) - 15, 0);
            this.graphics.drawString("*", (((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8) + 1, (screenHeight / 2) - 13, 0);
            this.graphics.drawString("打开声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 1, (screenHeight / 2) - 15, 0);
            this.graphics.drawString("*", (((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8) - 1, (screenHeight / 2) - 13, 0);
            this.graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) - 15) + 1, 0);
            this.graphics.drawString("*", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8, ((screenHeight / 2) - 13) + 1, 0);
            this.graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) - 15) - 1, 0);
            this.graphics.drawString("*", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8, ((screenHeight / 2) - 13) - 1, 0);
            this.graphics.setColor(200, 200, 200);
            this.graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, (screenHeight / 2) - 15, 0);
            this.graphics.drawString("*", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8, (screenHeight / 2) - 13, 0);
            this.graphics.setColor(200, 200, 200);
            // Both option rows share one left edge, taken from the "on" label's width, so the
            // labels line up in a column instead of each being centred on its own.
            this.graphics.drawString("关闭声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) + 1, (screenHeight / 2) + 5, 0);
            this.graphics.drawString("关闭声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 1, (screenHeight / 2) + 5, 0);
            this.graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) + 5) + 1, 0);
            this.graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) + 5) - 1, 0);
            this.graphics.setColor(100, 100, 100);
            this.graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, (screenHeight / 2) + 5, 0);
        } else {
            // With sound on, the "on" row is drawn grey and unmarked, and the white outline plus
            // grey face with the "*" marker move to the "off" row, so the marker always sits
            // beside the row for the current state.
            this.graphics.setColor(200, 200, 200);
            this.graphics.drawString("打开声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) + 1, (screenHeight / 2) - 15, 0);
            this.graphics.drawString("打开声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 1, (screenHeight / 2) - 15, 0);
            this.graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) - 15) + 1, 0);
            this.graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) - 15) - 1, 0);
            this.graphics.setColor(100, 100, 100);
            this.graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, (screenHeight / 2) - 15, 0);
            this.graphics.setColor(255, 255, 255);
            this.graphics.drawString("关闭声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) + 1, (screenHeight / 2) + 5, 0);
            this.graphics.drawString("*", (((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8) + 1, (screenHeight / 2) + 7, 0);
            this.graphics.drawString("关闭声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 1, (screenHeight / 2) + 5, 0);
            this.graphics.drawString("*", (((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8) - 1, (screenHeight / 2) + 7, 0);
            this.graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) + 5) + 1, 0);
            this.graphics.drawString("*", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8, ((screenHeight / 2) + 7) + 1, 0);
            this.graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) + 5) - 1, 0);
            this.graphics.drawString("*", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8, ((screenHeight / 2) + 7) - 1, 0);
            this.graphics.setColor(200, 200, 200);
            this.graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, (screenHeight / 2) + 5, 0);
            this.graphics.drawString("*", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 8, (screenHeight / 2) + 7, 0);
        }
    }

    /**
     * Draws up to visibleCount lines starting at firstIndex and returns the clamped start index,
     * which callers should store back so the scroll position never drifts outside
     * 0..lines.length-1.
     */
    private int drawScrollList(String[] lines, int top, int visibleCount, int firstIndex, Font font, boolean drawArrows) {
        int first = firstIndex;
        int lineGap = 2;
        this.graphics.setFont(font);
        // clamp the first visible line and show the scroll arrows that apply
        if (first <= 0) {
            first = 0;
        } else if (drawArrows) {
            if (this.splashImage == null) {
                this.splashImage = loadImage("up");
            }
            this.graphics.drawImage(this.splashImage, (screenWidth / 2) - 10, screenHeight - 15, 0);
        }
        // Clamping to length-1 instead of length-visibleCount lets the list scroll until only its
        // last line shows; an empty array would set first to -1 here.
        if (first >= lines.length - 1) {
            first = lines.length - 1;
        } else if (drawArrows) {
            if (this.downArrowImage == null) {
                this.downArrowImage = loadImage("down");
            }
            this.graphics.drawImage(this.downArrowImage, (screenWidth / 2) + 10, screenHeight - 15, 0);
        }
        // The row + first bound stops near the end of the array, so a list shorter than
        // visibleCount draws only the lines it has.
        for (int row = 0; row < visibleCount && row + first < lines.length; row++) {
            // Each line gets a one-pixel black outline on all four sides before the yellow face,
            // which keeps it readable over any background.
            this.graphics.setColor(0, 0, 0);
            this.graphics.drawString(lines[row + first], 6, top + (row * (smallFont.getHeight() + lineGap)), 0);
            this.graphics.drawString(lines[row + first], 4, top + (row * (smallFont.getHeight() + lineGap)), 0);
            this.graphics.drawString(lines[row + first], 5, (top + 1 + (row * (smallFont.getHeight() + lineGap))), 0);
            this.graphics.drawString(lines[row + first], 5, (top - 1 + (row * (smallFont.getHeight() + lineGap))), 0);
            this.graphics.setColor(249, 236, 97);
            this.graphics.drawString(lines[row + first], 5, top + (row * (smallFont.getHeight() + lineGap)), 0);
        }
        return first;
    }

    /**
     * Dropping these references lets the images be collected before gameplay starts; every draw
     * method reloads its image lazily when it finds a null field.
     */
    public void releaseImages() {
        this.backgroundImage3 = null;
        this.anyKeyImage = null;
        this.backgroundImage2 = null;
        this.frameImage2 = null;
        this.cursorImage = null;
        this.arrowImage2 = null;
        this.logoImage = null;
        this.backImage = null;
        this.auxImageA = null;
    }

    private void drawMenu(Graphics graphics) {
        this.graphics.setFont(smallFont);
        this.graphics.setColor(255, 255, 255);
        if (this.cursorImage == null) {
            this.cursorImage = loadImage("menuback");
        }
        if (this.arrowImage2 == null) {
            this.arrowImage2 = loadImage("menuarrow");
        }
        if (this.logoImage == null) {
            this.logoImage = loadImage("menu");
        }
        if (this.anyKeyImage == null) {
            this.anyKeyImage = loadImage("w_menuback");
        }
        if (this.backgroundImage3 == null) {
            this.backgroundImage3 = loadImage("kuang");
        }
        if (this.cursorImage != null) {
            graphics.drawImage(this.cursorImage, (screenWidth - this.cursorImage.getWidth()) / 2, (screenHeight - this.cursorImage.getHeight()) / 2, 0);
        }
        if (this.anyKeyImage != null) {
            // Alternates between two 239-pixel-wide halves of the strip every 5 ticks, so the
            // frame changes at ticks 0, 5, 10 and so on.
            graphics.drawRegion(this.anyKeyImage, this.tick % 10 < 5 ? 0 : 239, 0, 239, 318, 0, 1, 1, 0);
        }
        if (this.backgroundImage3 != null) {
            this.graphics.drawRegion(this.backgroundImage3, 0, 0, 156, 45, 0, (screenWidth - 154) / 2, 80, 0);
            // The side arrows shift 3 pixels in and out on a 6-tick cycle, the left one between x
            // 30 and 33 and the right one between 203 and 200.
            this.graphics.drawRegion(this.arrowImage2, 0, 0, 10, 19, 0, this.tick % 6 < 3 ? 30 : 33, 90, 0);
            this.graphics.drawRegion(this.arrowImage2, 10, 0, 10, 19, 0, this.tick % 6 < 3 ? 203 : 200, 90, 0);
        }
        // Each selectedIndex picks a horizontal band of the menu image; the bands start at y 0,
        // 23, 46, 70 and 94 and differ in height, so the offsets cannot be computed as index times
        // a fixed height.
        if (this.logoImage != null) {
            if (!this.isEditing) {
                switch (this.selectedIndex) {
                    case 0:
                        this.graphics.drawRegion(this.logoImage, 0, 0, 100, 23, 0, 68, 91, 0);
                        break;
                    case 1:
                        this.graphics.drawRegion(this.logoImage, 0, 23, 100, 23, 0, 68, 91, 0);
                        break;
                    case 2:
                        this.graphics.drawRegion(this.logoImage, 0, 46, 100, 24, 0, 68, 91, 0);
                        break;
                    case 3:
                        this.graphics.drawRegion(this.logoImage, 0, 70, 100, 24, 0, 68, 91, 0);
                        break;
                    case 4:
                        this.graphics.drawRegion(this.logoImage, 0, 94, 100, 22, 0, 68, 91, 0);
                        break;
                }
            } else if (this.hintLocked) {
                this.graphics.drawRegion(this.logoImage, 0, 24, 100, 24, 0, 68, 91, 0);
            } else {
                this.graphics.drawRegion(this.logoImage, 0, 0, 100, 24, 0, 68, 91, 0);
            }
        }
        // Wrapping at 5000 keeps the counter from overflowing; 5000 is a multiple of both 10 and
        // 6, so both blink cycles continue smoothly across the wrap.
        this.tick++;
        this.tick %= 5000;
        // A selection is handled on the frame after playing is cleared; the first selection of
        // entry 0 only switches into the editing view and sets playing back to true.
        if (!this.playing) {
            if (this.selectedIndex == 0) {
                if (!this.isEditing) {
                    this.isEditing = true;
                    this.logoImage = null;
                    this.logoImage = loadImage("loadimage");
                    this.playing = !this.playing;
                } else if (this.hintLocked) {
                    // After the records load, an entry with index 5 still zero is reset to a fresh
                    // default, with levels 0 to 4 cleared and 5 set to 1, before the game starts.
                    loadRecords();
                    if (this.columnLimits[5] == 0) {
                        this.columnLimits[0] = 0;
                        this.columnLimits[1] = 0;
                        this.columnLimits[2] = 0;
                        this.columnLimits[3] = 0;
                        this.columnLimits[4] = 0;
                        this.columnLimits[5] = 1;
                    }
                    this.phase = (byte) 2;
                    releaseImages();
                    resetState();
                    this.stage = 1;
                    this.cursorRow = 1;
                    this.comboCount = 0;
                    this.counter = 0;
                    this.idleTicks = 0;
                    this.hintLocked = false;
                    this.canSelect = true;
                    this.textLines = null;
                } else {
                    // This branch discards any stored progress and always starts from the default
                    // limits.
                    this.columnLimits[0] = 0;
                    this.columnLimits[1] = 0;
                    this.columnLimits[2] = 0;
                    this.columnLimits[3] = 0;
                    this.columnLimits[4] = 0;
                    this.columnLimits[5] = 1;
                    this.phase = (byte) 2;
                    releaseImages();
                    resetState();
                    this.stage = 1;
                    this.cursorRow = 1;
                    this.comboCount = 0;
                    this.counter = 0;
                    this.idleTicks = 0;
                    this.hintLocked = false;
                    this.canSelect = true;
                    this.textLines = null;
                }
            } else if (this.selectedIndex == 2) {
                this.menuIndex2 = 1;
                this.scrollOffset = 0;
                this.textLines = null;
            } else if (this.selectedIndex == 4) {
                this.menuIndex2 = 4;
                this.scrollOffset = 0;
                this.textLines = null;
            } else if (this.selectedIndex == 3) {
                this.menuIndex2 = 2;
            } else if (this.selectedIndex == 1) {
                openWebsite();
            }
        }
    }

    /**
     * Game phases are painted only while no overlay is shown; once hintLocked is set, only the
     * overlay selected by finished and menuIndex is drawn.
     */
    private void renderState(Graphics graphics) {
        if (!this.hintLocked && !this.paintLock) {
            switch (this.phase2) {
                case 0:
                    paintIntro();
                    break;
                case 1:
                    onIdle();
                    break;
                case 2:
                    paintLevelSelect();
                    break;
                case 3:
                    paintFrame(graphics);
                    break;
                case 4:
                    paintScene(graphics);
                    break;
                case 5:
                    paintFindMode(graphics);
                    break;
                case 6:
                    drawScene(graphics);
                    break;
                case 7:
                    paintAssembleMode(graphics);
                    break;
            }
            updateEffects(graphics);
        }
        if (this.hintLocked) {
            if (!this.finished) {
                paintExitMenu();
            } else if (this.menuIndex == 2) {
                drawSoundSettings(graphics);
            } else if (this.menuIndex == 4) {
                drawHelp(graphics);
            } else if (this.menuIndex == 3) {
                drawPage(graphics);
            }
        }
    }

    /**
     * Clears to black first because the page painters draw over the current frame, and would
     * otherwise leave traces of the previous screen.
     */
    private void drawPage(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        this.canSelect = true;
        switch (this.cursorRow) {
            case 1:
                paintFrame(graphics);
                return;
            case 2:
                paintScene(graphics);
                return;
            case 3:
                paintFindMode(graphics);
                return;
            case 4:
                drawScene(graphics);
                return;
            case 5:
                paintAssembleMode(graphics);
                return;
            default:
                return;
        }
    }

    /**
     * Each stage gives the cursor effect a fixed short lifetime; it hides itself after its last
     * frame, and stages 2 to 5 also nudge x once on frame 2.
     */
    private void updateEffects(Graphics graphics) {
        if (this.cursorSprite != null && this.cursorSprite.visible) {
            this.cursorSprite.paint(graphics);
            if (this.stage == 1) {
                this.cursorSprite.frame++;
                if (this.cursorSprite.frame == 4) {
                    this.cursorSprite.visible = false;
                }
            } else if (this.stage == 2) {
                this.cursorSprite.frame++;
                if (this.cursorSprite.frame == 2) {
                    this.cursorSprite.x -= 5;
                }
                if (this.cursorSprite.frame == 3) {
                    this.cursorSprite.visible = false;
                }
            } else if (this.stage == 3) {
                this.cursorSprite.frame++;
                if (this.cursorSprite.frame == 2) {
                    this.cursorSprite.x += 3;
                }
                if (this.cursorSprite.frame == 3) {
                    this.cursorSprite.visible = false;
                }
            } else if (this.stage == 4) {
                this.cursorSprite.frame++;
                if (this.cursorSprite.frame == 2) {
                    this.cursorSprite.x -= 5;
                }
                if (this.cursorSprite.frame == 3) {
                    this.cursorSprite.visible = false;
                }
            } else if (this.stage == 5) {
                this.cursorSprite.frame++;
                if (this.cursorSprite.frame == 2) {
                    this.cursorSprite.x -= 5;
                }
                if (this.cursorSprite.frame == 3) {
                    this.cursorSprite.visible = false;
                }
            }
        }
        // The arrow only moves in phases 3 to 6; the axis checks run before move() so one step
        // never carries it past the allowed margins.
        if (this.arrowSprite != null && this.arrowSprite.visible && this.phase2 >= 3 && this.phase2 != 7) {
            // stop the arrow's movement on an axis once it would leave the screen
            if (this.arrowSprite.x + this.arrowSprite.dx < -5 || this.arrowSprite.x + (this.arrowImage.getWidth() / 2) + this.arrowSprite.dx > screenWidth + 15) {
                this.arrowSprite.dx = 0;
            }
            if (this.arrowSprite.y + this.arrowImage.getHeight() + this.arrowSprite.dy > screenHeight + 15 || this.arrowSprite.y + this.arrowSprite.dy < 0) {
                this.arrowSprite.dy = 0;
            }
            this.arrowSprite.move();
            this.arrowSprite.paint(graphics);
            // Frame 1 is held for two calls, using spareB as a counter, before reverting to frame
            // 0.
            if (this.arrowSprite.frame == 1) {
                this.arrowSprite.spareB++;
                if (this.arrowSprite.spareB == 2) {
                    this.arrowSprite.frame = 0;
                    this.arrowSprite.spareB = 0;
                }
            }
        }
    }

}
