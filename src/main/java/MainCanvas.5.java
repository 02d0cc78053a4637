import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class MainCanvas extends FullCanvas implements Runnable {
    private static final Font smallFont = Font.getFont(0, 0, 8);
    private static int byteCounter;
    public static int screenHeight;

    public static int screenWidth;
    private boolean barFull;
    private boolean canInput = true;
    private boolean canSelect = true;
    private boolean finished = false;
    private boolean hintLocked = false;
    private int barWidth;
    private int phase2 = 0;
    private int remaining;
    private int resultState;
    private int scrollOffset;
    private int stage = 1;
    private int tick = 0;
    private int timer;
    private String[] textLines;

    private Image backgroundImage;
    private Image backImage;
    private Image sideImage;
    private Image bottomImage;
    private Image topImage;
    private Image progressBar;
    private Image bgImage;
    private Image backgroundImage2;
    private Image auxImageA;
    private Image cacheImageA;
    private Image cacheImageB;
    private Image cacheImageC;

    private Sprite timerDisplay;
    private Sprite scoreDisplay;
    private Sprite arrowSprite;
    private Sprite cursorSprite;
    private Sprite[] sprites;
    public Graphics graphics;
    private Player music = null;
    private boolean musicPlaying = false;

    /**
     * Draws one frame and advances the game state: the win/loss animation, the countdown, the
     * win/loss checks, the hint screen or the current stage's scene, then the HUD. It runs once
     * per tick, so every timing below is counted in calls to this method.
     */
    private void drawScene(Graphics g) {
        if (this.backgroundImage != null) {
            // The background is anchored to the bottom edge, so on a screen taller than the image
            // the strip above it is left for the other layers.
            g.drawImage(this.backgroundImage, 0, screenHeight - this.backgroundImage.getHeight(), 0);
            if (this.resultState == 1) {
                // Alternates two 100x82 frames taken from one sheet, switching every 5 ticks. It
                // is centred on half the sheet width because the sheet holds the two frames side
                // by side.
                this.graphics.drawRegion(this.bgImage, (this.tick % 10 < 5 ? 0 : 100), 0, 100, 82, 0, (screenWidth - (this.bgImage.getWidth() / 2)) / 2, (screenHeight - this.bgImage.getHeight()) / 2, 0);
                // The tick was reset to 0 when this result began, so this first fires at tick 30
                // and the win animation plays for 30 frames before the images are reloaded.
                if (this.tick % 50 == 30) {
                    this.backImage = null;
                    // The images are cleared before they are reloaded, so the old and new image
                    // sets are never held in memory together.
                    clearImages();
                    loadImages();
                    // phase2 is set only after loadImages has run, so whatever reads it sees the
                    // reloaded images.
                    this.phase2 = 2;
                }
            } else if (this.resultState == 2) {
                // Same two-frame blink as the win case, but with 103x80 frames, so the second
                // frame starts at x = 103.
                this.graphics.drawRegion(this.bgImage, (this.tick % 10 < 5 ? 0 : 103), 0, 103, 80, 0, (screenWidth - (this.bgImage.getWidth() / 2)) / 2, (screenHeight - this.bgImage.getHeight()) / 2, 0);
                // The loss animation also lasts 30 frames. Unlike the win branch, resultState goes
                // back to 0 here before reloading.
                if (this.tick % 50 == 30) {
                    this.bgImage = null;
                    clearImages();
                    this.resultState = 0;
                    loadImages();
                    this.phase2 = 2;
                }
            } else {
                // The countdown only runs while the hint screen is gone, and it loses one unit
                // every 6 ticks. For example, a timer of 120 lasts 720 frames.
                if (!this.canSelect && this.tick % 6 == 5) {
                    this.timer--;
                }
                // The timeout is checked before the win condition, so if both become true on the
                // same frame the player loses.
                if (this.timer == 0) {
                    // The sprites are cleared before the result image loads, and the tick restarts
                    // at 0 so the 30-frame animation above is timed from this moment.
                    clearSprites();
                    this.bgImage = loadImage("loss");
                    this.tick = 0;
                    this.resultState = 2;
                    this.arrowSprite.visible = false;
                } else if (!this.canSelect && this.remaining == 0) {
                    this.canInput = false;
                    clearSprites();
                    this.bgImage = loadImage("win");
                    this.arrowSprite.visible = false;
                    this.tick = 0;
                    this.resultState = 1;
                    this.cursorSprite.spareB = 2;
                }
            }
            // The tick wraps at 5000, a multiple of 10 and 50, so the 5-tick blink and the 50-tick
            // check stay in step across the wrap.
            this.tick++;
            this.tick %= 5000;
        }
        // While canSelect is set, the hint screen is drawn instead of the stage scene.
        if (this.canSelect) {
            if (this.bottomImage != null) {
                g.drawImage(this.bottomImage, (screenWidth - this.bottomImage.getWidth()) / 2, screenHeight - this.bottomImage.getHeight(), 0);
            }
            if (this.sideImage != null) {
                // Stage 1 puts the side image at the left edge and every other stage puts it at
                // the right. It always sits directly above the bottom image.
                if (this.stage == 1) {
                    g.drawImage(this.sideImage, 0, (screenHeight - this.sideImage.getHeight()) - this.bottomImage.getHeight(), 0);
                } else if (this.stage == 2) {
                    g.drawImage(this.sideImage, screenWidth - this.sideImage.getWidth(), (screenHeight - this.sideImage.getHeight()) - this.bottomImage.getHeight(), 0);
                } else if (this.stage == 3) {
                    g.drawImage(this.sideImage, screenWidth - this.sideImage.getWidth(), (screenHeight - this.sideImage.getHeight()) - this.bottomImage.getHeight(), 0);
                } else if (this.stage == 4) {
                    g.drawImage(this.sideImage, screenWidth - this.sideImage.getWidth(), (screenHeight - this.sideImage.getHeight()) - this.bottomImage.getHeight(), 0);
                } else if (this.stage == 5) {
                    g.drawImage(this.sideImage, screenWidth - this.sideImage.getWidth(), (screenHeight - this.sideImage.getHeight()) - this.bottomImage.getHeight(), 0);
                }
                try {
                    // The hint text is wrapped only once and then cached in textLines. Setting
                    // textLines back to null makes it wrap again, for example after the stage
                    // changes.
                    if (this.textLines == null) {
                        String hintText = "";
                        if (this.stage == 1) {
                            hintText = "请按提示找对应的物品";
                        } else if (this.stage == 2) {
                            hintText = "请按提示找对应的物品";
                        } else if (this.stage == 3) {
                            hintText = "请按提示找对应的物品";
                        } else if (this.stage == 4) {
                            hintText = "请按提示找对应的物品";
                        } else if (this.stage == 5) {
                            hintText = "请按提示找对应的物品";
                        }
                        // 88 px of the width are kept out of the text area. The text starts at x =
                        // 8, so the rest is margin next to the side image.
                        this.textLines = wrapText(hintText, screenWidth - 88, smallFont);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.graphics.setColor(50, 50, 0);
                int row = 0;
                // At most two wrapped lines are shown, starting at scrollOffset. The loop also
                // stops at the end of the array, so an offset near the end draws fewer lines.
                while (row < 2 && row + this.scrollOffset < this.textLines.length) {
                    // Rows start 10 px below the top of the bottom image and are spaced by the
                    // font height plus 6. With a 14 px font, they sit at +10 and +30.
                    this.graphics.drawString(this.textLines[row + this.scrollOffset], 8, (((screenHeight - this.bottomImage.getHeight()) + (row * (smallFont.getHeight() + 6))) + 10) - 0, 0);
                    row++;
                }
                // Unless hintLocked is set, the hint screen closes by itself when the tick reaches
                // 29, 59, 89 and so on. Clearing canSelect is what starts the countdown above.
                if (this.tick % 30 == 29 && !this.hintLocked) {
                    this.canSelect = false;
                    // initLevel runs after canSelect is cleared, so the scene branch takes over on
                    // the next frame.
                    initLevel();
                }
            }
        } else if (this.stage == 1) {
            // The loop paints every non-null sprite in array order, so a higher index is drawn on
            // top.
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // Sprite 3 is painted a second time after the loop, so it appears above all the other
            // sprites in stage 1.
            if (this.sprites[3] != null) {
                this.sprites[3].paint(this.graphics);
            }
            // The right-hand panel and its hint images are shown only while no win or loss
            // animation is running.
            if (this.backgroundImage2 != null && this.resultState == 0) {
                this.graphics.drawImage(this.backgroundImage2, screenWidth - this.backgroundImage2.getWidth(), screenHeight - this.backgroundImage2.getHeight(), 0);
                // arrowSprite.spareF picks which set of hint images to show. An image is loaded
                // only when its slot is empty, so a slot keeps its first image until it is set
                // back to null. Changing spareF alone does not swap images that are already
                // loaded.
                if (this.arrowSprite.spareF == 1) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("1_3_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("1_5_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("1_8_");
                    }
                } else if (this.arrowSprite.spareF == 2) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("1_10_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("1_10_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("1_10_");
                    }
                } else if (this.arrowSprite.spareF == 3) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("1_12_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("1_12_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("1_12_");
                    }
                } else if (this.arrowSprite.spareF == 4) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("1_15_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("1_15_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("1_15_");
                    }
                } else if (this.arrowSprite.spareF == 5) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("1_16_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("1_16_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("1_16_");
                    }
                } else if (this.arrowSprite.spareF == 6) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("1_17_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("1_17_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("1_17_");
                    }
                } else if (this.arrowSprite.spareF == 7) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("1_18_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("1_18_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("1_18_");
                    }
                } else if (this.arrowSprite.spareF == 8) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("1_21_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("1_21_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("1_21_");
                    }
                }
                // The hint images are stacked down the panel. They start 60 px below its top, with
                // a 5 px gap before each one. For heights 20, 20 and 20, the tops fall at 65, 90
                // and 115.
                int drawY = 60;
                if (this.cacheImageA != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageA;
                    // Centres each image in the 54 px column at the right edge of the screen. A 30
                    // px wide image goes 12 px in from that column's left edge.
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageB;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageC;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    // drawY is not advanced after the last image because nothing is stacked below
                    // it.
                    target.drawImage(image, x, top + drawY, 0);
                }
            }
        } else if (this.stage == 2) {
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // Stage 2 adds no extra sprite on top. The panel logic matches stage 1, with this
            // stage's image names.
            if (this.backgroundImage2 != null && this.resultState == 0) {
                this.graphics.drawImage(this.backgroundImage2, screenWidth - this.backgroundImage2.getWidth(), screenHeight - this.backgroundImage2.getHeight(), 0);
                if (this.arrowSprite.spareF == 1) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("2_6_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("2_10_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("2_11_");
                    }
                } else if (this.arrowSprite.spareF == 2) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("2_14_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("2_14_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("2_14_");
                    }
                } else if (this.arrowSprite.spareF == 3) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("2_19_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("2_19_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("2_19_");
                    }
                } else if (this.arrowSprite.spareF == 4) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("2_21_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("2_21_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("2_21_");
                    }
                } else if (this.arrowSprite.spareF == 5) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("2_22_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("2_22_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("2_22_");
                    }
                } else if (this.arrowSprite.spareF == 6) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("2_23_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("2_23_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("2_23_");
                    }
                } else if (this.arrowSprite.spareF == 7) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("2_26_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("2_26_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("2_26_");
                    }
                } else if (this.arrowSprite.spareF == 8) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("2_27_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("2_27_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("2_27_");
                    }
                }
                int drawY = 60;
                if (this.cacheImageA != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageA;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageB;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageC;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                }
            }
        } else if (this.stage == 3) {
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // Sprite 1 is painted again after the loop, so it stays above the other sprites in
            // stage 3.
            if (this.sprites[1] != null) {
                this.sprites[1].paint(this.graphics);
            }
            if (this.backgroundImage2 != null && this.resultState == 0) {
                this.graphics.drawImage(this.backgroundImage2, screenWidth - this.backgroundImage2.getWidth(), screenHeight - this.backgroundImage2.getHeight(), 0);
                if (this.arrowSprite.spareF == 1) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("3_3_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("3_6_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("3_11_");
                    }
                } else if (this.arrowSprite.spareF == 2) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("3_13_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("3_13_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("3_13_");
                    }
                } else if (this.arrowSprite.spareF == 3) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("3_14_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("3_14_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("3_14_");
                    }
                } else if (this.arrowSprite.spareF == 4) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("3_15_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("3_15_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("3_15_");
                    }
                } else if (this.arrowSprite.spareF == 5) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("3_16_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("3_16_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("3_16_");
                    }
                } else if (this.arrowSprite.spareF == 6) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("3_24_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("3_24_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("3_24_");
                    }
                } else if (this.arrowSprite.spareF == 7) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("3_27_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("3_27_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("3_27_");
                    }
                } else if (this.arrowSprite.spareF == 8) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("3_30_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("3_30_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("3_30_");
                    }
                }
                int drawY = 60;
                if (this.cacheImageA != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageA;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageB;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageC;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                }
            }
        } else if (this.stage == 4) {
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // In stage 4, sprites 3 and 8 are repainted in that order, so sprite 8 ends up
            // topmost.
            if (this.sprites[3] != null) {
                this.sprites[3].paint(this.graphics);
            }
            if (this.sprites[8] != null) {
                this.sprites[8].paint(this.graphics);
            }
            if (this.backgroundImage2 != null && this.resultState == 0) {
                this.graphics.drawImage(this.backgroundImage2, screenWidth - this.backgroundImage2.getWidth(), screenHeight - this.backgroundImage2.getHeight(), 0);
                if (this.arrowSprite.spareF == 1) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("4_6_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("4_9_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("4_12_");
                    }
                } else if (this.arrowSprite.spareF == 2) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("4_13_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("4_13_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("4_13_");
                    }
                } else if (this.arrowSprite.spareF == 3) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("4_14_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("4_14_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("4_14_");
                    }
                } else if (this.arrowSprite.spareF == 4) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("4_18_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("4_18_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("4_18_");
                    }
                } else if (this.arrowSprite.spareF == 5) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("4_21_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("4_21_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("4_21_");
                    }
                } else if (this.arrowSprite.spareF == 6) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("4_33_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("4_33_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("4_33_");
                    }
                } else if (this.arrowSprite.spareF == 7) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("4_43_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("4_43_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("4_43_");
                    }
                } else if (this.arrowSprite.spareF == 8) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("4_44_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("4_44_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("4_44_");
                    }
                }
                int drawY = 60;
                if (this.cacheImageA != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageA;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageB;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageC;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                }
            }
        } else if (this.stage == 5) {
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // Sprite 0 would normally be drawn first. Repainting it here puts it on top in stage
            // 5.
            if (this.sprites[0] != null) {
                this.sprites[0].paint(this.graphics);
            }
            if (this.backgroundImage2 != null && this.resultState == 0) {
                this.graphics.drawImage(this.backgroundImage2, screenWidth - this.backgroundImage2.getWidth(), screenHeight - this.backgroundImage2.getHeight(), 0);
                if (this.arrowSprite.spareF == 1) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("5_1_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("5_2_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("5_3_");
                    }
                } else if (this.arrowSprite.spareF == 2) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("5_6_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("5_6_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("5_6_");
                    }
                } else if (this.arrowSprite.spareF == 3) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("5_7_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("5_7_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("5_7_");
                    }
                } else if (this.arrowSprite.spareF == 4) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("5_8_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("5_8_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("5_8_");
                    }
                } else if (this.arrowSprite.spareF == 5) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("5_10_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("5_10_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("5_10_");
                    }
                } else if (this.arrowSprite.spareF == 6) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("5_11_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("5_11_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("5_11_");
                    }
                } else if (this.arrowSprite.spareF == 7) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("5_17_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("5_17_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("5_17_");
                    }
                } else if (this.arrowSprite.spareF == 8) {
                    if (this.cacheImageA == null) {
                        this.cacheImageA = loadImage("5_18_");
                    }
                    if (this.cacheImageB == null) {
                        this.cacheImageB = loadImage("5_18_");
                    }
                    if (this.cacheImageC == null) {
                        this.cacheImageC = loadImage("5_18_");
                    }
                }
                int drawY = 60;
                if (this.cacheImageA != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageA;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageB;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    Graphics target = this.graphics;
                    Image image = this.cacheImageC;
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    target.drawImage(image, x, top + drawY, 0);
                }
            }
        }
        // The top bar is drawn after the scene, so it covers anything that reaches the top of the
        // screen.
        if (this.topImage != null) {
            g.drawImage(this.topImage, (screenWidth - this.topImage.getWidth()) / 2, 0, 0);
        }
        // three-digit countdown, one sprite frame per digit
        if (this.timerDisplay != null) {
            // The countdown is drawn as three digits, one sprite frame per digit, 11 px apart. A
            // timer of 127 shows frames 1, 2 and 7. Values from 0 to 999 fit.
            int hundreds = this.timer / 100;
            int tens = (this.timer / 10) % 10;
            int units = this.timer % 10;
            this.timerDisplay.y = 12;
            this.timerDisplay.frame = hundreds;
            this.timerDisplay.x = 83;
            this.timerDisplay.paint(g);
            this.timerDisplay.frame = tens;
            this.timerDisplay.x = 94;
            this.timerDisplay.paint(g);
            this.timerDisplay.frame = units;
            this.timerDisplay.x = 105;
            this.timerDisplay.paint(g);
        }
        if (this.scoreDisplay != null) {
            // The remaining count is drawn as two digits. A count of 42 shows frames 4 and 2, and
            // a count of 7 shows 0 and 7.
            int units = this.remaining % 10;
            int tens = this.remaining / 10;
            this.scoreDisplay.y = 12;
            this.scoreDisplay.frame = tens;
            this.scoreDisplay.x = 23;
            this.scoreDisplay.paint(g);
            this.scoreDisplay.frame = units;
            this.scoreDisplay.x = 34;
            this.scoreDisplay.paint(g);
        }
        if (this.progressBar != null) {
            // Once the bar is full, the finished image replaces the animated fill and the method
            // returns. Nothing should be added after this block unless it also runs in that case.
            if (this.barFull) {
                g.drawImage(this.progressBar, 138, 10, 0);
                return;
            }
            g.setColor(90, 140, 240);
            // The fill grows 1 px every 4 ticks, so it reaches 101 px after about 404 frames.
            if (this.tick % 4 == 1) {
                this.barWidth++;
            }
            // The fill starts at (133, 7), slightly left of and above where the finished image is
            // drawn at (138, 10).
            g.fillRect(133, 7, this.barWidth, 23);
            // At 101 px the width resets to 0 and barFull latches, so the bar is never animated
            // again unless barFull is cleared.
            if (this.barWidth == 101) {
                this.barWidth = 0;
                this.barFull = true;
            }
        }
    }
}
