import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class MainCanvas extends FullCanvas implements Runnable {

    public static int screenWidth, screenHeight;


    private static int keyUp, keyDown, keyLeft, keyRight, byteCounter, keySelect, keyBack;


    private static final byte STATE_MENU = 0;


    private static final byte STATE_PAUSED = 2;

    private static final byte STATE_OVER = 3;
    private static final byte STATE_PLAYING = 1;

    private static final byte STATE_WIN = 4;

    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private Image backgroundImage3;
    private Image anyKeyImage;
    private Image backgroundImage2;
    private Image frameImage;
    private Image auxImageA;
    private Image iconImage;

    private boolean playing = true;

    private Image boardImage;
    private Image titleImage;
    private Thread thread;
    private boolean isActive;
    private int animFrame = 0;
    private String[] textLines;
    private int stage = 1;

    private int cursorRow = 1;
    private int counter;
    private int comboCount;
    private int savedY;
    private int stepCount;
    private boolean isEditing = false;


    private boolean canSelect = true;


    private byte phase;

    private int bonus;
    private int menuIndex;
    private int scrollOffset;

    private boolean canInput = true;

    private boolean hintLocked = false;
    private boolean flashOn = false;
    private int selectedLevel = 1;
    private int[] columnLimits;
    private boolean loaded = false;
    private Image backgroundImage;
    private Image sideImage;
    private Image bonusImage;
    private Image hudImage;
    private Image progressBar;
    private GameSprite effectSprite;

    private Image topImage;

    private GameSprite hintSprite;
    private GameSprite extraSprite;
    private Image bottomImage;
    private Image arrowImage;
    private Image endingImage;
    private Image arrowImage2;
    private Image logoImage;
    private Image borderImage;
    private Image buttonsImage;
    private Image keyImageB;
    private GameSprite playerSprite;
    private Image markerImage;
    private Image cursorImage;
    private GameSprite cursorSprite;
    private Image effectImage;
    private Image[] frameImages;
    private GameSprite[] sprites;
    private boolean showTip;
    private int sceneTicks;
    private Image keyImageA;
    private Image cacheImageB;
    private Image cacheImageC;
    private int tick = 0;
    private int remaining;
    private int offsetY;
    private int offsetX;
    private int targetX;
    private int targetY;
    private int moveCount;
    private int timeLeft;
    private int[][] board;

    public Graphics graphics;

    GameMenu menu;
    private int pauseTicks;

    private boolean hidden;

    private Player music = null;
    private InputStream midiStream = null;
    private int musicState;
    private boolean musicPaused = false;
    private Image shadeImage;
    private Image dialogImage;
    private Image overlayImage;
    private boolean soundReady;

    private boolean exitRequested;
    private int lastKey = 0;
    private boolean finished = false;

    public MainCanvas() {
        try {
            // 全屏模式
            setFullScreenMode(true);

            // 屏幕宽度和高度
            screenWidth = 240;
            screenHeight = 320;

            // The key handlers compare against these negative device key codes. keySelect and
            // keyBack drive the prompts, and byteCounter acts as an OK key alongside back.
            keyUp = -1;
            keyDown = -2;
            keyLeft = -3;
            keyRight = -4;
            byteCounter = -5;
            keySelect = -6;
            keyBack = -7;

            initState(); // 初始化游戏状态
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Resource loading is wrapped in its own try block, so a failure there does not stop
        // columnLimits from being set below.
        try {
            loadResources2();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the last of the six column limits starts at 1, and the rest start at 0.
        this.columnLimits = new int[6];
        this.columnLimits[0] = 0;
        this.columnLimits[1] = 0;
        this.columnLimits[2] = 0;
        this.columnLimits[3] = 0;
        this.columnLimits[4] = 0;
        this.columnLimits[5] = 1;


    }

    private int idleTicks = 0;

    private void initState() {
        phase = STATE_MENU;

        bonus = 0;
        menuIndex = 0;
        scrollOffset = 0;
        startGameThread();
    }


    private void resetState() {
        // resetState clears the counters and flags for a new round but leaves the phase and the
        // board as they are.
        isRunning = true;
        isActive = false;
        bonus = 0;
        hintLocked = false;
        idleTicks = 0;
        stepCount = 0;
        tick = 0;
        comboCount = 0;
    }

    /**
     * The null check means at most one game thread is ever started for this canvas, however many
     * times this is called.
     */
    public void startGameThread() {
        if (null == this.thread) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public void loadResources() {

        sideImage = null;
        anyKeyImage = null;
        backgroundImage2 = null;
        backgroundImage3 = null;
        backgroundImage = null;
        bottomImage = null;
        backgroundImage = null;
        sideImage = null;
        bonusImage = null;
        hudImage = null;
        progressBar = null;
        effectSprite = null;
        topImage = null;
        hintSprite = null;
        arrowImage = null;
        endingImage = null;
        keyImageB = null;
        cursorImage = null;
        playerSprite = null;
        canSelect = true;
        arrowImage2 = null;
        logoImage = null;
        buttonsImage = null;
        backgroundImage = null;
        auxImageA = null;
        isEditing = false;
        frameImage = null;
        iconImage = null;
        markerImage = null;
        borderImage = null;

    }


    public void paint(Graphics g) {
        graphics = g;
        try {
            switch (phase) {
                case STATE_MENU:
                    drawIntroScene(g);
                    break;
                case STATE_PLAYING:

                    drawScreen(g);
                    break;
                case STATE_PAUSED:
                    renderState(g);

                    break;
            }


            // The exit prompt and the hidden banner are drawn after the scene, so they appear on
            // top of whatever the current state painted.
            if (exitRequested) {
                g.setFont(smallFont);
                drawReturnPrompt(g);
            }

            if (hidden) {
                g.setFont(smallFont);
                g.setColor(0, 0, 0);
                // The black strip is one small-font line high and centered vertically so the white
                // prompt text stays readable over the scene.
                g.fillRect(0, (screenHeight - smallFont.getHeight()) / 2, screenWidth, smallFont.getHeight());
                g.setColor(255, 255, 255);
                g.drawString("按5键继续", (screenWidth - smallFont.stringWidth("按5键继续")) / 2, (screenHeight - smallFont.getHeight()) / 2, 0);
            }

            canInput = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void keyPressed(int i) {
        try {
            // canInput is set back to true at the end of paint, so keys are accepted again once a
            // frame has been drawn.
            if (!canInput) return;

            // While the game is hidden only the 5 key resumes it. Every other key is swallowed by
            // the return below.
            if (i == Canvas.KEY_NUM5 && hidden) {
                hidden = false;
                return;
            }
            if (hidden) return;



            // While the exit prompt is showing, select saves and restarts play from a fresh
            // shuffled board, and back only closes the prompt. Other keys do nothing until one of
            // these two is pressed.
            if (exitRequested) {
                if (i == keySelect) {

                    saveRecords();
                    phase = STATE_PLAYING;
                    menuIndex = 0;
                    playing = true;
                    bonus = 1000;
                    randomizeTiles();
                    // loadResources clears the cached images, so they can be freed before the new
                    // round loads them again.
                    loadResources();
                    counter = 0;
                    isEditing = false;
                    exitRequested = false;

                    return;
                } else if (i == keyBack) {
                    exitRequested = false;
                    return;
                }
            }

            if (!exitRequested) {

                switch (phase) {
                    case STATE_MENU:
                        // On the menu, keys count only while the music question is open. Select
                        // turns music on, back turns it off, and both then go on to
                        // selectLevel(2).
                        if (menu.askingMusic) {
                            if (i == keySelect) {
                                menu.musicOn = true;
                                menu.musicAnswered = true;
                                menu.askingMusic = false;
                                musicPaused = true;
                                selectLevel(2);
                            }
                            if (i == keyBack) {
                                menu.musicOn = false;
                                menu.musicAnswered = true;
                                menu.askingMusic = false;
                                musicPaused = false;
                                selectLevel(2);

                                return;
                            }
                        }
                        break;
                    case STATE_PLAYING:
                        // The exit key is checked before the normal action handling, so the exit
                        // prompt can be raised in the same key press.
                        handleExitKey(i);
                        handleKeyAction(i);
                        break;

                    case STATE_PAUSED:
                        handleKey(i);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private int selectedIndex = 0; // 当前高亮的按钮索引

    // 按键控制方法
    private void handleKeyAction(int key) {
        // A bonus of 1000 means the play screen is set up, and only then are the menu navigation
        // keys handled. The block at the end of this method sets it on the first key pressed while
        // playing.
        if (bonus == 1000) {
            if (key == keyUp || key == Canvas.KEY_NUM2) { // 上箭头
                if (menuIndex == 1 || menuIndex == 3) {
                    --scrollOffset;
                    
                }

                if (menuIndex == 2) {
                    musicPaused = !musicPaused;
                }
            }
            if ((key == keyRight || key == Canvas.KEY_NUM6) && menuIndex == 0) { // 右箭头
                // While editing, left and right toggle the hint lock instead of moving the
                // highlight.
                if (!isEditing) {
                    // The highlighted button wraps through 0 to 4 in both directions, so 4 + 1
                    // returns to 0 and 0 - 1 returns to 4.
                    selectedIndex = (selectedIndex + 1) % 5;
                } else {
                    hintLocked = !hintLocked;
                }

            }
            if (key == keyDown || key == Canvas.KEY_NUM8) { // 下箭头
                if (menuIndex == 1 || menuIndex == 3) {
                    ++scrollOffset;
                }

                if (menuIndex == 2) {
                    musicPaused = !musicPaused;
                }
            }
            if ((key == keyLeft || key == Canvas.KEY_NUM4) && menuIndex == 0) { // 左箭头
                if (!isEditing) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = 4;
                    }
                } else {
                    hintLocked = !hintLocked;
                }

            }

            // Closing a sub-view (menuIndex 1 to 3) drops its text lines and returns to view 0.
            // The playing flag toggles on every such press.
            if (key == byteCounter || key == keyBack) { // OK键
                if (menuIndex == 1 || menuIndex == 2 || menuIndex == 3) {
                    textLines = null;
                    menuIndex = 0;
                }

                playing = !playing;
            }
        }


        if (phase == STATE_MENU && key == keySelect) {
            musicPaused = true;
            bonus = 0;
            backgroundImage3 = null;
            anyKeyImage = null;
            phase++;
        }
        if (phase == STATE_MENU && key == keyBack) {
            musicPaused = false;
            bonus = 0;
            backgroundImage3 = null;
            anyKeyImage = null;
            phase++;
        }

        // The play-screen images are released the first time a key arrives after the state
        // changes, and bonus is set to 1000 so this block runs only once.
        if (phase == STATE_PLAYING && bonus != 1000) {
            bonus = 1000;
            anyKeyImage = null;
            backgroundImage3 = null;
            backgroundImage = null;
            backgroundImage2 = null;
        }
    }

    private void checkCollisions() {
        if (playerSprite != null && sprites != null && cursorSprite != null) {
            if (cursorRow != 5) {
                // 检查精灵碰撞
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] == null) continue;

                    // Only sprites with spareB of 1 or more can be collected. A null slot is a
                    // sprite already taken.
                    if (sprites[i].spareB >= 1) {
                        if (playerSprite.collidesWith(sprites[i], 0)) {


                            if (cursorRow == 1 || cursorRow == 2 || cursorRow == 3) {
                                playerSprite.spareF = playerSprite.spareF + 1;
                                // In rows 1 to 3 any collected sprite counts, and remaining falls
                                // by one per pickup. The board check further down sets it to 0 in
                                // one step instead.
                                remaining--;
                            } else if (cursorRow == 4) {

                                playerSprite.spareF = playerSprite.spareF + 1;
                                // In row 4 a sprite's spareB type is passed on to the sprite at
                                // index spareF + 1, the next one in the player's sequence. The
                                // spareF < 9 guard keeps that index at 9 or less.
                                if (sprites[i].spareB == 1) {
                                    keyImageA = null;
                                    if (playerSprite.spareF < 9 && sprites[playerSprite.spareF + 1] != null) {
                                        sprites[playerSprite.spareF + 1].spareB = 1;
                                    }

                                } else if (sprites[i].spareB == 2) {
                                    cacheImageB = null;
                                    if (playerSprite.spareF < 9 && sprites[playerSprite.spareF + 1] != null) {
                                        sprites[playerSprite.spareF + 1].spareB = 2;
                                    }

                                } else if (sprites[i].spareB == 3) {
                                    cacheImageC = null;
                                    if (playerSprite.spareF < 9 && sprites[playerSprite.spareF + 1] != null) {
                                        sprites[playerSprite.spareF + 1].spareB = 3;
                                    }

                                }
                                remaining--;
                            }

                            //碰撞后移除
                            sprites[i] = null;

                            // 显示动画
                            cursorSprite.x = playerSprite.x - (30 / 3);
                            cursorSprite.y = playerSprite.y - (30 / 3);
                            cursorSprite.spareB = 1;
                            cursorSprite.visible = true;
                            cursorSprite.frame = 0;

                            break; // 跳出循环
                        }


                        if (cursorRow == 3) {
                            // 临时移到另一侧再检测一次，之后移回原位
                            if (sprites[i].x < 120) {
                                sprites[i].x = sprites[i].x + 115;
                            } else {
                                sprites[i].x = sprites[i].x - 115;
                            }
                            // On a hit the sprite is cleared and the loop ends, so the shift back
                            // below is skipped on purpose and no shifted coordinate remains.
                            if (playerSprite.collidesWith(sprites[i], 0)) {
                                playerSprite.spareF = playerSprite.spareF + 1;
                                remaining--;


                                //碰撞后移除
                                sprites[i] = null;

                                // 显示动画
                                cursorSprite.x = playerSprite.x - (30 / 3);
                                cursorSprite.y = playerSprite.y - (30 / 3);
                                cursorSprite.spareB = 1;
                                cursorSprite.visible = true;
                                cursorSprite.frame = 0; // 重置为第一帧

                                break; // 跳出循环
                            }
                            // With no hit, the shift is undone by the opposite move, so the sprite
                            // ends where it started before the next frame.
                            if (sprites[i].x < 120) {
                                sprites[i].x = sprites[i].x + 115;
                            } else {
                                sprites[i].x = sprites[i].x - 115;
                            }
                        }

                    }
                }


            } else {

                // 检查是否完成
                int expectedNumber = 1;
                boolean isComplete = true;

                // Board size follows the stage: 4x4 for stages 1 and 2, 6x6 for stages 3 and 4,
                // and 8x8 after that. The board array must be at least that size.
                if (stage <= 2) {
                    // 检查每个位置是否按顺序排列
                    for (int y = 0; y < 4; y++) {
                        for (int x = 0; x < 4; x++) {
                            if (board[y][x] != expectedNumber) {
                                isComplete = false;
                                // This break leaves only the inner loop. The outer loop keeps
                                // running, but isComplete stays false, so the result is still
                                // right.
                                break;
                            }
                            expectedNumber++;
                        }
                    }
                } else if (stage <= 4) {
                    // 检查每个位置是否按顺序排列
                    for (int y = 0; y < 6; y++) {
                        for (int x = 0; x < 6; x++) {
                            if (board[y][x] != expectedNumber) {
                                isComplete = false;
                                break;
                            }
                            expectedNumber++;
                        }
                    }
                } else {
                    // 检查每个位置是否按顺序排列
                    for (int y = 0; y < 8; y++) {
                        for (int x = 0; x < 8; x++) {
                            if (board[y][x] != expectedNumber) {
                                isComplete = false;
                                break;
                            }
                            expectedNumber++;
                        }
                    }
                }
                if (isComplete) {
                    remaining = 0;
                }
            }
        }
    }


    public static boolean isRunning = true;

}
