import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class MainCanvas extends FullCanvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;
    private static int sharedState;

    /**
     * 物品图层
     */
    private Image[] itemImages = null;

    private Sprite timerDisplay;

    private Sprite scoreDisplay;

    private int stage = 1;

    private Player music = null;
    private boolean musicPlaying = false;

    /**
     * 进度条图层
     */
    private Image progressBar;
    private int barWidth;
    private boolean barFull;
    /**
     * 标题图层
     */
    private Image topImage;
    private Image backImage;
    /**
     * 结果画面图层
     */
    private Image endingImage;
    /**
     * 背景图层
     */
    private Image backgroundImage;
    /**
     * 说明文字背景图层
     */
    private Image sideImage;
    /**
     * 图层精灵
     */
    private Sprite[] sprites;
    private Sprite cursorSprite;
    private Sprite resultSprite;

    /**
     * 说明文字底图层
     */
    private Image bottomImage;
    /**
     * 控制画面跳转
     */
    private int phase2 = 0;
    private final static Font smallFont = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL);
    private int pause = 0;
    private String[] textLines;
    private boolean canSelect = true;
    private int scrollOffset;
    private boolean canInput = true;
    private boolean hintLocked = false;
    private boolean busy = false;
    private int remaining;
    private int timer;
    /**
     * 0 游戏中, 1 胜利, 2 失败
     */
    private int resultState;
    public Graphics graphics;


    /**
     * Draws one frame and also advances game state: ticks the frame counter, the countdown, the
     * win/loss switch and the progress bar, so it must run exactly once per frame.
     */
    private void paintScene(Graphics g) {
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, screenHeight - backgroundImage.getHeight(), 0);
            if (resultState == 1) {
                // The ending image holds two frames side by side, 100 wide each here; pause % 10 <
                // 5 flips between them every 5 frames, and width/2 centres a single frame.
                graphics.drawRegion(endingImage, pause % 10 < 5 ? 0 : 100, 0, 100, 82, 0, (screenWidth - endingImage.getWidth() / 2) / 2, (screenHeight - endingImage
                        .getHeight()) / 2, 0);
                // pause was reset to 0 when the result began, so the result screen lasts 30 frames
                // before images are reloaded and phase2 moves on.
                if (pause % 50 == 30) {
                    backImage = null;
                    clearImages();
                    MainCanvas.this.loadImages();
                    phase2 = 2;
                }

            } else if (resultState == 2) {
                // The loss image uses 103-wide frames of height 80, unlike the 100x82 win frames;
                // the offsets must match each image's layout.
                graphics.drawRegion(endingImage, pause % 10 < 5 ? 0 : 103, 0, 103, 80, 0, (screenWidth - endingImage.getWidth() / 2) / 2, (screenHeight - endingImage
                        .getHeight()) / 2, 0);
                if (pause % 50 == 30) {
                    backImage = null;
                    clearImages();
                    // resultState is cleared only on loss; after a win it stays 1 when phase2
                    // becomes 2.
                    resultState = 0;
                    MainCanvas.this.loadImages();
                    phase2 = 2;
                }

            } else {
                // The countdown drops one unit every 6 frames, and only once the hint screen has
                // ended (canSelect false).
                if (!canSelect && pause % 6 == 5) {
                    timer--;
                }
                // Loss is checked before win, so reaching zero time on the same frame as the last
                // find counts as a loss.
                if (timer == 0) {
                    clearSprites();
                    endingImage = (loadImage("loss"));
                    // pause restarts at 0 so the result animation and its 30-frame delay count
                    // from this moment.
                    pause = 0;
                    resultState = 2;
                    resultSprite.visible = false;
                } else if (!canSelect && remaining == 0) {
                    canInput = false;
                    clearSprites();
                    endingImage = (loadImage("win"));
                    resultSprite.visible = false;
                    pause = 0;
                    resultState = 1;
                    // cursorSprite.spareB is set to 2 only on a win.
                    cursorSprite.spareB = 2;
                }
            }
            pause++;
            // Wrapping at 5000 keeps pause bounded; 5000 is divisible by 2, 4, 5, 6, 10 and 50 but
            // not 30, so the hint-screen test pause % 30 == 29 shifts phase across a wrap.
            pause = pause % 5000;
        }


        if (canSelect) {
            if (bottomImage != null) {
                g.drawImage(bottomImage, (screenWidth - bottomImage.getWidth()) / 2, screenHeight - bottomImage.getHeight(), 0);
            }
            if (sideImage != null) {

                if (stage == 1) {
                    // bottomImage is dereferenced without a null check here and in the text loop,
                    // so sideImage must only be set while bottomImage is loaded.
                    g.drawImage(sideImage, 0, screenHeight - sideImage.getHeight() - bottomImage.getHeight(), 0);
                } else if (stage == 2) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(), screenHeight - sideImage.getHeight() - bottomImage.getHeight(), 0);
                } else if (stage == 3) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(), screenHeight - sideImage.getHeight() - bottomImage.getHeight(), 0);
                } else if (stage == 4) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(), screenHeight - sideImage.getHeight() - bottomImage.getHeight(), 0);
                } else if (stage == 5) {
                    g.drawImage(sideImage, screenWidth - sideImage.getWidth(), screenHeight - sideImage.getHeight() - bottomImage.getHeight(), 0);
                }

                String label = null;
                try {


                    // The hint text is wrapped once and cached in textLines; clear it to null when
                    // stage changes, otherwise the old stage's text stays.
                    if (textLines == null) {
                        if (stage == 1) {
                            label = "请找出屋子里的所有家电";
                        } else if (stage == 2) {
                            label = "请找出屋子里所有的瓶子";
                        } else if (stage == 3) {
                            label = "请找出屋子里所有的水果";
                        } else if (stage == 4) {
                            label = "请找出屋子里所有的球";
                        } else if (stage == 5) {
                            label = "请找出屋子里所有的小天使和铃铛";
                        } else {
                            label = "";
                        }
                        // Wrap width leaves 88 pixels of margin; e.g. on a 176-wide screen lines
                        // wrap at 88 pixels.
                        textLines = wrapText(label, screenWidth - 88, smallFont);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                graphics.setColor(50, 50, 0);

                // At most two wrapped lines show at once, starting at scrollOffset; each line
                // advances by font height plus 6.
                for (int i = 0; i < 2 && i + scrollOffset < textLines.length; ++i) {
                    graphics.drawString(textLines[i + scrollOffset], 8, (screenHeight - bottomImage.getHeight()) + i * (smallFont.getHeight() + 6) + 10, 0);
                }

                // The hint screen ends automatically on the frame where pause % 30 == 29 unless
                // hintLocked holds it; initLevel runs once because canSelect turns false.
                if (pause % 30 == 29 && !hintLocked) {
                    canSelect = false;
                    initLevel();
                }
            }

        } else {
            if (stage == 1) {
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] != null) {
                        sprites[i].paint(graphics);
                    }
                }
                // Slots 10 to 14 of itemImages are per-stage overlays drawn after the sprites so
                // they cover them; x values are absolute, y values are offsets from the
                // background's top edge plus a stage-specific shift (64 for stage 1).
                if (itemImages[10] != null) {
                    g.drawImage(itemImages[10], 124, (screenHeight - backgroundImage.getHeight()) + 7 + 64, 0);
                }
                if (itemImages[11] != null) {
                    g.drawImage(itemImages[11], 175, (screenHeight - backgroundImage.getHeight()) + 28 + 64, 0);
                }
                if (itemImages[12] != null) {
                    g.drawImage(itemImages[12], 71, (screenHeight - backgroundImage.getHeight()) + 159 + 64, 0);
                }
                if (itemImages[13] != null) {
                    g.drawImage(itemImages[13], 154, (screenHeight - backgroundImage.getHeight()) + 101 + 64, 0);
                }
                if (itemImages[14] != null) {
                    g.drawImage(itemImages[14], 53, (screenHeight - backgroundImage.getHeight()) + 125 + 64, 0);
                }


            } else if (stage == 2) {
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] != null) {
                        sprites[i].paint(graphics);
                    }
                }

                if (itemImages[10] != null) {
                    g.drawImage(itemImages[10], 95, (screenHeight - backgroundImage.getHeight()) + 33 + 82, 0);
                }
                if (itemImages[11] != null) {
                    g.drawImage(itemImages[11], 31, (screenHeight - backgroundImage.getHeight()) + 7 + 82, 0);
                }
                if (itemImages[12] != null) {
                    g.drawImage(itemImages[12], 161, (screenHeight - backgroundImage.getHeight()) + 148 + 82, 0);
                }
                // Stage 2 draws slot 14 before 13, so where they overlap slot 13 ends up on top.
                if (itemImages[14] != null) {
                    g.drawImage(itemImages[14], 75, (screenHeight - backgroundImage.getHeight()) + 104 + 82, 0);
                }
                if (itemImages[13] != null) {
                    g.drawImage(itemImages[13], 125, (screenHeight - backgroundImage.getHeight()) + 129 + 82, 0);
                }

            } else if (stage == 3) {
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] != null) {
                        sprites[i].paint(graphics);
                    }
                }
                if (itemImages[10] != null) {
                    g.drawImage(itemImages[10], 104, (screenHeight - backgroundImage.getHeight()) + 99 + 65, 0);
                }
                if (itemImages[11] != null) {
                    g.drawImage(itemImages[11], 128, (screenHeight - backgroundImage.getHeight()) + 37 + 65, 0);
                }
                if (itemImages[12] != null) {
                    g.drawImage(itemImages[12], 55, (screenHeight - backgroundImage.getHeight()) + 95 + 65, 0);
                }
                if (itemImages[13] != null) {
                    // Stage 3 uses shift 80 for slots 13 and 14 but 65 for 10 to 12.
                    g.drawImage(itemImages[13], 126, (screenHeight - backgroundImage.getHeight()) + 112 + 80, 0);
                }
                if (itemImages[14] != null) {
                    g.drawImage(itemImages[14], 89, (screenHeight - backgroundImage.getHeight()) + 130 + 80, 0);
                }

            } else if (stage == 4) {
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] != null) {
                        sprites[i].paint(graphics);
                    }
                }

                if (itemImages[10] != null) {
                    g.drawImage(itemImages[10], 174, (screenHeight - backgroundImage.getHeight()) + 140 + 81, 0);
                }
                if (itemImages[11] != null) {
                    g.drawImage(itemImages[11], 155, (screenHeight - backgroundImage.getHeight()) + 40 + 81, 0);
                }
                if (itemImages[12] != null) {
                    g.drawImage(itemImages[12], 118, (screenHeight - backgroundImage.getHeight()) + 101 + 81, 0);
                }
                if (itemImages[13] != null) {
                    g.drawImage(itemImages[13], 76, (screenHeight - backgroundImage.getHeight()) + 29 + 81, 0);
                }
                if (itemImages[14] != null) {
                    g.drawImage(itemImages[14], 129, (screenHeight - backgroundImage.getHeight()) + 9 + 81, 0);
                }

            } else if (stage == 5) {
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] != null) {
                        sprites[i].paint(graphics);
                    }
                }
                if (itemImages[10] != null) {
                    g.drawImage(itemImages[10], 153, (screenHeight - backgroundImage.getHeight()) + 9 + 70, 0);
                }
                if (itemImages[11] != null) {
                    g.drawImage(itemImages[11], 123, (screenHeight - backgroundImage.getHeight()) + 158 + 70, 0);
                }
                if (itemImages[12] != null) {
                    g.drawImage(itemImages[12], 70, (screenHeight - backgroundImage.getHeight()) + 20 + 70, 0);
                }
                if (itemImages[13] != null) {
                    g.drawImage(itemImages[13], 184, (screenHeight - backgroundImage.getHeight()) + 19 + 70, 0);
                }
                if (itemImages[14] != null) {
                    g.drawImage(itemImages[14], 48, (screenHeight - backgroundImage.getHeight()) + 37 + 70, 0);
                }
            }
        }

        if (topImage != null) {
            g.drawImage(topImage, (screenWidth - topImage.getWidth()) / 2, 0, 0);
        }
        if (timerDisplay != null) {
            // Splits timer into hundreds, tens and units digit frames; e.g. 237 gives frames 2, 3,
            // 7 at x 83, 94, 105. Values of 1000 or more would give an out-of-range hundreds
            // frame.
            int h = timer / 100;
            int t = timer / 10 % 10;
            int u = timer % 10;
            // One sprite is reused for every digit, so x and frame are set before each paint.
            timerDisplay.y = 12;
            timerDisplay.frame = h;
            timerDisplay.x = 83;
            timerDisplay.paint(g);

            timerDisplay.frame = t;
            timerDisplay.x = 94;
            timerDisplay.paint(g);

            timerDisplay.frame = u;
            timerDisplay.x = 105;
            timerDisplay.paint(g);

        }
        if (scoreDisplay != null) {

            // Two digits only; e.g. remaining 14 shows 1 then 4 at x 23 and 34. 100 or more gives
            // a tens frame above 9.
            int t = remaining % 10;
            int h = remaining / 10;


            scoreDisplay.y = 12;
            scoreDisplay.frame = h;
            scoreDisplay.x = 23;
            scoreDisplay.paint(g);

            scoreDisplay.frame = t;
            scoreDisplay.x = 34;
            scoreDisplay.paint(g);
        }
        if (progressBar != null) {
            if (barFull) {
                g.drawImage(progressBar, 138, 10, 0);
            } else {
                g.setColor(90, 140, 240);
                // The bar grows one pixel every 4 frames from x 133; at width 101 it resets to 0
                // and the finished image is drawn at (138, 10) from then on.
                if (pause % 4 == 1) {
                    ++barWidth;
                }
                g.fillRect(133, 7, barWidth, 23);
                if (barWidth == 101) {
                    barWidth = 0;
                    barFull = true;
                }
            }

        }

    }
}
