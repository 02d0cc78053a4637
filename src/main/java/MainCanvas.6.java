import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Full-screen canvas that draws the two puzzle modes, a sliding-tile map assembly and a
 * spot-the-difference stage, each split into an instruction panel, a play phase and a win or loss
 * banner chosen by resultState.
 */
public class MainCanvas extends FullCanvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;
    private Image backgroundImage3;
    private boolean playing = true;
    private int tick = 0;
    private String[] textLines;
    private int stage = 1;
    private int counter;
    private boolean isEditing = false;
    private boolean canSelect = true; // true while the stage's instruction panel is shown
    private byte phase;
    private int bonus;
    private int menuIndex2;
    private int scrollOffset;
    private boolean canInput = true;
    private boolean hintLocked = false;
    private boolean finished = false;
    private Image backgroundImage;
    private Image sideImage;
    private Image bottomImage;
    private Sprite timerDisplay;
    private Sprite scoreDisplay;
    private Sprite arrowSprite;
    private Image progressBar;
    private Image topImage;
    private Image boardImage;
    private Image keyImageB;
    private Image auxImageB;
    private Sprite resultSprite;
    private Image backImage;
    private Image endingImage;
    private Sprite cursorSprite;
    private Image bgImage;
    private Sprite[] sprites;
    private boolean barFull;
    private int barWidth;
    private static final Font smallFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private static int byteCounter;
    private int phase2 = 0;
    private int remaining;
    private int timer;
    private int resultState;
    private int[][] board;
    public Graphics graphics;

    /**
     * Paints one frame of the tile-assembly mode and also advances its state, so each call counts
     * as one tick; the timer, banner timing and panel delay all depend on how often this runs.
     */
    private void paintAssembleMode(Graphics g) {
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, screenHeight - backgroundImage.getHeight(), 0);
            Random r;
            // resultState 1 is the win banner, 2 the loss banner and anything else is normal play;
            // the banner animates by switching between two halves of endingImage every 5 ticks.
            if (resultState == 1) {
                // The x position halves the image width because endingImage holds two frames side
                // by side; the win frames are 100 by 82 pixels.
                graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 100, 0, 100,
                        82, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                        (screenHeight - endingImage.getHeight()) / 2, 0);
                r = new Random();
                if (cursorSprite != null && !cursorSprite.visible) {
                    // Places the cursor sprite at x 25 to 144 and y 30 to 169; Math.abs keeps the
                    // remainder from going negative except for Integer.MIN_VALUE, whose absolute
                    // value is still negative.
                    cursorSprite.x = Math.abs(r.nextInt()) % 120 + 25;
                    cursorSprite.y = Math.abs(r.nextInt()) % 140 + 30;
                    cursorSprite.frame = 0;
                    cursorSprite.visible = true;
                }

                // tick is reset to 0 when the banner starts, so this fires 30 ticks later and
                // swaps in the next set of images.
                if (tick % 50 == 30) {
                    bgImage = null;
                    clearImages();
                    loadImages();
                    phase2 = 2;
                    backImage = null;
                    cursorSprite = null;
                    // Stage 5 also clears the board state and reshuffles the tiles, unlike the
                    // other stages.
                    if (this.stage == 5) {
                        backImage = null;
                        cursorSprite = null;
                        phase = 1;
                        menuIndex2 = 0;
                        playing = true;
                        bonus = 1000;
                        randomizeTiles();
                        clearBackground();
                        loadResources();
                        counter = 0;
                        isEditing = false;
                    }
                }
            } else if (resultState == 2) {
                // The loss banner frames are 103 by 80 pixels, so its offsets differ from the win
                // banner.
                graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 103, 0,
                        103, 80, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                        (screenHeight - endingImage.getHeight()) / 2, 0);

                // resultState returns to 0 here, so after the loss banner play resumes under the
                // normal branch with freshly loaded images.
                if (tick % 50 == 30) {
                    backImage = null;
                    clearImages();
                    resultState = 0;
                    loadImages();
                    phase2 = 2;
                }
            } else {
                // The timer only counts down once the instruction panel is gone, dropping by one
                // every 6 ticks; reaching exactly 0 ends the round as a loss.
                if (!canSelect && tick % 6 == 5) {
                    timer--;
                }
                // Loss is tested before win, so if the timer hits 0 on the same tick the last
                // piece is placed, the round counts as lost.
                if (timer == 0) {
                    clearSprites();
                    endingImage = loadImage("loss");
                    tick = 0;
                    resultState = 2;
                    resultSprite.visible = false;
                } else if (!canSelect && remaining == 0) {
                    canInput = false;
                    clearSprites();
                    endingImage = loadImage("win");
                    resultSprite.visible = false;
                    tick = 0;
                    resultState = 1;
                    // cursorSprite must be non-null here or this throws.
                    cursorSprite.spareB = 2;
                }
            }
            tick++;
            // Wrapping at 5000 keeps the modulo checks on tick, such as %50, %30 and %6, in step,
            // since 5000 is a multiple of 10 and 50, but not of 6 or 30, so those two see one
            // irregular gap at each wrap.
            tick %= 5000;
        }
        // While canSelect is true the instruction panel is drawn instead of the board.
        if (canSelect) {
            if (bottomImage != null) {
                g.drawImage(bottomImage, (screenWidth - bottomImage.getWidth()) / 2,
                        screenHeight - bottomImage.getHeight(), 0);
            }
            if (sideImage != null) {
                if (stage == 1) {
                    // Stage 1 places the side picture on the left; all other stages place it on
                    // the right, just above the bottom panel. bottomImage must be loaded whenever
                    // sideImage is.
                    g.drawImage(sideImage, 0, screenHeight - sideImage.getHeight()
                            - bottomImage.getHeight(), 0);
                } else if (stage == 2) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(),
                            screenHeight - sideImage.getHeight() - bottomImage.getHeight(),
                            0);
                } else if (stage == 3) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(),
                            screenHeight - sideImage.getHeight() - bottomImage.getHeight(),
                            0);
                } else if (stage == 4) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(),
                            screenHeight - sideImage.getHeight() - bottomImage.getHeight(),
                            0);
                } else if (stage == 5) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(),
                            screenHeight - sideImage.getHeight() - bottomImage.getHeight(),
                            0);
                }

                try {
                    // The wrapped lines are cached, so textLines must be reset to null when the
                    // stage changes or the previous stage's text stays on screen.
                    if (textLines == null) {
                        String text;
                        if (stage == 1) {
                            text = "请拼好地图";
                        } else if (stage == 2) {
                            text = "请拼好地图";
                        } else if (stage == 3) {
                            text = "请拼好地图";
                        } else if (stage == 4) {
                            text = "请拼好地图";
                        } else if (stage == 5) {
                            text = "请拼好地图";
                        } else {
                            text = "";
                        }
                        // Wraps the instruction to the screen width less 88 pixels, the space
                        // taken by the side picture.
                        textLines = wrapText(text, screenWidth - 88, smallFont);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                graphics.setColor(50, 50, 0);
                // Shows at most two wrapped lines starting at scrollOffset, each smallFont height
                // plus 6 pixels below the previous one; if wrapping failed and left textLines null
                // this throws.
                for (int j = 0; j < 2 && j + scrollOffset < textLines.length; j++) {
                    graphics.drawString(textLines[j + scrollOffset], 8,
                            screenHeight - bottomImage.getHeight() + j * (smallFont.getHeight() + 6) + 10, 0);
                }
                // The panel closes by itself about every 30 ticks unless hintLocked holds it open,
                // and initLevel then sets up play.
                if (tick % 30 == 29 && !hintLocked) {
                    canSelect = false;
                    initLevel();
                }
            }
        } else if (stage == 1) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (boardImage != null) {
                g.drawImage(boardImage, 0, 0, 0);
            }
            // cell is the row-major index used for placement; board value 16 marks the empty slot
            // of the 4 by 4 grid and is not drawn.
            int cell = 0;
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    if (board[row][col] != 16) {
                        // Tile values start at 1, so the sprite frame is the value minus 1.
                        arrowSprite.frame = board[row][col] - 1;
                        // Cells are 44 pixels apart starting at 32, 78; for example cell 5 sits at
                        // column 1, row 1, drawn at 76, 122.
                        arrowSprite.x = cell % 4 * 44 + 32;
                        arrowSprite.y = cell / 4 * 44 + 78;
                        arrowSprite.paint(graphics);
                    }
                    cell++;
                }
            }
        } else if (stage == 2) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (boardImage != null) {
                g.drawImage(boardImage, 0, 0, 0);
            }
            int cell = 0;
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    if (board[row][col] != 16) {
                        arrowSprite.frame = board[row][col] - 1;
                        arrowSprite.x = cell % 4 * 44 + 32;
                        arrowSprite.y = cell / 4 * 44 + 78;
                        arrowSprite.paint(graphics);
                    }
                    cell++;
                }
            }
        } else if (stage == 3) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (boardImage != null) {
                g.drawImage(boardImage, 0, 0, 0);
            }
            int cell = 0;
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 6; col++) {
                    // Stages 3 and 4 use a 6 by 6 grid with 36 as the empty slot and 29 pixel
                    // spacing.
                    if (board[row][col] != 36) {
                        arrowSprite.frame = board[row][col] - 1;
                        arrowSprite.x = cell % 6 * 29 + 33;
                        arrowSprite.y = cell / 6 * 29 + 79;
                        arrowSprite.paint(graphics);
                    }
                    cell++;
                }
            }
        } else if (stage == 4) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (boardImage != null) {
                g.drawImage(boardImage, 0, 0, 0);
            }
            int cell = 0;
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 6; col++) {
                    if (board[row][col] != 36) {
                        arrowSprite.frame = board[row][col] - 1;
                        arrowSprite.x = cell % 6 * 29 + 33;
                        arrowSprite.y = cell / 6 * 29 + 79;
                        arrowSprite.paint(graphics);
                    }
                    cell++;
                }
            }
        } else if (stage == 5) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (boardImage != null) {
                g.drawImage(boardImage, 0, 0, 0);
            }
            int cell = 0;
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    // Stage 5 uses an 8 by 8 grid with 64 as the empty slot and 22 pixel spacing,
                    // so board must be at least 8 by 8 here.
                    if (board[row][col] != 64) {
                        arrowSprite.frame = board[row][col] - 1;
                        arrowSprite.x = cell % 8 * 22 + 32;
                        arrowSprite.y = cell / 8 * 22 + 78;
                        arrowSprite.paint(graphics);
                    }
                    cell++;
                }
            }

        }
        if (topImage != null && canSelect) {
            g.drawImage(topImage, (screenWidth - topImage.getWidth()) / 2, 0, 0);
        }
        // Redraws the win banner after the board so it stays on top of the tiles.
        if (resultState == 1 && endingImage != null) {
            graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 100, 0, 100,
                    82, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                    (screenHeight - endingImage.getHeight()) / 2, 0);
        }
    }

    /**
     * Paints one frame of the spot-the-difference mode and advances the same state machine as
     * paintAssembleMode, without the stage 5 reshuffle on a win.
     */
    private void paintFindMode(Graphics g) {
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, screenHeight - backgroundImage.getHeight(), 0);
            if (resultState == 1) {
                graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 100, 0, 100,
                        82, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                        (screenHeight - endingImage.getHeight()) / 2, 0);
                if (tick % 50 == 30) {
                    backImage = null;
                    clearImages();
                    loadImages();
                    phase2 = 2;
                }
            } else if (resultState == 2) {
                graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 103, 0, 103,
                        80, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                        (screenHeight - endingImage.getHeight()) / 2, 0);
                if (tick % 50 == 30) {
                    backImage = null;
                    clearImages();
                    resultState = 0;
                    loadImages();
                    phase2 = 2;
                }
            } else {
                if (!canSelect && tick % 6 == 5) {
                    timer--;
                }
                if (timer == 0) {
                    clearSprites();
                    endingImage = loadImage("loss");
                    tick = 0;
                    resultState = 2;
                    resultSprite.visible = false;
                } else if (!canSelect && remaining == 0) {
                    canInput = false;
                    clearSprites();
                    endingImage = loadImage("win");
                    resultSprite.visible = false;
                    tick = 0;
                    resultState = 1;
                    cursorSprite.spareB = 2;
                }
            }
            tick++;
            tick %= 5000;
        }
        if (canSelect) {
            if (bottomImage != null) {
                g.drawImage(bottomImage, (screenWidth - bottomImage.getWidth()) / 2,
                        screenHeight - bottomImage.getHeight(), 0);
            }
            if (sideImage != null) {
                if (stage == 1) {
                    g.drawImage(sideImage, 0, screenHeight - sideImage.getHeight()
                            - bottomImage.getHeight(), 0);
                } else if (stage == 2) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(),
                            screenHeight - sideImage.getHeight() - bottomImage.getHeight(),
                            0);
                } else if (stage == 3) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(),
                            screenHeight - sideImage.getHeight() - bottomImage.getHeight(),
                            0);
                } else if (stage == 4) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(),
                            screenHeight - sideImage.getHeight() - bottomImage.getHeight(),
                            0);
                } else if (stage == 5) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(),
                            screenHeight - sideImage.getHeight() - bottomImage.getHeight(),
                            0);
                }

                try {
                    if (textLines == null) {
                        String text;
                        if (stage == 1) {
                            text = "请找出房间里的不同地方";
                        } else if (stage == 2) {
                            text = "请找出所有不同的地方";
                        } else if (stage == 3) {
                            text = "请找出房间里的不同地方";
                        } else if (stage == 4) {
                            text = "请找出所有不同的地方";
                        } else if (stage == 5) {
                            text = "请找出房间里的不同地方";
                        } else {
                            text = "";
                        }
                        textLines = wrapText(text, screenWidth - 88, smallFont);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                graphics.setColor(50, 50, 0);
                for (int j = 0; j < 2 && j + scrollOffset < textLines.length; j++) {
                    graphics.drawString(textLines[j + scrollOffset], 8,
                            screenHeight - bottomImage.getHeight() + j * (smallFont.getHeight() + 6) + 10, 0);
                }
                if (tick % 30 == 29 && !hintLocked) {
                    canSelect = false;
                    initLevel();
                }
            }
        } else if (stage == 1) {
            // Stage 1 draws the two pictures side by side, each with auxImageB overlaid at offset
            // 35, 64; auxImageB gates the drawing but backgroundImage and topImage must also be
            // loaded.
            if (auxImageB != null) {
                g.drawImage(backgroundImage, screenWidth - 3 - backgroundImage.getWidth(),
                        topImage.getHeight(), 0);
                g.drawImage(auxImageB, screenWidth - 3 - backgroundImage.getWidth() + 35,
                        topImage.getHeight() + 64, 0);
                g.drawImage(backgroundImage, screenWidth / 2 - backgroundImage.getWidth(),
                        topImage.getHeight(), 0);
                g.drawImage(auxImageB, screenWidth / 2 - backgroundImage.getWidth() + 35,
                        topImage.getHeight() + 64, 0);
            }

            for (int i = 0; i < sprites.length; i++) {
                if (sprites[i] != null) {
                    sprites[i].paint(graphics);
                }
            }
            if (boardImage != null) {
                g.drawImage(boardImage, screenWidth / 2, (screenHeight - boardImage.getHeight()) / 2, 0);
                g.drawImage(keyImageB, 0, (screenHeight - keyImageB.getHeight()) / 2, 0);
            }
        } else if (stage == 2) {
            if (auxImageB != null) {
                g.drawImage(backgroundImage, 0, topImage.getHeight(), 0);
                g.drawImage(backgroundImage, 117, topImage.getHeight(), 0);
            }

            for (int i = 0; i < sprites.length; i++) {
                if (sprites[i] != null) {
                    sprites[i].paint(graphics);
                }
            }
            if (boardImage != null) {
                g.drawImage(boardImage, screenWidth / 2, (screenHeight - boardImage.getHeight()) / 2, 0);
                g.drawImage(keyImageB, 0, (screenHeight - keyImageB.getHeight()) / 2, 0);
            }
        } else if (stage == 3) {
            if (auxImageB != null) {
                g.drawImage(backgroundImage, 8, topImage.getHeight(), 0);
                g.drawImage(auxImageB, 8 + 34, topImage.getHeight() + 80, 0);
                g.drawImage(backgroundImage, 125, topImage.getHeight(), 0);
                g.drawImage(auxImageB, 125 + 34, topImage.getHeight() + 80, 0);
            }

            for (int i = 0; i < sprites.length; i++) {
                if (sprites[i] != null) {
                    sprites[i].paint(graphics);
                }
            }
            if (boardImage != null) {
                g.drawImage(boardImage, screenWidth / 2, (screenHeight - boardImage.getHeight()) / 2, 0);
                g.drawImage(keyImageB, 0, (screenHeight - keyImageB.getHeight()) / 2, 0);
            }
        } else if (stage == 4) {

            if (auxImageB != null) {
                // Stage 4 draws both pictures at negative x, so parts of them fall off the left
                // edge.
                g.drawImage(backgroundImage, -7, screenHeight - backgroundImage.getHeight(), 0);
                g.drawImage(backgroundImage, -124, screenHeight - backgroundImage.getHeight(), 0);
            }

            for (int i = 0; i < sprites.length; i++) {
                if (sprites[i] != null) {
                    sprites[i].paint(graphics);
                }
            }
            if (boardImage != null) {
                g.drawImage(boardImage, screenWidth / 2, (screenHeight - boardImage.getHeight()) / 2, 0);
                g.drawImage(keyImageB, 0, (screenHeight - keyImageB.getHeight()) / 2, 0);
            }
        } else if (stage == 5) {
            if (auxImageB != null) {
                g.drawImage(backgroundImage, 0, topImage.getHeight(), 0);
                g.drawImage(backgroundImage, 117, topImage.getHeight(), 0);
            }

            for (int i = 0; i < sprites.length; i++) {
                if (sprites[i] != null) {
                    sprites[i].paint(graphics);
                }
            }
            if (boardImage != null) {
                g.drawImage(boardImage, screenWidth / 2, (screenHeight - boardImage.getHeight()) / 2, 0);
                g.drawImage(keyImageB, 0, (screenHeight - keyImageB.getHeight()) / 2, 0);
            }
        }
        if (topImage != null) {
            g.drawImage(topImage, (screenWidth - topImage.getWidth()) / 2, 0, 0);
        }
        if (timerDisplay != null) {
            // The timer shows three digits, so values above 999 show a hundreds digit over 9 and
            // need a frame that may not exist; for example 125 gives frames 1, 2, 5.
            int hundreds = timer / 100;
            int tens = timer / 10 % 10;
            int ones = timer % 10;
            timerDisplay.y = 12;
            timerDisplay.frame = hundreds;
            timerDisplay.x = 83;
            timerDisplay.paint(g);
            timerDisplay.frame = tens;
            timerDisplay.x = 94;
            timerDisplay.paint(g);
            timerDisplay.frame = ones;
            timerDisplay.x = 105;
            timerDisplay.paint(g);
        }
        if (scoreDisplay != null) {
            int ones = remaining % 10;
            // remaining is shown as two digits; from 100 up the tens frame goes past 9.
            int tens = remaining / 10;
            scoreDisplay.y = 12;
            scoreDisplay.frame = tens;
            scoreDisplay.x = 23;
            scoreDisplay.paint(g);
            scoreDisplay.frame = ones;
            scoreDisplay.x = 34;
            scoreDisplay.paint(g);
        }
        if (progressBar != null) {
            if (barFull) {
                g.drawImage(progressBar, 138, 10, 0);
            } else {
                g.setColor(90, 140, 240);
                // The bar grows one pixel every 4 ticks, up to 101 pixels; then it resets its
                // width and switches to the full-bar image for good.
                if (tick % 4 == 1) {
                    barWidth++;
                }
                g.fillRect(133, 7, barWidth, 23);
                if (barWidth == 101) {
                    barWidth = 0;
                    barFull = true;
                }
            }
        }
        // Banners are drawn last so they cover the score, timer and bar.
        if (resultState == 1 && endingImage != null) {
            graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 100, 0, 100,
                    82, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                    (screenHeight - endingImage.getHeight()) / 2, 0);
        } else if (resultState == 2 && endingImage != null) {
            graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 103, 0, 103,
                    80, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                    (screenHeight - endingImage.getHeight()) / 2, 0);
        }
    }

    private Player music = null;
    private boolean flagLong = false;
}
