/*
 * Runs a find-the-items and sliding-puzzle game on a fixed 240x320 canvas. A background thread
 * repaints at most about ten times a second and starts or stops MIDI music, while paint and
 * keyPressed both dispatch on phase: intro with a music question, main menu, or game. Inside the
 * game, phase2 moves from a loading screen with scrolling story, to a stage-and-row selector, to
 * one of five play modes whose painters run the countdown, the win and loss checks and the HUD as
 * well as drawing. initLevel builds each level in two passes, and checkCollisions and the key
 * handlers change the shared sprites, board, remaining and progress fields that the painters read
 * on later frames. Image fields are loaded lazily, often hold different pictures on different
 * screens, and are set to null whenever a screen is left.
 */
import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import java.util.Random;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.rms.RecordStore;

/**
 * One canvas holds every screen and all game state. The Runnable side is the frame loop in run,
 * and every other method is reached from paint, keyPressed or keyReleased, so a value set by a key
 * handler is normally seen by a painter on a later frame.
 */
public class MainCanvas extends FullCanvas implements Runnable {

    /**
     * Fixed to 240 by 320 in the constructor rather than read from the device, and every
     * hard-coded coordinate in the painters and in initLevel assumes these values. They are
     * static, so other classes can read them as MainCanvas.screenWidth and
     * MainCanvas.screenHeight.
     */
    public static int screenWidth, screenHeight;


    /**
     * Negative device key codes compared directly with the int given to keyPressed and
     * keyReleased. Number keys are matched with the Canvas KEY_NUM constants instead, so most
     * actions accept either form, for example keyUp or KEY_NUM2.
     */
    private static int keyUp, keyDown, keyLeft, keyRight, keyOk, keySelect, keyBack;


    /**
     * Values of phase. drawIntroScene moves on with phase++, so STATE_MENU must stay exactly one
     * above STATE_SOUND. paint and keyPressed have cases only for STATE_SOUND, STATE_MENU and
     * STATE_GAME.
     */
    private static final byte STATE_SOUND = 0;


    private static final byte STATE_GAME = 2;

    private static final byte STATE_OVER = 3;
    private static final byte STATE_MENU = 1;

    private static final byte STATE_WIN = 4;

    /**
     * Every text line in the class uses this small system font, and wrapText measures widths with
     * it, so changing it changes where the help, hint and story text wrap.
     */
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private Image backgroundImage3;
    private Image anyKeyImage; // “任意键”提示文字
    private Image backgroundImage2;
    private Image frameImage;

    private Image infoBackImage; // 帮助界面背景图
    private Image iconImage;

    /**
     * Main-menu selection latch. handleMenuKey flips it on OK or back, and drawMenu acts on
     * selectedIndex on any frame where it is false. Opening a sub-view leaves it false; the press
     * that closes the sub-view flips it back to true, so the menu does not select again at once.
     */
    private boolean menuIdle = true;

    private Image boardImage;
    private Image titleImage;
    private Thread thread;
    /**
     * run repaints only while this is false. It starts false and resetState sets it false again,
     * so it has to stay false for anything to be drawn.
     */
    private boolean isActive;
    private int animFrame = 0;
    private String[] textLines; // 帮助文本的分行结果
    /**
     * Current stage, 1 to 5. It indexes progress as stage - 1, picks the pictures in initLevel,
     * and picks the puzzle size: stages 1 and 2 use 4x4, 3 and 4 use 6x6, and 5 uses 8x8.
     */
    private int stage = 1;

    /**
     * Selected mode row on the level-select screen, 1 to 5. Starting a level sets phase2 to
     * cursorRow + 2, so row 1 is painted by paintStoryMode, row 2 by paintSearchMode, row 3 by
     * paintFindMode, row 4 by paintOrderMode and row 5 by paintAssembleMode; initLevel and
     * checkCollisions branch on it too.
     */
    private int cursorRow = 1;
    /**
     * savedX and savedY hold arrowSprite's x and y from the moment the pause menu opened, and
     * closing the menu writes them back.
     */
    private int savedY;
    /**
     * True once main-menu entry 0 has been selected and the menu shows the new-game or continue
     * choice; left and right then toggle pauseMenuOpen instead of moving selectedIndex.
     * clearResources sets it back to false.
     */
    private boolean choosingStart = false;
    private boolean panelShown = true; // true while the stage's instruction panel is shown


    /**
     * Top-level screen, one of the STATE_ constants, read by paint, keyPressed and keyReleased to
     * pick a handler.
     */
    private byte phase;

    /**
     * Counts logo frames in drawScreen: below 600 the logo is drawn and the count grows by one per
     * frame. The value 1000 marks the menu as active; it is set on the first key in the menu phase
     * and when returning from a game.
     */
    private int logoTicks;
    /**
     * Highlighted pause-menu entry, kept in 1 to 5 by the up and down wraparound. While
     * pauseSubmenuOpen is true it also picks which submenu renderState draws.
     */
    private int menuIndex = 1;
    /**
     * First visible line of whichever wrapped text is on screen: help, hint panel or story intro.
     * The places that replace textLines reset it, and drawHelp stores back the clamped value that
     * drawScrollList returns.
     */
    private int scrollOffset;

    /**
     * Key handlers return at once while this is false. A play mode clears it when it detects a
     * win, and it is set true again at the end of every paint call and when level select records
     * the win.
     */
    private boolean canInput = true;
    private boolean pauseMenuOpen = false; // 游戏中的暂停菜单是否打开
    private boolean flashOn = false;
    private int selectedLevel = 1;
    /**
     * Six saved values. Entries 0 to 4 hold, for each stage, the highest mode row won so far (0 to
     * 5), and entry 5 holds the highest stage the selector can reach. The constructor starts with
     * 0, 0, 0, 0, 0, 1, and saveRecords and loadRecords copy the array to and from storage.
     */
    private int[] progress;
    private boolean loaded = false;
    /**
     * 背景图层
     */
    private Image backgroundImage;
    /**
     * 说明文字背景图层
     */
    private Image sideImage;
    /**
     * Digit strip for the countdown, cut into ten frames by initLevel.
     */
    private Image timerDigitsImage;
    /**
     * Digit strip for the items-remaining count, cut the same way as the timer digits.
     */
    private Image countDigitsImage;

    /**
     * 进度条图层
     */
    private Image progressBar;
    private Sprite effectSprite;
    /**
     * 标题图层
     */
    private Image topImage;

    private Sprite hintSprite;
    private Sprite extraSprite;

    /**
     * 说明文字底图层
     */
    private Image bottomImage;
    /**
     * Picture of the player arrow. loadImages loads it before building arrowSprite, and
     * updateEffects reads its width and height in the edge test, so it has to be loaded whenever a
     * non-puzzle play mode is painted.
     */
    private Image arrowImage;
    /**
     * 结果画面图层
     */
    private Image endingImage;
    /**
     * menuArrowImage, menuImage and menuBackImage belong to the main menu; drawMenu loads them on
     * first use and releaseImages drops them when a game starts.
     */
    private Image menuArrowImage;
    private Image menuImage;
    private Image borderImage;
    private Image buttonsImage;
    /**
     * In the find mode boardImage is drawn from the screen's middle and keyImageB at its left
     * edge; the puzzle draws boardImage at the top-left corner and does not draw keyImageB.
     */
    private Image keyImageB;
    private Image markerImage;
    private Image menuBackImage;
    /**
     * Short hit animation. initLevel builds it per stage with four or three frames,
     * checkCollisions, focusFirstSprite and paintLevelSelect place it and make it visible, and
     * updateEffects advances and hides it.
     */
    private Sprite bobSprite;
    private Image effectImage;
    private Image[] frameImages;
    /**
     * 图层精灵
     */
    private Sprite[] sprites;
    private boolean showTip;
    /**
     * Frame counter used by drawIntroScene, first for the 15-frame fade and then for the 31-frame
     * wait before the intro ends.
     */
    private int sceneTicks;
    /**
     * cacheImageA to cacheImageC are the three target pictures in the order mode's side panel.
     * Setting one to null makes paintOrderMode reload that slot with the picture for the current
     * arrowSprite.spareF.
     */
    private Image cacheImageB;
    private Image cacheImageC;
    /**
     * Shared frame counter incremented by the painters and wrapped at 5000. Blink phases (tick %
     * 10), timing (tick % 6, % 30 and % 50) and the bar growth (tick % 4) all read it, and result
     * screens reset it to 0 so their delays count from the result.
     */
    private int tick = 0;
    /**
     * Items still to find in the current level. Every mode's initLevel branch sets it to 10;
     * checkCollisions lowers it on a hit or sets it to 0 when the puzzle is solved, and 0 with the
     * panel hidden means a win.
     */
    private int remaining;
    private int savedX;
    private int offsetX;
    private int targetX;
    private int targetY;
    private int moveCount;
    private int timeLeft;
    /**
     * Puzzle grid for the row-5 mode, indexed board[row][column]. Cells hold 1 to n*n, where the
     * value n*n marks the gap, and the puzzle is solved when reading the rows left to right, top
     * to bottom gives 1, 2, up to n*n.
     */
    private int[][] board;

    /**
     * Graphics of the paint call in progress. Many helpers draw through this field rather than a
     * parameter, so they can only be called from within paint, after paint has stored it.
     */
    public Graphics graphics;

    /**
     * Intro screen object, built on the first intro frame and set to null when the intro ends;
     * keyPressed reads and writes its askingMusic, musicOn and musicAnswered fields while phase is
     * STATE_SOUND.
     */
    GameMenu menu;
    private int pauseTicks;

    /**
     * Set by hideNotify. While true, paint draws a resume banner, run leaves the music alone, and
     * keyPressed ignores every key except 5, which clears it.
     */
    private boolean hidden;

    /**
     * At most one Player at a time. The paths that replace it close the old one first and set the
     * field to null, and playMusicForState and playMusic build a new one only when it is null.
     */
    private Player music = null;
    /**
     * Stream the current Player reads from, kept so it can be closed before a new stream is
     * opened.
     */
    private InputStream midiStream = null;
    /**
     * 0 plays the looping logo tune, 2 plays the other tune once and moves to 3 when it has
     * stopped, and 3 or any other value plays nothing.
     */
    private int musicState;
    /**
     * Music switch: run stops the player on every loop while it is false and calls
     * playMusicForState while it is true. It starts false, so nothing plays until the intro
     * question is answered with select.
     */
    private boolean musicOn = false;
    private Image shadeImage;
    /**
     * Marks picture for the level-select screen, loaded on first use by paintLevelSelect and
     * dropped by clearBackground.
     */
    private Image dialogImage;
    private Image overlayImage;
    private boolean soundReady;

    /**
     * True while the full-screen return-to-menu prompt is showing. Pause entry 5 sets it, and
     * select or back in keyPressed clears it.
     */
    private boolean exitRequested;
    private int lastKey = 0;
    /**
     * True while a pause submenu (sound, instruction page or help) is drawn in place of the pause
     * list.
     */
    private boolean pauseSubmenuOpen = false;

    /**
     * Sets the fixed screen size and key codes, starts the frame thread through initState, then
     * loads the pause-menu arrow and seeds progress. The thread is already running before progress
     * exists; the intro phase it paints does not read progress.
     */
    public MainCanvas() {
        try {
            // 全屏模式
            setFullScreenMode(true);

            // 屏幕宽度和高度
            screenWidth = 240;
            screenHeight = 320;

            // The key handlers compare against these negative device key codes. keySelect and
            // keyBack drive the prompts, and keyOk acts as an OK key alongside back.
            keyUp = -1;
            keyDown = -2;
            keyLeft = -3;
            keyRight = -4;
            keyOk = -5;
            keySelect = -6;
            keyBack = -7;

            // Key codes are assigned before initState starts the frame thread, so the first
            // painted frame and the first key already see them.
            initState(); // 初始化游戏状态
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Resource loading is wrapped in its own try block, so a failure there does not stop
        // progress from being set below.
        try {
            // menuSprite is only used by paintPauseMenu, which skips the list when it is null, so
            // a failure here leaves the pause menu undrawn rather than stopping the game.
            loadMenuSprite();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the last of the six progress values starts at 1, and the rest start at 0.
        this.progress = new int[6];
        this.progress[0] = 0;
        this.progress[1] = 0;
        this.progress[2] = 0;
        this.progress[3] = 0;
        this.progress[4] = 0;
        this.progress[5] = 1;


    }

    /**
     * Frames since the loading screen started, counted up by paintIntro without a cap. The bar
     * fills up to 48; above 48 the story scroll runs and the OK key begins to count.
     */
    private int loadTicks = 0;

    /**
     * Puts the canvas on the intro screen with fresh counters and starts the frame thread; called
     * once, from the constructor.
     */
    private void initState() {
        phase = STATE_SOUND;

        logoTicks = 0;
        menuView = 0;
        scrollOffset = 0;
        startGameThread();
    }


    /**
     * Resets per-game counters when a game starts from the main menu. isRunning is set so the
     * frame loop keeps going and isActive false so it keeps repainting.
     */
    private void resetState() {
        isRunning = true;
        isActive = false;
        logoTicks = 0;
        pauseMenuOpen = false;
        loadTicks = 0;
        resultState = 0;
        tick = 0;
        storyOffset = 0;
    }

    /**
     * Creates and starts the frame thread only when none exists, so further calls do nothing; the
     * thread runs run until isRunning becomes false.
     */
    public void startGameThread() {
        if (null == this.thread) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    /**
     * Drops the level pictures and game sprites when play is left for the main menu, and resets
     * panelShown and choosingStart so the next game begins with its instruction panel and the menu
     * shows its top level.
     */
    public void clearResources() {

        sideImage = null;
        anyKeyImage = null;
        backgroundImage2 = null;
        backgroundImage3 = null;
        backgroundImage = null;
        bottomImage = null;
        backgroundImage = null;
        sideImage = null;
        timerDigitsImage = null;
        countDigitsImage = null;
        progressBar = null;
        effectSprite = null;
        topImage = null;
        hintSprite = null;
        arrowImage = null;
        endingImage = null;
        keyImageB = null;
        boardImage = null;
        auxImageB = null;
        menuBackImage = null;
        arrowSprite = null;
        panelShown = true;
        menuArrowImage = null;
        menuImage = null;
        buttonsImage = null;
        backgroundImage = null;
        infoBackImage = null;
        choosingStart = false;
        frameImage = null;
        iconImage = null;
        markerImage = null;
        borderImage = null;

    }


    /**
     * Draws one frame for the current phase, then any overlays. The exit prompt and the hidden
     * banner are drawn after the phase so they cover it, with the banner last on top.
     */
    public void paint(Graphics g) {
        graphics = g;
        try {
            // Only the three phases with cases draw anything here; the overlays below are checked
            // for every phase.
            switch (phase) {
                case STATE_SOUND:
                    drawIntroScene(g);
                    break;
                case STATE_MENU:

                    drawScreen(g);
                    break;
                case STATE_GAME:
                    renderState(g);

                    break;
            }


            // drawReturnPrompt fills the whole screen, so while the prompt is up the frame drawn
            // above it is hidden.
            if (exitRequested) {
                g.setFont(smallFont);
                drawReturnPrompt(g);
            }

            // A black band across the vertical centre, one small-font line high, with the resume
            // text centred in it.
            if (hidden) {
                g.setFont(smallFont);
                g.setColor(0, 0, 0);
                g.fillRect(0, (screenHeight - smallFont.getHeight()) / 2, screenWidth, smallFont.getHeight());
                g.setColor(255, 255, 255);
                g.drawString("按5键继续", (screenWidth - smallFont.stringWidth("按5键继续")) / 2, (screenHeight - smallFont.getHeight()) / 2, 0);
            }

            // Re-enables keys after every frame, so a play mode that cleared canInput on a win
            // blocks keys only until the end of that same paint.
            canInput = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes a key in priority order: the hidden state, then the exit prompt, then the handler for
     * the current phase. Exceptions from any handler are caught and printed, so a failing handler
     * never ends the key callback.
     */
    public void keyPressed(int i) {
        try {
            // canInput is checked before anything else, so even the resume key 5 is ignored while
            // it is false.
            if (!canInput) return;

            // Only key 5 leaves the hidden state, and the return keeps that same press from also
            // acting in the game.
            if (i == Canvas.KEY_NUM5 && hidden) {
                hidden = false;
                return;
            }
            if (hidden) return;



            // While the exit prompt is showing, select saves and returns to the main menu, and
            // back only closes the prompt. Other keys do nothing until one of
            // these two is pressed.
            if (exitRequested) {
                if (i == keySelect) {

                    // Progress is written before the in-memory game state is torn down, so
                    // returning to the menu keeps the current unlocks.
                    saveRecords();
                    phase = STATE_MENU;
                    menuView = 0;
                    menuIdle = true;
                    // 1000 marks the menu as active, so drawScreen shows the menu at once instead
                    // of replaying the logo.
                    logoTicks = 1000;
                    // The pause menu had filled frameImage2 and anyKeyImage with its own pictures;
                    // clearing them lets the main menu load its own on the next frame.
                    clearPauseMenuImages();
                    // clearResources clears the cached images, so they can be freed before the new
                    // round loads them again.
                    clearResources();
                    // phase2 back to 0 means the next game starts on the loading screen.
                    phase2 = 0;
                    choosingStart = false;
                    exitRequested = false;

                    return;
                } else if (i == keyBack) {
                    exitRequested = false;
                    return;
                }
            }

            if (!exitRequested) {

                // Each case gets the key only when the exit prompt is not active.
                switch (phase) {
                    case STATE_SOUND:
                        // On the menu, keys count only while the music question is open. Select
                        // turns music on, back turns it off, and both then go on to
                        // setMusicState(2).
                        if (menu.askingMusic) {
                            if (i == keySelect) {
                                menu.musicOn = true;
                                menu.musicAnswered = true;
                                menu.askingMusic = false;
                                musicOn = true;
                                // setMusicState(2) closes whatever player is open and selects the
                                // one-shot tune, which run then starts on its next loop because
                                // musicOn is now true.
                                setMusicState(2);
                            }
                            if (i == keyBack) {
                                menu.musicOn = false;
                                menu.musicAnswered = true;
                                menu.askingMusic = false;
                                musicOn = false;
                                // Answering no also sets state 2, but with musicOn false run only
                                // keeps the player stopped.
                                setMusicState(2);

                                return;
                            }
                        }
                        break;
                    case STATE_MENU:
                        // Both handlers see the same key: handleExitKey acts only when menuView is
                        // 4, and handleMenuKey still runs afterwards with whatever state
                        // handleExitKey left.
                        handleExitKey(i);
                        handleMenuKey(i);
                        break;

                    case STATE_GAME:
                        // Game presses go to handleGameKey; the matching release goes to
                        // releaseMove through keyReleased.
                        handleGameKey(i);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Main-menu entry 0 to 4; drawMenu treats 0 as start, 1 as the website link, 2 as help, 3 as
     * sound settings and 4 as the exit screens.
     */
    private int selectedIndex = 0; // 当前高亮的按钮索引

    // 按键控制方法
    private void handleMenuKey(int key) {
        // A logoTicks of 1000 means the logo is done and the menu is set up, and only then are the
        // menu navigation keys handled. The block at the end of this method sets it on the first key
        // pressed on the logo.
        if (logoTicks == 1000) {
            if (key == keyUp || key == Canvas.KEY_NUM2) { // 上箭头
                // Up scrolls the text view one line back; drawHelp stores the value drawScrollList
                // clamps, so scrollOffset can dip below 0 only until the next paint.
                if (menuView == 1 || menuView == 3) {
                    --scrollOffset;
                    
                }

                if (menuView == 2) {
                    // The sound view has just two choices, so up and down both simply flip
                    // musicOn, which run applies on its next loop.
                    musicOn = !musicOn;
                }
            }
            if ((key == keyRight || key == Canvas.KEY_NUM6) && menuView == 0) { // 右箭头
                // While choosing new game or continue, left and right toggle pauseMenuOpen, which
                // here stands for continue, instead of moving the highlight.
                if (!choosingStart) {
                    // Right wraps from the last entry to the first: 4 + 1 = 5, and 5 % 5 = 0.
                    selectedIndex = (selectedIndex + 1) % 5;
                } else {
                    pauseMenuOpen = !pauseMenuOpen;
                }

            }
            if (key == keyDown || key == Canvas.KEY_NUM8) { // 下箭头
                if (menuView == 1 || menuView == 3) {
                    // Down scrolls one line on; the next paint clamps it to the last line index.
                    ++scrollOffset;
                }

                if (menuView == 2) {
                    musicOn = !musicOn;
                }
            }
            if ((key == keyLeft || key == Canvas.KEY_NUM4) && menuView == 0) { // 左箭头
                if (!choosingStart) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = 4;
                    }
                } else {
                    pauseMenuOpen = !pauseMenuOpen;
                }

            }

            // Closing a sub-view (menuView 1 to 3) drops its text lines and returns to view 0.
            // The menuIdle flag toggles on every such press.
            if (key == keyOk || key == keyBack) { // OK键
                if (menuView == 1 || menuView == 2 || menuView == 3) {
                    textLines = null;
                    menuView = 0;
                }

                // In view 0 a press while idle (true) makes it false, which drawMenu reads on its
                // next frame as a selection of selectedIndex; the press that closes a sub-view
                // makes it true again.
                menuIdle = !menuIdle;
            }
        }


        if (phase == STATE_SOUND && key == keySelect) {
            musicOn = true;
            logoTicks = 0;
            backgroundImage3 = null;
            anyKeyImage = null;
            phase++;
        }
        if (phase == STATE_SOUND && key == keyBack) {
            musicOn = false;
            logoTicks = 0;
            backgroundImage3 = null;
            anyKeyImage = null;
            phase++;
        }

        // The logo images are released the first time a key arrives after the state
        // changes, and logoTicks is set to 1000 so this block runs only once.
        if (phase == STATE_MENU && logoTicks != 1000) {
            logoTicks = 1000;
            anyKeyImage = null;
            backgroundImage3 = null;
            backgroundImage = null;
            backgroundImage2 = null;
        }
    }

    /**
     * Resolves a probe or a slide in play. For mode rows 1 to 4 it tests arrowSprite against each
     * item sprite, handles at most one hit, and starts the bob effect there; for row 5 it only
     * checks whether the board reads in solved order. Win and loss themselves are decided later by
     * the mode painters from remaining and timer.
     */
    private void checkCollisions() {
        // Before initLevel's play pass has built the items and the bob effect, this does nothing.
        if (arrowSprite != null && sprites != null && bobSprite != null) {
            if (cursorRow != 5) {
                // 检查精灵碰撞
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] == null) continue;

                    // Only items whose spareB is at least 1 can be hit; focusFirstSprite uses the
                    // matching test of spareB above 0.
                    if (sprites[i].spareB >= 1) {
                        if (arrowSprite.collidesWith(sprites[i], 0)) {


                            // Rows 1 to 3 treat every hit alike: spareF counts hits and remaining
                            // counts down.
                            if (cursorRow == 1 || cursorRow == 2 || cursorRow == 3) {
                                arrowSprite.spareF = arrowSprite.spareF + 1;
                                remaining--;
                            } else if (cursorRow == 4) {

                                // Row 4 passes a tag along: after spareF grows, the hit item's tag
                                // (1, 2 or 3) is copied to sprites[spareF + 1] and the matching
                                // cache slot is cleared. Example: with spareF 1, hitting item 0
                                // (tag 1) makes spareF 2, clears cacheImageA and gives item 3 tag
                                // 1.
                                arrowSprite.spareF = arrowSprite.spareF + 1;
                                if (sprites[i].spareB == 1) {
                                    cacheImageA = null;
                                    // spareF < 9 keeps spareF + 1 inside the ten-element array, so
                                    // once spareF reaches 9 no further item is tagged.
                                    if (arrowSprite.spareF < 9 && sprites[arrowSprite.spareF + 1] != null) {
                                        sprites[arrowSprite.spareF + 1].spareB = 1;
                                    }

                                } else if (sprites[i].spareB == 2) {
                                    cacheImageB = null;
                                    if (arrowSprite.spareF < 9 && sprites[arrowSprite.spareF + 1] != null) {
                                        sprites[arrowSprite.spareF + 1].spareB = 2;
                                    }

                                } else if (sprites[i].spareB == 3) {
                                    cacheImageC = null;
                                    if (arrowSprite.spareF < 9 && sprites[arrowSprite.spareF + 1] != null) {
                                        sprites[arrowSprite.spareF + 1].spareB = 3;
                                    }

                                }
                                // remaining drops once per row-4 hit, whatever the tag.
                                remaining--;
                            }

                            //碰撞后移除
                            sprites[i] = null;

                            // 显示动画
                            bobSprite.x = arrowSprite.x - (30 / 3);
                            bobSprite.y = arrowSprite.y - (30 / 3);
                            // bobSprite's x and y were set to the arrow's minus 10 (30 / 3), and
                            // the animation restarts from frame 0.
                            bobSprite.spareB = 1;
                            bobSprite.visible = true;
                            bobSprite.frame = 0;

                            // Leaving the loop means one probe removes at most one item, even if
                            // the arrow overlaps several.
                            break; // 跳出循环
                        }


                        // Row 3 shows the same picture twice, 115 apart, so a miss is retried with
                        // the item shifted into the other half: an item at x 60 is tried at 175,
                        // one at x 150 at 35.
                        if (cursorRow == 3) {
                            // 临时移到另一侧再检测一次，之后移回原位
                            boolean leftHalf = sprites[i].x < 120;
                            if (leftHalf) {
                                sprites[i].x = sprites[i].x + 115;
                            } else {
                                sprites[i].x = sprites[i].x - 115;
                            }
                            // A hit here removes the item, so its shifted x never needs undoing.
                            if (arrowSprite.collidesWith(sprites[i], 0)) {
                                arrowSprite.spareF = arrowSprite.spareF + 1;
                                remaining--;


                                //碰撞后移除
                                sprites[i] = null;

                                // 显示动画
                                bobSprite.x = arrowSprite.x - (30 / 3);
                                bobSprite.y = arrowSprite.y - (30 / 3);
                                bobSprite.spareB = 1;
                                bobSprite.visible = true;
                                bobSprite.frame = 0; // 重置为第一帧

                                break; // 跳出循环
                            }
                            // With no hit, the shift is undone by the opposite move, chosen by the
                            // half the sprite started in, so it ends where it started.
                            if (!leftHalf) {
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
                // isComplete starts true and any mismatch clears it; the break only ends the
                // current row, but later rows can never set it back.
                boolean isComplete = true;

                // The size follows the stage exactly as initLevel built the board. Example: a 4x4
                // board is solved only when its rows read 1-4, 5-8, 9-12 and 13-16, with the gap
                // marker 16 in the last cell.
                if (stage <= 2) {
                    // 检查每个位置是否按顺序排列
                    for (int y = 0; y < 4; y++) {
                        for (int x = 0; x < 4; x++) {
                            if (board[y][x] != expectedNumber) {
                                isComplete = false;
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
                // Setting remaining to 0 hands the win to paintAssembleMode, which ends the level
                // on its next frame when the panel is not shown.
                if (isComplete) {
                    remaining = 0;
                }
            }
        }
    }


    /**
     * Frame-loop switch; run's loop stops once handleExitKey sets it false. It is static, so every
     * MainCanvas shares it.
     */
    public static boolean isRunning = true;
	/**
	 * One sprite reused for all three countdown digits; the painters set its frame and x before
	 * each of three paint calls.
	 */
	private Sprite timerDisplay;
	/**
	 * One sprite for the two remaining-count digits, used the same way.
	 */
	private Sprite countDisplay;
    /**
     * In the puzzle mode initLevel replaces it with a sprite whose frames are the tiles, and
     * paintAssembleMode paints every tile through it.
     */
    private Sprite arrowSprite; // 游戏进行中的箭头
	/**
	 * Extra picture per stage ("tmpback1" to "tmpback5"): the find mode draws it over both
	 * background copies in stages 1 and 3, and the puzzle cuts its tiles from it.
	 */
	private Image auxImageB;
	/**
	 * Source picture for bobSprite, loaded per stage in initLevel's play pass.
	 */
	private Image bobImage;

    /**
     * 物品图层
     */
    private Image[] itemImages = null;
	/**
	 * Countdown shown as three digits. initLevel sets 150, the painters lower it by one every 6
	 * frames of play, and 0 ends the level as a loss, so 150 units last 900 frames.
	 */
	private int timer;
	/**
	 * Column and row of the gap in board. They start at the last index (3, 5 or 7) and
	 * handleGameKey moves them, keeping board[gapRow][gapColumn] equal to the gap marker after
	 * every slide.
	 */
	private int gapColumn;
	private int gapRow;

	/**
	 * Builds level assets in two passes keyed by panelShown. When panelShown is true it loads the
	 * shared HUD images and the stage background and side picture. When it is false it loads the
	 * sprites for the pair (stage, cursorRow). The true pass must run first for a stage, because
	 * most false-pass positions read backgroundImage.getHeight().
	 */
	private void initLevel() {
		// r is the loop index for frame and sprite setup and, in the puzzle branches, the running
		// value that fills the board.
		int r;
		if (this.panelShown) {
			// First pass: status bar, bottom panel, both digit strips and the bar picture, the HUD
			// pictures the mode painters draw.
			this.topImage = loadImage("statu");
			this.bottomImage = loadImage("dialog");
			this.timerDigitsImage = loadImage("num_y");
			this.countDigitsImage = loadImage("num_b");
			this.progressBar = loadImage("zoomin");
			// The countdown is set on the first pass, which runs once per level start from the
			// selector.
			this.timer = 150;
			try {
				// Ten frames, one per digit 0 to 9, so a digit value can be used directly as the
				// frame number.
				this.timerDisplay = new Sprite(this.timerDigitsImage, 10);
				this.timerDisplay.frameRects[0][0] = 0;
				this.timerDisplay.frameRects[0][2] = 11;
				this.timerDisplay.frameRects[1][0] = 11;
				this.timerDisplay.frameRects[1][2] = 7;
				this.timerDisplay.frameRects[2][0] = 18;
				this.timerDisplay.frameRects[2][2] = 11;
				this.timerDisplay.frameRects[3][0] = 29;
				this.timerDisplay.frameRects[3][2] = 10;
				// Digits 0 to 3 have their own offsets and widths (11, 7, 11 and 10). From digit 4
				// on each is 11 wide, so digit r starts at 39 + 11 * (r - 4): digit 6 starts at 61
				// and digit 9 at 94.
				for (r = 4; r < 10; r++) {
					this.timerDisplay.frameRects[r][0] = (39 + 11 * (r - 4));
					this.timerDisplay.frameRects[r][2] = 11;
				}

				// The count digits use the same ten-frame layout as the timer digits.
				this.countDisplay = new Sprite(this.countDigitsImage, 10);
				this.countDisplay.frameRects[0][0] = 0;
				this.countDisplay.frameRects[0][2] = 11;
				this.countDisplay.frameRects[1][0] = 11;
				this.countDisplay.frameRects[1][2] = 7;
				this.countDisplay.frameRects[2][0] = 18;
				this.countDisplay.frameRects[2][2] = 11;
				this.countDisplay.frameRects[3][0] = 29;
				this.countDisplay.frameRects[3][2] = 10;
				for (r = 4; r < 10; r++) {
					this.countDisplay.frameRects[r][0] = (39 + 11 * (r - 4));
					this.countDisplay.frameRects[r][2] = 11;
				}

				this.timer = 150;
			} catch (Exception e) {
			}

		}

		// Each stage block loads its background and side picture on the first pass, and on the
		// second pass the bob effect plus the sprites for the chosen mode row.
		if (this.stage == 1) {
			if (this.panelShown) {
				this.backgroundImage = loadImage("gameback1");
				this.sideImage = loadImage("npc1");
			} else {
				// Second pass for stage 1.
				this.bobImage = loadImage("bob1");
				try {
					// Stage 1's effect has four frames; updateEffects hides stage 1's effect after
					// frame 3 has been painted and the other stages' after frame 2, matching their
					// three frames.
					this.bobSprite = new Sprite(this.bobImage, 4);
				} catch (Exception e) {
				}
				// Frames 0 to 2 are 21 wide, starting at 0, 21 and 42; frame 3 starts at 63 and is
				// 17 wide.
				for (r = 0; r < 3; r++) {
					this.bobSprite.frameRects[r][0] = (r * 21);
					this.bobSprite.frameRects[r][2] = 21;
				}
				this.bobSprite.frameRects[3][0] = 63;
				this.bobSprite.frameRects[3][2] = 17;

				// Hidden until a hit places it.
				this.bobSprite.visible = false;
				// Row 1: ten hittable copies of one picture, itemImages[0]; slots 1 to 9 are drawn
				// by paintStoryMode as plain images that cannot be hit.
				if (this.cursorRow == 1) {
					this.itemImages = new Image[10];

					this.itemImages[0] = loadImage("1_3");
					this.itemImages[1] = loadImage("1_2");
					this.itemImages[2] = loadImage("1_5");

					this.itemImages[3] = loadImage("1_14");
					this.itemImages[4] = loadImage("1_16");
					this.itemImages[5] = loadImage("1_17");

					this.itemImages[6] = loadImage("1_18");
					this.itemImages[7] = loadImage("1_19");
					this.itemImages[8] = loadImage("1_20");
					this.itemImages[9] = loadImage("1_21");

					// remaining matches the ten sprites, so finding all of them brings it to 0.
					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 124;
						// y is relative to the top of the bottom-aligned background: screenHeight
						// minus its height, plus an offset, plus 64. For a 250-high background
						// item 0 lands at 320 - 250 + 4 + 64 = 138.
						this.sprites[0].y = (screenHeight
								- this.backgroundImage.getHeight() + 4 + 64);

						this.sprites[1] = new Sprite(this.itemImages[0], 1);
						this.sprites[1].x = 72;
						this.sprites[1].y = (screenHeight
								- this.backgroundImage.getHeight() + 57 + 64);

						this.sprites[2] = new Sprite(this.itemImages[0], 1);
						this.sprites[2].x = 96;
						this.sprites[2].y = (screenHeight
								- this.backgroundImage.getHeight() + 58 + 64);

						this.sprites[3] = new Sprite(this.itemImages[0], 1);
						this.sprites[3].x = 139;
						this.sprites[3].y = (screenHeight
								- this.backgroundImage.getHeight() + 50 + 64);

						this.sprites[4] = new Sprite(this.itemImages[0], 1);
						this.sprites[4].x = 168;
						this.sprites[4].y = (screenHeight
								- this.backgroundImage.getHeight() + 35 + 64);

						this.sprites[5] = new Sprite(this.itemImages[0], 1);
						this.sprites[5].x = 173;
						this.sprites[5].y = (screenHeight
								- this.backgroundImage.getHeight() + 99 + 64);

						this.sprites[6] = new Sprite(this.itemImages[0], 1);
						this.sprites[6].x = 200;
						this.sprites[6].y = (screenHeight
								- this.backgroundImage.getHeight() + 102 + 64);

						this.sprites[7] = new Sprite(this.itemImages[0], 1);
						this.sprites[7].x = 39;
						this.sprites[7].y = (screenHeight
								- this.backgroundImage.getHeight() + 139 + 64);

						this.sprites[8] = new Sprite(this.itemImages[0], 1);
						this.sprites[8].x = 71;
						this.sprites[8].y = (screenHeight
								- this.backgroundImage.getHeight() + 132 + 64);

						this.sprites[9] = new Sprite(this.itemImages[0], 1);
						this.sprites[9].x = 147;
						this.sprites[9].y = (screenHeight
								- this.backgroundImage.getHeight() + 166 + 64);

						// Every row-1 and row-2 level sets arrowSprite.spareF to 1 and gives
						// every item spareB 2. Row-4 levels instead give only items 0 to 2 the
						// distinct values 1, 2 and 3.
						this.arrowSprite.spareF = 1;
						// arrowSprite must already exist here, built by loadImages when the
						// level-select screen appeared, and the loop needs all ten sprites
						// non-null.
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 2) {
					// Row 2 keeps two groups: the hittable sprites take their pictures from slots
					// 0 to 5, and paintSearchMode draws slots 10 to 14 at fixed spots as plain
					// images. Slots 6 to 9 stay null and are not drawn.
					this.itemImages = new Image[15];
					this.itemImages[0] = loadImage("1_7");
					this.itemImages[1] = loadImage("1_10");

					this.itemImages[2] = loadImage("1_12");
					this.itemImages[3] = loadImage("1_13");

					this.itemImages[4] = loadImage("1_16");
					this.itemImages[5] = loadImage("1_17");

					this.itemImages[6] = null;
					this.itemImages[7] = null;
					this.itemImages[8] = null;
					this.itemImages[9] = null;

					this.itemImages[10] = loadImage("1_3");

					this.itemImages[11] = loadImage("1_8");

					this.itemImages[12] = loadImage("1_14");
					this.itemImages[13] = loadImage("1_15");

					this.itemImages[14] = loadImage("1_21");

					// Ten sprites, with several sharing a picture.
					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 202;
						this.sprites[0].y = (screenHeight
								- this.backgroundImage.getHeight() + 103 + 64);

						this.sprites[1] = new Sprite(this.itemImages[0], 1);
						this.sprites[1].x = 185;
						this.sprites[1].y = (screenHeight
								- this.backgroundImage.getHeight() + 0 + 64);

						this.sprites[2] = new Sprite(this.itemImages[1], 1);
						this.sprites[2].x = 173;
						this.sprites[2].y = (screenHeight
								- this.backgroundImage.getHeight() + 33 + 64);

						this.sprites[3] = new Sprite(this.itemImages[1], 1);
						this.sprites[3].x = 70;
						this.sprites[3].y = (screenHeight
								- this.backgroundImage.getHeight() + 151 + 64);

						this.sprites[4] = new Sprite(this.itemImages[2], 1);
						this.sprites[4].x = 49;
						this.sprites[4].y = (screenHeight
								- this.backgroundImage.getHeight() + 120 + 64);

						this.sprites[5] = new Sprite(this.itemImages[2], 1);
						this.sprites[5].x = 88;
						this.sprites[5].y = (screenHeight
								- this.backgroundImage.getHeight() + 39 + 64);

						this.sprites[6] = new Sprite(this.itemImages[3], 1);
						this.sprites[6].x = 139;
						this.sprites[6].y = (screenHeight
								- this.backgroundImage.getHeight() + 37 + 64);

						this.sprites[7] = new Sprite(this.itemImages[4], 1);
						this.sprites[7].x = 56;
						this.sprites[7].y = (screenHeight
								- this.backgroundImage.getHeight() + 50 + 64);

						this.sprites[8] = new Sprite(this.itemImages[5], 1);
						this.sprites[8].x = 127;
						this.sprites[8].y = (screenHeight
								- this.backgroundImage.getHeight() + 4 + 64);

						this.sprites[9] = new Sprite(this.itemImages[5], 1);
						this.sprites[9].x = 101;
						this.sprites[9].y = (screenHeight
								- this.backgroundImage.getHeight() + 169 + 64);

						this.arrowSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 3) {
					// Loaded only when still null. Row 5 assigns the same three fields from other
					// files, so clearImages and clearResources drop them whenever play is left.
					if (this.boardImage == null) {
						this.boardImage = loadImage("right_k");
					}
					if (this.keyImageB == null) {
						this.keyImageB = loadImage("left_k");
					}
					if (this.auxImageB == null) {
						this.auxImageB = loadImage("tmpback1");
					}
					// Ten different pictures, one per sprite, unlike rows 1 and 2.
					this.itemImages = new Image[10];
					this.itemImages[0] = loadImage("1_3");
					this.itemImages[1] = loadImage("1_5");
					this.itemImages[2] = loadImage("1_7");
					this.itemImages[3] = loadImage("1_8");
					this.itemImages[4] = loadImage("1_14");
					this.itemImages[5] = loadImage("1_16");
					this.itemImages[6] = loadImage("1_17");
					this.itemImages[7] = loadImage("1_18");
					this.itemImages[8] = loadImage("1_20");
					this.itemImages[9] = loadImage("1_21");
					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						// Row 3 uses absolute screen values, since paintFindMode draws its
						// backgrounds at fixed places rather than bottom-aligned.
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 158;
						this.sprites[0].y = 237;

						this.sprites[1] = new Sprite(this.itemImages[1], 1);
						this.sprites[1].x = 150;
						this.sprites[1].y = 144;

						this.sprites[2] = new Sprite(this.itemImages[2], 1);
						this.sprites[2].x = 37;
						this.sprites[2].y = 128;

						this.sprites[3] = new Sprite(this.itemImages[3], 1);
						this.sprites[3].x = 14;
						this.sprites[3].y = 249;

						this.sprites[4] = new Sprite(this.itemImages[4], 1);
						this.sprites[4].x = 180;
						this.sprites[4].y = 187;

						this.sprites[5] = new Sprite(this.itemImages[5], 1);
						this.sprites[5].x = 3;
						this.sprites[5].y = 188;

						this.sprites[6] = new Sprite(this.itemImages[6], 1);
						this.sprites[6].x = 49;
						this.sprites[6].y = 134;

						this.sprites[7] = new Sprite(this.itemImages[7], 1);
						this.sprites[7].x = 47;
						this.sprites[7].y = 200;

						this.sprites[8] = new Sprite(this.itemImages[8], 1);
						this.sprites[8].x = 57;
						this.sprites[8].y = 158;

						this.sprites[9] = new Sprite(this.itemImages[9], 1);
						this.sprites[9].x = 65;
						this.sprites[9].y = 237;

						this.arrowSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}
				} else if (this.cursorRow == 4) {
					// Row 4: ten different pictures, each used by one sprite; the first three
					// carry the order tags.
					this.itemImages = new Image[10];

					this.itemImages[0] = loadImage("1_3");
					this.itemImages[1] = loadImage("1_5");
					this.itemImages[2] = loadImage("1_8");
					this.itemImages[3] = loadImage("1_10");

					this.itemImages[4] = loadImage("1_12");
					this.itemImages[5] = loadImage("1_15");

					this.itemImages[6] = loadImage("1_16");
					this.itemImages[7] = loadImage("1_17");

					this.itemImages[8] = loadImage("1_18");
					this.itemImages[9] = loadImage("1_21");

					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 162;
						this.sprites[0].y = (screenHeight
								- this.backgroundImage.getHeight() + 51 + 64);
						// Items 0, 1 and 2 carry tags 1, 2 and 3; they match the three pictures
						// shown first in the side panel.
						this.sprites[0].spareB = 1;

						this.sprites[1] = new Sprite(this.itemImages[1], 1);
						this.sprites[1].x = 56;
						this.sprites[1].y = (screenHeight
								- this.backgroundImage.getHeight() + 0 + 64);
						this.sprites[1].spareB = 2;

						this.sprites[2] = new Sprite(this.itemImages[2], 1);
						this.sprites[2].x = 108;
						this.sprites[2].y = (screenHeight
								- this.backgroundImage.getHeight() + 25 + 64);
						this.sprites[2].spareB = 3;

						this.sprites[3] = new Sprite(this.itemImages[3], 1);
						this.sprites[3].x = 55;
						this.sprites[3].y = (screenHeight
								- this.backgroundImage.getHeight() + 65 + 64);

						this.sprites[4] = new Sprite(this.itemImages[4], 1);
						this.sprites[4].x = 88;
						this.sprites[4].y = (screenHeight
								- this.backgroundImage.getHeight() + 39 + 64);

						this.sprites[5] = new Sprite(this.itemImages[5], 1);
						this.sprites[5].x = 70;
						this.sprites[5].y = (screenHeight
								- this.backgroundImage.getHeight() + 57 + 64);

						this.sprites[6] = new Sprite(this.itemImages[6], 1);
						this.sprites[6].x = 54;
						this.sprites[6].y = (screenHeight
								- this.backgroundImage.getHeight() + 53 + 64);

						this.sprites[7] = new Sprite(this.itemImages[7], 1);
						this.sprites[7].x = 43;
						this.sprites[7].y = (screenHeight
								- this.backgroundImage.getHeight() + 142 + 64);

						this.sprites[8] = new Sprite(this.itemImages[8], 1);
						this.sprites[8].x = 35;
						this.sprites[8].y = (screenHeight
								- this.backgroundImage.getHeight() + 168 + 64);

						this.sprites[9] = new Sprite(this.itemImages[9], 1);
						this.sprites[9].x = 95;
						this.sprites[9].y = (screenHeight
								- this.backgroundImage.getHeight() + 51 + 64);

						// spareF 1 makes paintOrderMode load the three starting pictures.
						this.arrowSprite.spareF = 1;

						// "kuang2" goes into backgroundImage2, the side panel paintOrderMode draws
						// in the bottom-right corner under the target pictures.
						this.backgroundImage2 = loadImage("kuang2");
					} catch (Exception e) {
					}
				} else if (this.cursorRow == 5) {
					if (this.boardImage == null) {
						this.boardImage = loadImage("top_k");
					}
					if (this.keyImageB == null) {
						this.keyImageB = loadImage("down_k");
					}
					if (this.auxImageB == null) {
						this.auxImageB = loadImage("tmpback1");
					}
					// remaining is 10 here too, but in the puzzle checkCollisions sets it straight
					// to 0 once the board is solved instead of counting down.
					this.remaining = 10;

					// The board is filled with 1 to 16 in row order and then every cell is
					// overwritten with a fixed order: 2 3 4 7 / 1 5 6 8 / 10 11 12 15 / 9 13 14
					// 16, with the gap marker 16 at [3][3].
					this.board = new int[4][4];
					r = 1;
					for (int c = 0; c < 4; c++)
						for (int j = 0; j < 4; j++) {
							this.board[c][j] = (r++);
						}
					this.board[0][0] = 2;
					this.board[0][1] = 3;
					this.board[0][2] = 4;
					this.board[0][3] = 7;

					this.board[1][0] = 1;
					this.board[1][1] = 5;
					this.board[1][2] = 6;
					this.board[1][3] = 8;

					this.board[2][0] = 10;
					this.board[2][1] = 11;
					this.board[2][2] = 12;
					this.board[2][3] = 15;

					this.board[3][0] = 9;
					this.board[3][1] = 13;
					this.board[3][2] = 14;
					this.board[3][3] = 16;
					try {
						// A two-slot sprites array with one sprite satisfies checkCollisions'
						// non-null guard in this mode.
						this.itemImages = new Image[2];
						this.itemImages[0] = loadImage("1_3");

						this.sprites = new Sprite[2];
						this.sprites[0] = new Sprite(this.itemImages[0], 1);

						// cut the puzzle picture into square tiles
						this.arrowSprite = new Sprite(this.auxImageB, 16);
						// Tile j is 44x44 at column j % 4 and row j / 4 of the picture, and
						// paintAssembleMode draws board value v with frame v - 1. Example: value 6
						// uses frame 5, the tile at (44, 44).
						for (int j = 0; j < 16; j++) {
							this.arrowSprite.frameRects[j][0] = (j % 4 * 44);
							this.arrowSprite.frameRects[j][1] = (j / 4 * 44);
							this.arrowSprite.frameRects[j][2] = 44;
							this.arrowSprite.frameRects[j][3] = 44;
						}
						// gapColumn and gapRow equal the last index of the 4x4 board (3).
						this.gapColumn = 3;
						this.gapRow = 3;
					} catch (Exception e) {
					}
				}
			}
		} else if (this.stage == 2) {
			// Stage 2 follows stage 1's structure with its own pictures; its y offsets end in + 82
			// or + 92.
			if (this.panelShown) {
				this.backgroundImage = loadImage("gameback2");
				this.sideImage = loadImage("npc2");
			} else {
				this.bobImage = loadImage("bob2");
				try {
					// Three frames, 19, 22 and 32 wide, starting at 0, 19 and 41.
					this.bobSprite = new Sprite(this.bobImage, 3);
				} catch (Exception e) {
				}
				this.bobSprite.visible = false;
				this.bobSprite.frameRects[0][0] = 0;
				this.bobSprite.frameRects[0][2] = 19;
				this.bobSprite.frameRects[1][0] = 19;
				this.bobSprite.frameRects[1][2] = 22;
				this.bobSprite.frameRects[2][0] = 41;
				this.bobSprite.frameRects[2][2] = 32;

				// Row 1 of stage 2: ten hittable copies of itemImages[0], with slots 1 to 9 drawn
				// as plain images.
				if (this.cursorRow == 1) {
					this.itemImages = new Image[10];
					this.itemImages[0] = loadImage("2_19");
					this.itemImages[1] = loadImage("2_5");
					this.itemImages[2] = loadImage("2_6");
					this.itemImages[3] = loadImage("2_7");
					this.itemImages[4] = loadImage("2_10");
					this.itemImages[5] = loadImage("2_18");
					this.itemImages[6] = loadImage("2_25");
					this.itemImages[7] = loadImage("2_11");
					this.itemImages[8] = loadImage("2_26");
					this.itemImages[9] = loadImage("2_27");
					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 114;
						this.sprites[0].y = (screenHeight
								- this.backgroundImage.getHeight() + 0 + 82);

						this.sprites[1] = new Sprite(this.itemImages[0], 1);
						this.sprites[1].x = 86;
						this.sprites[1].y = (screenHeight
								- this.backgroundImage.getHeight() + 10 + 82);

						this.sprites[2] = new Sprite(this.itemImages[0], 1);
						this.sprites[2].x = 31;
						this.sprites[2].y = (screenHeight
								- this.backgroundImage.getHeight() + 16 + 82);

						this.sprites[3] = new Sprite(this.itemImages[0], 1);
						this.sprites[3].x = 68;
						this.sprites[3].y = (screenHeight
								- this.backgroundImage.getHeight() + 50 + 82);

						this.sprites[4] = new Sprite(this.itemImages[0], 1);
						this.sprites[4].x = 127;
						this.sprites[4].y = (screenHeight
								- this.backgroundImage.getHeight() + 48 + 82);

						this.sprites[5] = new Sprite(this.itemImages[0], 1);
						this.sprites[5].x = 43;
						// Some items add 92 instead of 82 to the background-relative offset.
						this.sprites[5].y = (screenHeight
								- this.backgroundImage.getHeight() + 137 + 92);

						this.sprites[6] = new Sprite(this.itemImages[0], 1);
						this.sprites[6].x = 81;
						this.sprites[6].y = (screenHeight
								- this.backgroundImage.getHeight() + 101 + 92);

						this.sprites[7] = new Sprite(this.itemImages[0], 1);
						this.sprites[7].x = 86;
						this.sprites[7].y = (screenHeight
								- this.backgroundImage.getHeight() + 168 + 92);

						this.sprites[8] = new Sprite(this.itemImages[0], 1);
						this.sprites[8].x = 186;
						this.sprites[8].y = (screenHeight
								- this.backgroundImage.getHeight() + 114 + 82);

						this.sprites[9] = new Sprite(this.itemImages[0], 1);
						this.sprites[9].x = 183;
						this.sprites[9].y = (screenHeight
								- this.backgroundImage.getHeight() + 153 + 82);

						this.arrowSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 2) {
					// Row 2 of stage 2: the sprites use slots 0 to 4, slots 5 to 9 and 13 stay
					// null, and paintSearchMode draws whichever of 10 to 14 are filled.
					this.itemImages = new Image[15];
					this.itemImages[0] = loadImage("2_5");
					this.itemImages[1] = loadImage("2_8");
					this.itemImages[2] = loadImage("2_13");
					this.itemImages[3] = loadImage("2_19");
					this.itemImages[4] = loadImage("2_20");

					this.itemImages[5] = null;
					this.itemImages[6] = null;
					this.itemImages[7] = null;
					this.itemImages[8] = null;
					this.itemImages[9] = null;

					this.itemImages[10] = loadImage("2_10");
					this.itemImages[11] = loadImage("2_11");
					this.itemImages[12] = loadImage("2_23");
					this.itemImages[13] = null;
					this.itemImages[14] = loadImage("2_26");
					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 44;
						this.sprites[0].y = (screenHeight
								- this.backgroundImage.getHeight() + 0 + 82);

						this.sprites[1] = new Sprite(this.itemImages[0], 1);
						this.sprites[1].x = 111;
						this.sprites[1].y = (screenHeight
								- this.backgroundImage.getHeight() + 0 + 82);

						this.sprites[2] = new Sprite(this.itemImages[1], 1);
						this.sprites[2].x = 36;
						this.sprites[2].y = (screenHeight
								- this.backgroundImage.getHeight() + 90 + 82);

						this.sprites[3] = new Sprite(this.itemImages[1], 1);
						this.sprites[3].x = 193;
						this.sprites[3].y = (screenHeight
								- this.backgroundImage.getHeight() + 90 + 82);

						this.sprites[4] = new Sprite(this.itemImages[2], 1);
						this.sprites[4].x = 80;
						this.sprites[4].y = (screenHeight
								- this.backgroundImage.getHeight() + 97 + 82);

						this.sprites[5] = new Sprite(this.itemImages[2], 1);
						this.sprites[5].x = 124;
						this.sprites[5].y = (screenHeight
								- this.backgroundImage.getHeight() + 42 + 82);

						this.sprites[6] = new Sprite(this.itemImages[3], 1);
						this.sprites[6].x = 53;
						this.sprites[6].y = (screenHeight
								- this.backgroundImage.getHeight() + 168 + 92);

						this.sprites[7] = new Sprite(this.itemImages[3], 1);
						this.sprites[7].x = 72;
						this.sprites[7].y = (screenHeight
								- this.backgroundImage.getHeight() + 43 + 82);

						this.sprites[8] = new Sprite(this.itemImages[4], 1);
						this.sprites[8].x = 49;
						this.sprites[8].y = (screenHeight
								- this.backgroundImage.getHeight() + 129 + 92);

						this.sprites[9] = new Sprite(this.itemImages[4], 1);
						this.sprites[9].x = 201;
						this.sprites[9].y = (screenHeight
								- this.backgroundImage.getHeight() + 138 + 82);

						this.arrowSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++) {
							this.sprites[r].spareB = 2;
						}
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 4) {
					// Row 4 of stage 2: ten different pictures, with items 0 to 2 tagged 1 to 3.
					this.itemImages = new Image[10];

					this.itemImages[0] = loadImage("2_6");
					this.itemImages[1] = loadImage("2_10");
					this.itemImages[2] = loadImage("2_11");
					this.itemImages[3] = loadImage("2_14");
					this.itemImages[4] = loadImage("2_19");
					this.itemImages[5] = loadImage("2_21");
					this.itemImages[6] = loadImage("2_22");
					this.itemImages[7] = loadImage("2_23");
					this.itemImages[8] = loadImage("2_26");
					this.itemImages[9] = loadImage("2_27");

					this.remaining = 10;

					this.sprites = new Sprite[10];
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 76;
						this.sprites[0].y = (screenHeight
								- this.backgroundImage.getHeight() + 30 + 82);
						this.sprites[0].spareB = 1;

						this.sprites[1] = new Sprite(this.itemImages[1], 1);
						this.sprites[1].x = 95;
						this.sprites[1].y = (screenHeight
								- this.backgroundImage.getHeight() + 119 + 82);
						this.sprites[1].spareB = 2;

						this.sprites[2] = new Sprite(this.itemImages[2], 1);
						this.sprites[2].x = 31;
						this.sprites[2].y = (screenHeight
								- this.backgroundImage.getHeight() + 9 + 82);
						this.sprites[2].spareB = 3;

						this.sprites[3] = new Sprite(this.itemImages[3], 1);
						this.sprites[3].x = 31;
						this.sprites[3].y = (screenHeight
								- this.backgroundImage.getHeight() + 165 + 92);

						this.sprites[4] = new Sprite(this.itemImages[4], 1);
						this.sprites[4].x = 119;
						this.sprites[4].y = (screenHeight
								- this.backgroundImage.getHeight() + 0 + 82);

						this.sprites[5] = new Sprite(this.itemImages[5], 1);
						this.sprites[5].x = 46;
						this.sprites[5].y = (screenHeight
								- this.backgroundImage.getHeight() + 136 + 82);

						this.sprites[6] = new Sprite(this.itemImages[6], 1);
						this.sprites[6].x = 31;
						this.sprites[6].y = (screenHeight
								- this.backgroundImage.getHeight() + 55 + 82);

						this.sprites[7] = new Sprite(this.itemImages[7], 1);
						this.sprites[7].x = 69;
						this.sprites[7].y = (screenHeight
								- this.backgroundImage.getHeight() + 159 + 92);

						this.sprites[8] = new Sprite(this.itemImages[8], 1);
						this.sprites[8].x = 113;
						this.sprites[8].y = (screenHeight
								- this.backgroundImage.getHeight() + 12 + 82);

						this.sprites[9] = new Sprite(this.itemImages[9], 1);
						this.sprites[9].x = 104;
						this.sprites[9].y = (screenHeight
								- this.backgroundImage.getHeight() + 26 + 82);

						this.arrowSprite.spareF = 1;

						this.backgroundImage2 = loadImage("kuang2");
					} catch (Exception e) {
					}
				} else if (this.cursorRow == 3) {
					// Row 3 of stage 2 uses "tmpback2" as its extra picture.
					if (this.boardImage == null) {
						this.boardImage = loadImage("right_k");
					}
					if (this.keyImageB == null) {
						this.keyImageB = loadImage("left_k");
					}
					if (this.auxImageB == null) {
						this.auxImageB = loadImage("tmpback2");
					}
					// Fifteen slots are allocated but only 0 to 9 are filled, one per sprite.
					this.itemImages = new Image[15];
					this.itemImages[0] = loadImage("2_1");
					this.itemImages[1] = loadImage("2_2");
					this.itemImages[2] = loadImage("2_6");
					this.itemImages[3] = loadImage("2_7");
					this.itemImages[4] = loadImage("2_10");
					this.itemImages[5] = loadImage("2_11");
					this.itemImages[6] = loadImage("2_14");
					this.itemImages[7] = loadImage("2_18");
					this.itemImages[8] = loadImage("2_20");
					this.itemImages[9] = loadImage("2_26");

					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 189;
						this.sprites[0].y = 213;

						this.sprites[1] = new Sprite(this.itemImages[1], 1);
						this.sprites[1].x = 91;
						this.sprites[1].y = 169;

						this.sprites[2] = new Sprite(this.itemImages[2], 1);
						this.sprites[2].x = 169;
						this.sprites[2].y = 111;

						this.sprites[3] = new Sprite(this.itemImages[3], 1);
						this.sprites[3].x = 72;
						this.sprites[3].y = 237;

						this.sprites[4] = new Sprite(this.itemImages[4], 1);
						this.sprites[4].x = 68;
						this.sprites[4].y = 186;

						this.sprites[5] = new Sprite(this.itemImages[5], 1);
						this.sprites[5].x = 175;
						this.sprites[5].y = 253;

						this.sprites[6] = new Sprite(this.itemImages[6], 1);
						this.sprites[6].x = 63;
						this.sprites[6].y = 165;

						this.sprites[7] = new Sprite(this.itemImages[7], 1);
						this.sprites[7].x = 182;
						this.sprites[7].y = 160;

						this.sprites[8] = new Sprite(this.itemImages[8], 1);
						this.sprites[8].x = 42;
						this.sprites[8].y = 262;

						this.sprites[9] = new Sprite(this.itemImages[9], 1);
						this.sprites[9].x = 124;
						this.sprites[9].y = 215;

						this.arrowSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++) {
							this.sprites[r].spareB = 2;
						}
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 5) {
					if (this.boardImage == null) {
						this.boardImage = loadImage("top_k");
					}
					if (this.keyImageB == null) {
						this.keyImageB = loadImage("down_k");
					}
					if (this.auxImageB == null) {
						this.auxImageB = loadImage("tmpback2");
					}
					this.remaining = 10;

					// Same fill-then-overwrite as stage 1, with the final order given in the
					// comment below.
					this.board = new int[4][4];
					r = 1;
					for (int c = 0; c < 4; c++)
						for (int j = 0; j < 4; j++) {
							this.board[c][j] = (r++);
						}
					// Stage 2 uses the stage-1 values with rows 0/1 and 2/3 swapped, and 15 and 16
					// exchanged between the last two rows, and 1 and 2 exchanged so the puzzle can
					// be solved. The final order is 2 5 6 8 / 1 3 4 7 / 9 13 14 15 / 10 11 12 16.
					this.board[1][0] = 1;
					this.board[1][1] = 3;
					this.board[1][2] = 4;
					this.board[1][3] = 7;

					this.board[0][0] = 2;
					this.board[0][1] = 5;
					this.board[0][2] = 6;
					this.board[0][3] = 8;

					this.board[3][0] = 10;
					this.board[3][1] = 11;
					this.board[3][2] = 12;
					this.board[3][3] = 16;

					this.board[2][0] = 9;
					this.board[2][1] = 13;
					this.board[2][2] = 14;
					this.board[2][3] = 15;
					try {
						this.itemImages = new Image[2];
						this.itemImages[0] = loadImage("1_3");

						this.sprites = new Sprite[2];
						this.sprites[0] = new Sprite(this.itemImages[0], 1);

						// Tiles are cut from "tmpback2" exactly as in stage 1.
						this.arrowSprite = new Sprite(this.auxImageB, 16);
						for (int j = 0; j < 16; j++) {
							this.arrowSprite.frameRects[j][0] = (j % 4 * 44);
							this.arrowSprite.frameRects[j][1] = (j / 4 * 44);
							this.arrowSprite.frameRects[j][2] = 44;
							this.arrowSprite.frameRects[j][3] = 44;
						}
						this.gapColumn = 3;
						this.gapRow = 3;
					} catch (Exception e) {
					}
				}
			}
		} else if (this.stage == 3) {
			if (this.panelShown) {
				// Stage 3 first pass; its play y offsets end in + 65 or + 80.
				this.backgroundImage = loadImage("gameback3");
				this.sideImage = loadImage("npc3");
			} else {
				this.bobImage = loadImage("bob3");
				try {
					// Three frames, 28, 19 and 14 wide, starting at 0, 28 and 47.
					this.bobSprite = new Sprite(this.bobImage, 3);
				} catch (Exception e) {
				}
				this.bobSprite.visible = false;
				this.bobSprite.frameRects[0][0] = 0;
				this.bobSprite.frameRects[0][2] = 28;
				this.bobSprite.frameRects[1][0] = 28;
				this.bobSprite.frameRects[1][2] = 19;
				this.bobSprite.frameRects[2][0] = 47;
				this.bobSprite.frameRects[2][2] = 14;
				if (this.cursorRow == 1) {
					// Row 1 of stage 3: ten hittable copies of itemImages[0].
					this.itemImages = new Image[10];
					this.itemImages[0] = loadImage("3_23");
					this.itemImages[1] = loadImage("3_28");
					this.itemImages[2] = loadImage("3_1");
					this.itemImages[3] = loadImage("3_3");
					this.itemImages[4] = loadImage("3_11");
					this.itemImages[5] = loadImage("3_13");
					this.itemImages[6] = loadImage("3_15");
					this.itemImages[7] = loadImage("3_20");
					this.itemImages[8] = loadImage("3_24");
					this.itemImages[9] = loadImage("3_30");
					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 70;
						this.sprites[0].y = (screenHeight
								- this.backgroundImage.getHeight() + 15 + 65);

						this.sprites[1] = new Sprite(this.itemImages[0], 1);
						this.sprites[1].x = 77;
						this.sprites[1].y = (screenHeight
								- this.backgroundImage.getHeight() + 60 + 65);

						this.sprites[2] = new Sprite(this.itemImages[0], 1);
						this.sprites[2].x = 113;
						this.sprites[2].y = (screenHeight
								- this.backgroundImage.getHeight() + 45 + 65);

						this.sprites[3] = new Sprite(this.itemImages[0], 1);
						this.sprites[3].x = 134;
						this.sprites[3].y = (screenHeight
								- this.backgroundImage.getHeight() + 27 + 65);

						this.sprites[4] = new Sprite(this.itemImages[0], 1);
						this.sprites[4].x = 180;
						this.sprites[4].y = (screenHeight
								- this.backgroundImage.getHeight() + 35 + 65);

						this.sprites[5] = new Sprite(this.itemImages[0], 1);
						this.sprites[5].x = 72;
						this.sprites[5].y = (screenHeight
								- this.backgroundImage.getHeight() + 86 + 65);

						this.sprites[6] = new Sprite(this.itemImages[0], 1);
						this.sprites[6].x = 82;
						this.sprites[6].y = (screenHeight
								- this.backgroundImage.getHeight() + 85 + 65);

						this.sprites[7] = new Sprite(this.itemImages[0], 1);
						this.sprites[7].x = 114;
						this.sprites[7].y = (screenHeight
								- this.backgroundImage.getHeight() + 128 + 80);

						this.sprites[8] = new Sprite(this.itemImages[0], 1);
						this.sprites[8].x = 128;
						this.sprites[8].y = (screenHeight
								- this.backgroundImage.getHeight() + 122 + 80);

						this.sprites[9] = new Sprite(this.itemImages[0], 1);
						this.sprites[9].x = 159;
						this.sprites[9].y = (screenHeight
								- this.backgroundImage.getHeight() + 130 + 80);

						this.arrowSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 2) {
					// Row 2 of stage 3: the sprites use slots 0 to 4 in pairs, and slots 10 to 14
					// are plain images.
					this.itemImages = new Image[15];
					this.itemImages[0] = loadImage("3_7");
					this.itemImages[1] = loadImage("3_8");
					this.itemImages[2] = loadImage("3_9");
					this.itemImages[3] = loadImage("3_12");
					this.itemImages[4] = loadImage("3_27");

					this.itemImages[5] = null;
					this.itemImages[6] = null;
					this.itemImages[7] = null;
					this.itemImages[8] = null;
					this.itemImages[9] = null;

					this.itemImages[10] = loadImage("3_6");
					this.itemImages[11] = loadImage("3_13");
					this.itemImages[12] = loadImage("3_24");
					this.itemImages[13] = loadImage("3_28");
					this.itemImages[14] = loadImage("3_30");
					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 151;
						this.sprites[0].y = (screenHeight
								- this.backgroundImage.getHeight() + 30 + 65);

						this.sprites[1] = new Sprite(this.itemImages[0], 1);
						this.sprites[1].x = 142;
						this.sprites[1].y = (screenHeight
								- this.backgroundImage.getHeight() + 122 + 80);

						this.sprites[2] = new Sprite(this.itemImages[1], 1);
						this.sprites[2].x = 55;
						this.sprites[2].y = (screenHeight
								- this.backgroundImage.getHeight() + 120 + 80);

						this.sprites[3] = new Sprite(this.itemImages[1], 1);
						this.sprites[3].x = 119;
						this.sprites[3].y = (screenHeight
								- this.backgroundImage.getHeight() + 131 + 80);

						this.sprites[4] = new Sprite(this.itemImages[2], 1);
						this.sprites[4].x = 108;
						this.sprites[4].y = (screenHeight
								- this.backgroundImage.getHeight() + 170 + 80);

						this.sprites[5] = new Sprite(this.itemImages[2], 1);
						this.sprites[5].x = 191;
						this.sprites[5].y = (screenHeight
								- this.backgroundImage.getHeight() + 103 + 65);

						this.sprites[6] = new Sprite(this.itemImages[3], 1);
						this.sprites[6].x = 200;
						this.sprites[6].y = (screenHeight
								- this.backgroundImage.getHeight() + 96 + 65);

						this.sprites[7] = new Sprite(this.itemImages[3], 1);
						this.sprites[7].x = 82;
						this.sprites[7].y = (screenHeight
								- this.backgroundImage.getHeight() + 179 + 80);

						this.sprites[8] = new Sprite(this.itemImages[4], 1);
						this.sprites[8].x = 69;
						this.sprites[8].y = (screenHeight
								- this.backgroundImage.getHeight() + 93 + 65);

						this.sprites[9] = new Sprite(this.itemImages[4], 1);
						this.sprites[9].x = 40;
						this.sprites[9].y = (screenHeight
								- this.backgroundImage.getHeight() + 15 + 65);

						this.arrowSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++) {
							this.sprites[r].spareB = 2;
						}
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 3) {
					// Row 3 of stage 3: border pictures, "tmpback3" and ten different hittable
					// items.
					if (this.boardImage == null) {
						this.boardImage = loadImage("right_k");
					}
					if (this.keyImageB == null) {
						this.keyImageB = loadImage("left_k");
					}
					if (this.auxImageB == null) {
						this.auxImageB = loadImage("tmpback3");
					}
					this.itemImages = new Image[15];
					this.itemImages[0] = loadImage("3_3");
					this.itemImages[1] = loadImage("3_4");
					this.itemImages[2] = loadImage("3_6");
					this.itemImages[3] = loadImage("3_7");
					this.itemImages[4] = loadImage("3_14");
					this.itemImages[5] = loadImage("3_15");
					this.itemImages[6] = loadImage("3_16");
					this.itemImages[7] = loadImage("3_17");
					this.itemImages[8] = loadImage("3_23");
					this.itemImages[9] = loadImage("3_26");
					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 77;
						this.sprites[0].y = 264;

						this.sprites[1] = new Sprite(this.itemImages[1], 1);
						this.sprites[1].x = 203;
						this.sprites[1].y = 128;

						this.sprites[2] = new Sprite(this.itemImages[2], 1);
						this.sprites[2].x = 91;
						this.sprites[2].y = 216;

						this.sprites[3] = new Sprite(this.itemImages[3], 1);
						this.sprites[3].x = 158;
						this.sprites[3].y = 125;

						this.sprites[4] = new Sprite(this.itemImages[4], 1);
						this.sprites[4].x = 165;
						this.sprites[4].y = 203;

						this.sprites[5] = new Sprite(this.itemImages[5], 1);
						this.sprites[5].x = 82;
						this.sprites[5].y = 191;

						this.sprites[6] = new Sprite(this.itemImages[6], 1);
						this.sprites[6].x = 169;
						this.sprites[6].y = 182;

						this.sprites[7] = new Sprite(this.itemImages[7], 1);
						this.sprites[7].x = 71;
						this.sprites[7].y = 120;

						this.sprites[8] = new Sprite(this.itemImages[8], 1);
						this.sprites[8].x = 199;
						this.sprites[8].y = 141;

						this.sprites[9] = new Sprite(this.itemImages[9], 1);
						this.sprites[9].x = 164;
						this.sprites[9].y = 285;

						this.arrowSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++) {
							this.sprites[r].spareB = 2;
						}
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 4) {
					// Row 4 of stage 3: ten different pictures, items 0 to 2 tagged 1 to 3.
					this.itemImages = new Image[10];

					this.itemImages[0] = loadImage("3_3");
					this.itemImages[1] = loadImage("3_6");
					this.itemImages[2] = loadImage("3_11");
					this.itemImages[3] = loadImage("3_13");
					this.itemImages[4] = loadImage("3_14");
					this.itemImages[5] = loadImage("3_15");
					this.itemImages[6] = loadImage("3_16");
					this.itemImages[7] = loadImage("3_24");
					this.itemImages[8] = loadImage("3_27");
					this.itemImages[9] = loadImage("3_30");

					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 68;
						this.sprites[0].y = (screenHeight
								- this.backgroundImage.getHeight() + 4 + 65);
						this.sprites[0].spareB = 1;

						this.sprites[1] = new Sprite(this.itemImages[1], 1);
						this.sprites[1].x = 41;
						this.sprites[1].y = (screenHeight
								- this.backgroundImage.getHeight() + 109 + 65);
						this.sprites[1].spareB = 2;

						this.sprites[2] = new Sprite(this.itemImages[2], 1);
						this.sprites[2].x = 76;
						this.sprites[2].y = (screenHeight
								- this.backgroundImage.getHeight() + 166 + 80);
						this.sprites[2].spareB = 3;

						this.sprites[3] = new Sprite(this.itemImages[3], 1);
						this.sprites[3].x = 129;
						this.sprites[3].y = (screenHeight
								- this.backgroundImage.getHeight() + 37 + 65);

						this.sprites[4] = new Sprite(this.itemImages[4], 1);
						this.sprites[4].x = 153;
						this.sprites[4].y = (screenHeight
								- this.backgroundImage.getHeight() + 66 + 65);

						this.sprites[5] = new Sprite(this.itemImages[5], 1);
						this.sprites[5].x = 68;
						this.sprites[5].y = (screenHeight
								- this.backgroundImage.getHeight() + 84 + 65);

						this.sprites[6] = new Sprite(this.itemImages[6], 1);
						this.sprites[6].x = 34;
						this.sprites[6].y = (screenHeight
								- this.backgroundImage.getHeight() + 71 + 65);

						this.sprites[7] = new Sprite(this.itemImages[7], 1);
						this.sprites[7].x = 38;
						this.sprites[7].y = (screenHeight
								- this.backgroundImage.getHeight() + 82 + 65);

						this.sprites[8] = new Sprite(this.itemImages[8], 1);
						this.sprites[8].x = 40;
						this.sprites[8].y = (screenHeight
								- this.backgroundImage.getHeight() + 14 + 65);

						this.sprites[9] = new Sprite(this.itemImages[9], 1);
						this.sprites[9].x = 89;
						this.sprites[9].y = (screenHeight
								- this.backgroundImage.getHeight() + 130 + 80);
						this.arrowSprite.spareF = 1;

						this.backgroundImage2 = loadImage("kuang2");
					} catch (Exception e) {
					}
				} else if (this.cursorRow == 5) {
					// Row 5 of stage 3: a 6x6 puzzle cut from "tmpback3".
					if (this.boardImage == null) {
						this.boardImage = loadImage("top_k");
					}
					if (this.keyImageB == null) {
						this.keyImageB = loadImage("down_k");
					}
					if (this.auxImageB == null) {
						this.auxImageB = loadImage("tmpback3");
					}
					this.remaining = 10;

					// Stage 3 uses a 6x6 board, every cell reassigned below. The pattern is
					// board[i][j] = 6*j + 6 - i, but for the gap 36, which sits at board[5][5],
					// and 31, which takes its place at board[0][5].
					this.board = new int[6][6];
					r = 1;
					for (int c = 0; c < 6; c++)
						for (int j = 0; j < 6; j++) {
							this.board[c][j] = (r++);
						}
					this.board[0][0] = 6;
					this.board[0][1] = 12;
					this.board[0][2] = 18;
					this.board[0][3] = 24;
					this.board[0][4] = 30;
					this.board[0][5] = 31;

					this.board[1][0] = 5;
					this.board[1][1] = 11;
					this.board[1][2] = 17;
					this.board[1][3] = 23;
					this.board[1][4] = 29;
					this.board[1][5] = 35;

					this.board[2][0] = 4;
					this.board[2][1] = 10;
					this.board[2][2] = 16;
					this.board[2][3] = 22;
					this.board[2][4] = 28;
					this.board[2][5] = 34;

					this.board[3][0] = 3;
					this.board[3][1] = 9;
					this.board[3][2] = 15;
					this.board[3][3] = 21;
					this.board[3][4] = 27;
					this.board[3][5] = 33;

					this.board[4][0] = 2;
					this.board[4][1] = 8;
					this.board[4][2] = 14;
					this.board[4][3] = 20;
					this.board[4][4] = 26;
					this.board[4][5] = 32;

					this.board[5][0] = 1;
					this.board[5][1] = 7;
					this.board[5][2] = 13;
					this.board[5][3] = 19;
					this.board[5][4] = 25;
					this.board[5][5] = 36;
					try {
						this.itemImages = new Image[2];
						this.itemImages[0] = loadImage("1_3");

						this.sprites = new Sprite[2];
						this.sprites[0] = new Sprite(this.itemImages[0], 1);

						// 36 tiles of 29x29, six per row; value 8 uses frame 7, the tile at (29,
						// 29).
						this.arrowSprite = new Sprite(this.auxImageB, 36);
						for (int j = 0; j < 36; j++) {
							this.arrowSprite.frameRects[j][0] = (j % 6 * 29);
							this.arrowSprite.frameRects[j][1] = (j / 6 * 29);
							this.arrowSprite.frameRects[j][2] = 29;
							this.arrowSprite.frameRects[j][3] = 29;
						}
						// The gap starts at [5][5], where the marker 36 was placed.
						this.gapColumn = 5;
						this.gapRow = 5;
					} catch (Exception e) {
					}
				}
			}
		} else {
			// Stages 4 and 5 are separate ifs inside this else, so a stage above 5 loads nothing
			// here.
			if (this.stage == 4) {
				if (this.panelShown) {
					this.backgroundImage = loadImage("gameback4");
					this.sideImage = loadImage("npc4");
				} else {
					this.bobImage = loadImage("bob4");
					try {
						// Three frames, 16, 24 and 28 wide, starting at 0, 16 and 40.
						this.bobSprite = new Sprite(this.bobImage, 3);
					} catch (Exception e) {
					}
					this.bobSprite.visible = false;
					this.bobSprite.frameRects[0][0] = 0;
					this.bobSprite.frameRects[0][2] = 16;
					this.bobSprite.frameRects[1][0] = 16;
					this.bobSprite.frameRects[1][2] = 24;
					this.bobSprite.frameRects[2][0] = 40;
					this.bobSprite.frameRects[2][2] = 28;
					if (this.cursorRow == 1) {
						// Row 1 of stage 4: ten hittable copies of itemImages[0], with y offsets
						// ending in + 81.
						this.itemImages = new Image[10];
						this.itemImages[0] = loadImage("4_10");
						this.itemImages[1] = loadImage("2_22");
						this.itemImages[2] = loadImage("4_9");
						this.itemImages[3] = loadImage("4_11");
						this.itemImages[4] = loadImage("4_15");
						this.itemImages[5] = loadImage("4_24");
						this.itemImages[6] = loadImage("4_28");
						this.itemImages[7] = loadImage("4_33");
						this.itemImages[8] = loadImage("4_39");
						this.itemImages[9] = loadImage("4_44");
						this.sprites = new Sprite[10];
						this.remaining = 10;
						try {
							this.sprites[0] = new Sprite(this.itemImages[0], 1);
							this.sprites[0].x = 71;
							this.sprites[0].y = (screenHeight
									- this.backgroundImage.getHeight() + 10 + 81);

							this.sprites[1] = new Sprite(this.itemImages[0], 1);
							this.sprites[1].x = 126;
							this.sprites[1].y = (screenHeight
									- this.backgroundImage.getHeight() + 14 + 81);

							this.sprites[2] = new Sprite(this.itemImages[0], 1);
							this.sprites[2].x = 140;
							this.sprites[2].y = (screenHeight
									- this.backgroundImage.getHeight() + 15 + 81);

							this.sprites[3] = new Sprite(this.itemImages[0], 1);
							this.sprites[3].x = 110;
							this.sprites[3].y = (screenHeight
									- this.backgroundImage.getHeight() + 31 + 81);

							this.sprites[4] = new Sprite(this.itemImages[0], 1);
							this.sprites[4].x = 96;
							this.sprites[4].y = (screenHeight
									- this.backgroundImage.getHeight() + 60 + 81);

							this.sprites[5] = new Sprite(this.itemImages[0], 1);
							this.sprites[5].x = 60;
							this.sprites[5].y = (screenHeight
									- this.backgroundImage.getHeight() + 77 + 81);

							this.sprites[6] = new Sprite(this.itemImages[0], 1);
							this.sprites[6].x = 54;
							this.sprites[6].y = (screenHeight
									- this.backgroundImage.getHeight() + 133 + 81);

							this.sprites[7] = new Sprite(this.itemImages[0], 1);
							this.sprites[7].x = 117;
							this.sprites[7].y = (screenHeight
									- this.backgroundImage.getHeight() + 143 + 81);

							this.sprites[8] = new Sprite(this.itemImages[0], 1);
							this.sprites[8].x = 79;
							this.sprites[8].y = (screenHeight
									- this.backgroundImage.getHeight() + 167 + 81);

							this.sprites[9] = new Sprite(this.itemImages[0], 1);
							this.sprites[9].x = 174;
							this.sprites[9].y = (screenHeight
									- this.backgroundImage.getHeight() + 167 + 81);
							this.arrowSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++)
								this.sprites[r].spareB = 2;
						} catch (Exception e) {
						}

					} else if (this.cursorRow == 2) {
						// Row 2 of stage 4: the sprites use slots 0 to 4 in pairs, and slots 10 to
						// 14 are plain images.
						this.itemImages = new Image[15];
						this.itemImages[0] = loadImage("4_25");
						this.itemImages[1] = loadImage("4_26");
						this.itemImages[2] = loadImage("4_29");
						this.itemImages[3] = loadImage("4_42");
						this.itemImages[4] = loadImage("4_43");

						this.itemImages[5] = null;
						this.itemImages[6] = null;
						this.itemImages[7] = null;
						this.itemImages[8] = null;
						this.itemImages[9] = null;

						this.itemImages[10] = loadImage("2_22");
						this.itemImages[11] = loadImage("4_15");
						this.itemImages[12] = loadImage("4_21");
						this.itemImages[13] = loadImage("4_24");
						this.itemImages[14] = loadImage("4_39");
						this.sprites = new Sprite[10];
						this.remaining = 10;
						try {
							this.sprites[0] = new Sprite(this.itemImages[0], 1);
							this.sprites[0].x = 78;
							this.sprites[0].y = (screenHeight
									- this.backgroundImage.getHeight() + 56 + 81);

							this.sprites[1] = new Sprite(this.itemImages[0], 1);
							this.sprites[1].x = 175;
							this.sprites[1].y = (screenHeight
									- this.backgroundImage.getHeight() + 68 + 81);

							this.sprites[2] = new Sprite(this.itemImages[1], 1);
							this.sprites[2].x = 33;
							this.sprites[2].y = (screenHeight
									- this.backgroundImage.getHeight() + 103 + 81);

							this.sprites[3] = new Sprite(this.itemImages[1], 1);
							this.sprites[3].x = 85;
							this.sprites[3].y = (screenHeight
									- this.backgroundImage.getHeight() + 167 + 81);

							this.sprites[4] = new Sprite(this.itemImages[2], 1);
							this.sprites[4].x = 134;
							this.sprites[4].y = (screenHeight
									- this.backgroundImage.getHeight() + 10 + 81);

							this.sprites[5] = new Sprite(this.itemImages[2], 1);
							this.sprites[5].x = 148;
							this.sprites[5].y = (screenHeight
									- this.backgroundImage.getHeight() + 57 + 81);

							this.sprites[6] = new Sprite(this.itemImages[3], 1);
							this.sprites[6].x = 39;
							this.sprites[6].y = (screenHeight
									- this.backgroundImage.getHeight() + 9 + 81);

							this.sprites[7] = new Sprite(this.itemImages[3], 1);
							this.sprites[7].x = 175;
							this.sprites[7].y = (screenHeight
									- this.backgroundImage.getHeight() + 167 + 81);

							this.sprites[8] = new Sprite(this.itemImages[4], 1);
							this.sprites[8].x = 177;
							this.sprites[8].y = (screenHeight
									- this.backgroundImage.getHeight() + 15 + 81);

							this.sprites[9] = new Sprite(this.itemImages[4], 1);
							this.sprites[9].x = 118;
							this.sprites[9].y = (screenHeight
									- this.backgroundImage.getHeight() + 90 + 81);

							this.arrowSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++) {
								this.sprites[r].spareB = 2;
							}
						} catch (Exception e) {
						}

					} else if (this.cursorRow == 3) {
						// Row 3 of stage 4, with "tmpback4" as its extra picture.
						if (this.boardImage == null) {
							this.boardImage = loadImage("right_k");
						}
						if (this.keyImageB == null) {
							this.keyImageB = loadImage("left_k");
						}
						if (this.auxImageB == null) {
							this.auxImageB = loadImage("tmpback4");
						}
						this.itemImages = new Image[15];
						this.itemImages[0] = loadImage("4_6");
						this.itemImages[1] = loadImage("4_9");
						this.itemImages[2] = loadImage("4_18");
						this.itemImages[3] = loadImage("4_26");
						this.itemImages[4] = loadImage("4_27");
						this.itemImages[5] = loadImage("4_28");
						this.itemImages[6] = loadImage("4_33");
						this.itemImages[7] = loadImage("4_39");
						this.itemImages[8] = loadImage("4_41");
						this.itemImages[9] = loadImage("4_44");
						this.sprites = new Sprite[10];
						this.remaining = 10;
						try {
							this.sprites[0] = new Sprite(this.itemImages[0], 1);
							this.sprites[0].x = 156;
							this.sprites[0].y = 73;

							this.sprites[1] = new Sprite(this.itemImages[1], 1);
							this.sprites[1].x = 33;
							this.sprites[1].y = 226;

							this.sprites[2] = new Sprite(this.itemImages[2], 1);
							this.sprites[2].x = 95;
							this.sprites[2].y = 186;

							this.sprites[3] = new Sprite(this.itemImages[3], 1);
							this.sprites[3].x = 182;
							this.sprites[3].y = 231;

							this.sprites[4] = new Sprite(this.itemImages[4], 1);
							this.sprites[4].x = 166;
							this.sprites[4].y = 124;

							this.sprites[5] = new Sprite(this.itemImages[5], 1);
							this.sprites[5].x = 143;
							this.sprites[5].y = 209;

							this.sprites[6] = new Sprite(this.itemImages[6], 1);
							this.sprites[6].x = 41;
							this.sprites[6].y = 264;

							this.sprites[7] = new Sprite(this.itemImages[7], 1);
							this.sprites[7].x = 35;
							this.sprites[7].y = 125;

							this.sprites[8] = new Sprite(this.itemImages[8], 1);
							this.sprites[8].x = 125;
							this.sprites[8].y = 133;

							this.sprites[9] = new Sprite(this.itemImages[9], 1);
							this.sprites[9].x = 44;
							this.sprites[9].y = 106;

							this.arrowSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++) {
								this.sprites[r].spareB = 2;
							}
						} catch (Exception e) {
						}

					} else if (this.cursorRow == 4) {
						// Row 4 of stage 4 fills its slots out of order, 3 and 8 last, but all ten
						// are set before any sprite is built.
						this.itemImages = new Image[10];

						this.itemImages[0] = loadImage("4_6");
						this.itemImages[1] = loadImage("4_9");
						this.itemImages[2] = loadImage("4_12");
						this.itemImages[4] = loadImage("4_14");
						this.itemImages[5] = loadImage("4_18");
						this.itemImages[6] = loadImage("4_21");
						this.itemImages[7] = loadImage("4_33");
						this.itemImages[9] = loadImage("4_44");
						this.itemImages[3] = loadImage("4_13");
						this.itemImages[8] = loadImage("4_43");

						this.sprites = new Sprite[10];
						this.remaining = 10;
						try {
							this.sprites[0] = new Sprite(this.itemImages[0], 1);
							this.sprites[0].x = 81;
							this.sprites[0].y = (screenHeight
									- this.backgroundImage.getHeight() + 167 + 81);
							this.sprites[0].spareB = 1;

							this.sprites[1] = new Sprite(this.itemImages[1], 1);
							this.sprites[1].x = 102;
							this.sprites[1].y = (screenHeight
									- this.backgroundImage.getHeight() + 38 + 81);
							this.sprites[1].spareB = 2;

							this.sprites[2] = new Sprite(this.itemImages[2], 1);
							this.sprites[2].x = 33;
							this.sprites[2].y = (screenHeight
									- this.backgroundImage.getHeight() + 104 + 81);
							this.sprites[2].spareB = 3;

							this.sprites[3] = new Sprite(this.itemImages[3], 1);
							this.sprites[3].x = 104;
							this.sprites[3].y = (screenHeight
									- this.backgroundImage.getHeight() + 30 + 81);

							this.sprites[4] = new Sprite(this.itemImages[4], 1);
							this.sprites[4].x = 147;
							this.sprites[4].y = (screenHeight
									- this.backgroundImage.getHeight() + 0 + 81);

							this.sprites[5] = new Sprite(this.itemImages[5], 1);
							this.sprites[5].x = 47;
							this.sprites[5].y = (screenHeight
									- this.backgroundImage.getHeight() + 12 + 81);

							this.sprites[6] = new Sprite(this.itemImages[6], 1);
							this.sprites[6].x = 113;
							this.sprites[6].y = (screenHeight
									- this.backgroundImage.getHeight() + 103 + 81);

							this.sprites[7] = new Sprite(this.itemImages[7], 1);
							this.sprites[7].x = 77;
							this.sprites[7].y = (screenHeight
									- this.backgroundImage.getHeight() + 10 + 81);

							this.sprites[8] = new Sprite(this.itemImages[8], 1);
							this.sprites[8].x = 41;
							this.sprites[8].y = (screenHeight
									- this.backgroundImage.getHeight() + 16 + 81);

							this.sprites[9] = new Sprite(this.itemImages[9], 1);
							this.sprites[9].x = 33;
							this.sprites[9].y = (screenHeight
									- this.backgroundImage.getHeight() + 12 + 81);
							this.arrowSprite.spareF = 1;

							this.backgroundImage2 = loadImage("kuang2");
						} catch (Exception e) {
						}
					} else if (this.cursorRow == 5) {
						// Row 5 of stage 4: a 6x6 puzzle cut from "tmpback4".
						if (this.boardImage == null) {
							this.boardImage = loadImage("top_k");
						}
						if (this.keyImageB == null) {
							this.keyImageB = loadImage("down_k");
						}
						if (this.auxImageB == null) {
							this.auxImageB = loadImage("tmpback4");
						}
						this.remaining = 10;

						// Rows 1 to 5 end up as board[i][j] = 6*j + 7 - i and row 0 as 6*j + 1,
						// except that 32 and the gap marker 36 trade places so the gap starts at
						// [5][5]. Example: board[2][3] = 18 + 7 - 2 = 23.
						this.board = new int[6][6];
						r = 1;
						for (int c = 0; c < 6; c++)
							for (int j = 0; j < 6; j++) {
								this.board[c][j] = (r++);
							}
						this.board[1][0] = 6;
						this.board[1][1] = 12;
						this.board[1][2] = 18;
						this.board[1][3] = 24;
						this.board[1][4] = 30;
						this.board[1][5] = 32;

						this.board[2][0] = 5;
						this.board[2][1] = 11;
						this.board[2][2] = 17;
						this.board[2][3] = 23;
						this.board[2][4] = 29;
						this.board[2][5] = 35;

						this.board[3][0] = 4;
						this.board[3][1] = 10;
						this.board[3][2] = 16;
						this.board[3][3] = 22;
						this.board[3][4] = 28;
						this.board[3][5] = 34;

						this.board[4][0] = 3;
						this.board[4][1] = 9;
						this.board[4][2] = 15;
						this.board[4][3] = 21;
						this.board[4][4] = 27;
						this.board[4][5] = 33;

						this.board[5][0] = 2;
						this.board[5][1] = 8;
						this.board[5][2] = 14;
						this.board[5][3] = 20;
						this.board[5][4] = 26;
						this.board[5][5] = 36;

						this.board[0][0] = 1;
						this.board[0][1] = 7;
						this.board[0][2] = 13;
						this.board[0][3] = 19;
						this.board[0][4] = 25;
						this.board[0][5] = 31;
						try {
							this.itemImages = new Image[2];
							this.itemImages[0] = loadImage("1_3");

							this.sprites = new Sprite[2];
							this.sprites[0] = new Sprite(this.itemImages[0], 1);

							this.arrowSprite = new Sprite(this.auxImageB, 36);
							for (int j = 0; j < 36; j++) {
								this.arrowSprite.frameRects[j][0] = (j % 6 * 29);
								this.arrowSprite.frameRects[j][1] = (j / 6 * 29);
								this.arrowSprite.frameRects[j][2] = 29;
								this.arrowSprite.frameRects[j][3] = 29;
							}
							// Gap at the last row and column, as in stage 3.
							this.gapColumn = 5;
							this.gapRow = 5;
						} catch (Exception e) {
						}
					}
				}
			}

			// Stage 5; its y offsets end in + 70.
			if (this.stage == 5) {
				if (this.panelShown) {
					this.backgroundImage = loadImage("gameback5");
					this.sideImage = loadImage("npc5");
				} else {
					this.bobImage = loadImage("bob5");
					try {
						// Three frames with the same widths as stage 2: 19, 22 and 32.
						this.bobSprite = new Sprite(this.bobImage, 3);
					} catch (Exception e) {
					}
					this.bobSprite.visible = false;
					this.bobSprite.frameRects[0][0] = 0;
					this.bobSprite.frameRects[0][2] = 19;
					this.bobSprite.frameRects[1][0] = 19;
					this.bobSprite.frameRects[1][2] = 22;
					this.bobSprite.frameRects[2][0] = 41;
					this.bobSprite.frameRects[2][2] = 32;
					if (this.cursorRow == 1) {
						// Row 1 of stage 5: ten hittable copies of itemImages[0].
						this.itemImages = new Image[10];
						this.itemImages[0] = loadImage("5_10");
						this.itemImages[1] = loadImage("5_9");
						this.itemImages[2] = loadImage("5_1");

						this.itemImages[3] = loadImage("5_3");
						this.itemImages[4] = loadImage("5_6");
						this.itemImages[5] = loadImage("5_8");

						this.itemImages[6] = loadImage("5_11");
						this.itemImages[7] = loadImage("5_12");
						this.itemImages[8] = loadImage("5_14");
						this.itemImages[9] = loadImage("5_18");
						this.sprites = new Sprite[10];
						this.remaining = 10;
						try {
							this.sprites[0] = new Sprite(this.itemImages[0], 1);
							this.sprites[0].x = 94;
							this.sprites[0].y = (screenHeight
									- this.backgroundImage.getHeight() + 11 + 70);

							this.sprites[1] = new Sprite(this.itemImages[0], 1);
							this.sprites[1].x = 151;
							this.sprites[1].y = (screenHeight
									- this.backgroundImage.getHeight() + 11 + 70);

							this.sprites[2] = new Sprite(this.itemImages[0], 1);
							this.sprites[2].x = 189;
							this.sprites[2].y = (screenHeight
									- this.backgroundImage.getHeight() + 21 + 70);

							this.sprites[3] = new Sprite(this.itemImages[0], 1);
							this.sprites[3].x = 114;
							this.sprites[3].y = (screenHeight
									- this.backgroundImage.getHeight() + 40 + 70);

							this.sprites[4] = new Sprite(this.itemImages[0], 1);
							this.sprites[4].x = 57;
							this.sprites[4].y = (screenHeight
									- this.backgroundImage.getHeight() + 43 + 70);

							this.sprites[5] = new Sprite(this.itemImages[0], 1);
							this.sprites[5].x = 35;
							this.sprites[5].y = (screenHeight
									- this.backgroundImage.getHeight() + 67 + 70);

							this.sprites[6] = new Sprite(this.itemImages[0], 1);
							this.sprites[6].x = 68;
							this.sprites[6].y = (screenHeight
									- this.backgroundImage.getHeight() + 133 + 70);

							this.sprites[7] = new Sprite(this.itemImages[0], 1);
							this.sprites[7].x = 99;
							this.sprites[7].y = (screenHeight
									- this.backgroundImage.getHeight() + 115 + 70);

							this.sprites[8] = new Sprite(this.itemImages[0], 1);
							this.sprites[8].x = 94;
							this.sprites[8].y = (screenHeight
									- this.backgroundImage.getHeight() + 164 + 70);

							this.sprites[9] = new Sprite(this.itemImages[0], 1);
							this.sprites[9].x = 161;
							this.sprites[9].y = (screenHeight
									- this.backgroundImage.getHeight() + 144 + 70);
							this.arrowSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++)
								this.sprites[r].spareB = 2;
						} catch (Exception e) {
						}

					} else if (this.cursorRow == 2) {
						// Row 2 of stage 5: five sprites share slot 0 and five share slot 1; slots
						// 2 to 9 are null and slots 10 to 14 are plain images.
						this.itemImages = new Image[15];
						this.itemImages[0] = loadImage("5_8");
						this.itemImages[1] = loadImage("5_14");

						this.itemImages[2] = null;
						this.itemImages[3] = null;
						this.itemImages[4] = null;
						this.itemImages[5] = null;
						this.itemImages[6] = null;
						this.itemImages[7] = null;
						this.itemImages[8] = null;
						this.itemImages[9] = null;

						this.itemImages[10] = loadImage("5_1");
						this.itemImages[11] = loadImage("5_3");
						this.itemImages[12] = loadImage("5_9");
						this.itemImages[13] = loadImage("5_11");
						this.itemImages[14] = loadImage("5_18");
						this.sprites = new Sprite[10];
						this.remaining = 10;
						try {
							this.sprites[0] = new Sprite(this.itemImages[0], 1);
							this.sprites[0].x = 54;
							this.sprites[0].y = (screenHeight
									- this.backgroundImage.getHeight() + 31 + 70);

							this.sprites[1] = new Sprite(this.itemImages[0], 1);
							this.sprites[1].x = 121;
							this.sprites[1].y = (screenHeight
									- this.backgroundImage.getHeight() + 29 + 70);

							this.sprites[2] = new Sprite(this.itemImages[0], 1);
							this.sprites[2].x = 150;
							this.sprites[2].y = (screenHeight
									- this.backgroundImage.getHeight() + 13 + 70);

							this.sprites[3] = new Sprite(this.itemImages[0], 1);
							this.sprites[3].x = 69;
							this.sprites[3].y = (screenHeight
									- this.backgroundImage.getHeight() + 140 + 70);

							this.sprites[4] = new Sprite(this.itemImages[0], 1);
							this.sprites[4].x = 170;
							this.sprites[4].y = (screenHeight
									- this.backgroundImage.getHeight() + 136 + 70);

							this.sprites[5] = new Sprite(this.itemImages[1], 1);
							this.sprites[5].x = 81;
							this.sprites[5].y = (screenHeight
									- this.backgroundImage.getHeight() + 19 + 70);

							this.sprites[6] = new Sprite(this.itemImages[1], 1);
							this.sprites[6].x = 177;
							this.sprites[6].y = (screenHeight
									- this.backgroundImage.getHeight() + 53 + 70);

							this.sprites[7] = new Sprite(this.itemImages[1], 1);
							this.sprites[7].x = 190;
							this.sprites[7].y = (screenHeight
									- this.backgroundImage.getHeight() + 23 + 70);

							this.sprites[8] = new Sprite(this.itemImages[1], 1);
							this.sprites[8].x = 83;
							this.sprites[8].y = (screenHeight
									- this.backgroundImage.getHeight() + 146 + 70);

							this.sprites[9] = new Sprite(this.itemImages[1], 1);
							this.sprites[9].x = 119;
							this.sprites[9].y = (screenHeight
									- this.backgroundImage.getHeight() + 171 + 70);
							this.arrowSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++)
								this.sprites[r].spareB = 2;
						} catch (Exception e) {
						}

					} else {
						// Row 3 of stage 5, with "tmpback5" as its extra picture.
						if (this.cursorRow == 3) {
							if (this.boardImage == null) {
								this.boardImage = loadImage("right_k");
							}
							if (this.keyImageB == null) {
								this.keyImageB = loadImage("left_k");
							}
							if (this.auxImageB == null) {
								this.auxImageB = loadImage("tmpback5");
							}
							this.itemImages = new Image[15];
							this.itemImages[0] = loadImage("5_1");
							this.itemImages[1] = loadImage("5_2");
							this.itemImages[2] = loadImage("5_3");
							this.itemImages[3] = loadImage("5_5");
							this.itemImages[4] = loadImage("5_10");
							this.itemImages[5] = loadImage("5_11");
							this.itemImages[6] = loadImage("5_12");
							this.itemImages[7] = loadImage("5_13");
							this.itemImages[8] = loadImage("5_14");
							this.itemImages[9] = loadImage("5_15");
							this.sprites = new Sprite[10];
							this.remaining = 10;
							try {
								this.sprites[0] = new Sprite(this.itemImages[0], 1);
								this.sprites[0].x = 66;
								this.sprites[0].y = 103;

								this.sprites[1] = new Sprite(this.itemImages[1], 1);
								this.sprites[1].x = 193;
								this.sprites[1].y = 130;

								this.sprites[2] = new Sprite(this.itemImages[2], 1);
								this.sprites[2].x = 50;
								this.sprites[2].y = 145;

								this.sprites[3] = new Sprite(this.itemImages[3], 1);
								this.sprites[3].x = 167;
								this.sprites[3].y = 159;

								this.sprites[4] = new Sprite(this.itemImages[4], 1);
								this.sprites[4].x = 181;
								this.sprites[4].y = 223;

								this.sprites[5] = new Sprite(this.itemImages[5], 1);
								this.sprites[5].x = 75;
								this.sprites[5].y = 250;

								this.sprites[6] = new Sprite(this.itemImages[6], 1);
								this.sprites[6].x = 40;
								this.sprites[6].y = 197;

								this.sprites[7] = new Sprite(this.itemImages[7], 1);
								this.sprites[7].x = 145;
								this.sprites[7].y = 210;

								this.sprites[8] = new Sprite(this.itemImages[8], 1);
								this.sprites[8].x = 157;
								this.sprites[8].y = 184;

								this.sprites[9] = new Sprite(this.itemImages[9], 1);
								this.sprites[9].x = 46;
								this.sprites[9].y = 252;
								this.arrowSprite.spareF = 1;
								for (r = 0; r < this.sprites.length; r++) {
									this.sprites[r].spareB = 2;
								}
							} catch (Exception e) {
							}

						} else if (this.cursorRow == 4) {
							// Row 4 of stage 5: ten different pictures, items 0 to 2 tagged 1 to
							// 3, side panel "kuang2".
							this.itemImages = new Image[10];

							this.itemImages[0] = loadImage("5_1");
							this.itemImages[1] = loadImage("5_2");
							this.itemImages[2] = loadImage("5_3");
							this.itemImages[3] = loadImage("5_6");
							this.itemImages[4] = loadImage("5_7");
							this.itemImages[5] = loadImage("5_8");
							this.itemImages[6] = loadImage("5_10");
							this.itemImages[7] = loadImage("5_11");
							this.itemImages[8] = loadImage("5_17");
							this.itemImages[9] = loadImage("5_18");

							this.remaining = 10;
							this.sprites = new Sprite[10];
							try {
								this.sprites[0] = new Sprite(this.itemImages[0], 1);
								this.sprites[0].x = 148;
								this.sprites[0].y = (screenHeight
										- this.backgroundImage.getHeight() + 7 + 70);
								this.sprites[0].spareB = 1;

								this.sprites[1] = new Sprite(this.itemImages[1], 1);
								this.sprites[1].x = 30;
								this.sprites[1].y = (screenHeight
										- this.backgroundImage.getHeight() + 28 + 70);
								this.sprites[1].spareB = 2;

								this.sprites[2] = new Sprite(this.itemImages[2], 1);
								this.sprites[2].x = 63;
								this.sprites[2].y = (screenHeight
										- this.backgroundImage.getHeight() + 127 + 70);
								this.sprites[2].spareB = 3;

								this.sprites[3] = new Sprite(this.itemImages[3], 1);
								this.sprites[3].x = 85;
								this.sprites[3].y = (screenHeight
										- this.backgroundImage.getHeight() + 115 + 70);

								this.sprites[4] = new Sprite(this.itemImages[4], 1);
								this.sprites[4].x = 25;
								this.sprites[4].y = (screenHeight
										- this.backgroundImage.getHeight() + 154 + 70);

								this.sprites[5] = new Sprite(this.itemImages[5], 1);
								this.sprites[5].x = 144;
								this.sprites[5].y = (screenHeight
										- this.backgroundImage.getHeight() + 9 + 70);

								this.sprites[6] = new Sprite(this.itemImages[6], 1);
								this.sprites[6].x = 75;
								this.sprites[6].y = (screenHeight
										- this.backgroundImage.getHeight() + 38 + 70);

								this.sprites[7] = new Sprite(this.itemImages[7], 1);
								this.sprites[7].x = 179;
								this.sprites[7].y = (screenHeight
										- this.backgroundImage.getHeight() + 0 + 70);

								this.sprites[8] = new Sprite(this.itemImages[8], 1);
								this.sprites[8].x = 102;
								this.sprites[8].y = (screenHeight
										- this.backgroundImage.getHeight() + 154 + 70);

								this.sprites[9] = new Sprite(this.itemImages[9], 1);

								this.sprites[9].x = 64;
								this.sprites[9].y = (screenHeight
										- this.backgroundImage.getHeight() + 29 + 70);
								this.arrowSprite.spareF = 1;
								this.backgroundImage2 = loadImage("kuang2");
							} catch (Exception e) {
							}
						} else if (this.cursorRow == 5) {
							// Row 5 of stage 5: an 8x8 puzzle cut from "tmpback5".
							if (this.boardImage == null) {
								this.boardImage = loadImage("top_k");
							}
							if (this.keyImageB == null) {
								this.keyImageB = loadImage("down_k");
							}
							if (this.auxImageB == null) {
								this.auxImageB = loadImage("tmpback5");
							}
							this.remaining = 10;

							// Stage 5 uses an 8x8 board. The top-left 6x6 block repeats the
							// stage-3 pattern (board[i][j] = 6*j + 6 - i). The remaining 28 cells
							// hold 37 to 64 in row-major order, but for 62 and 63, swapped so the
							// puzzle can be solved.
							this.board = new int[8][8];

							r = 1;
							for (int c = 0; c < 8; c++)
								for (int j = 0; j < 8; j++) {
									this.board[c][j] = (r++);
								}
							this.board[0][0] = 6;
							this.board[0][1] = 12;
							this.board[0][2] = 18;
							this.board[0][3] = 24;
							this.board[0][4] = 30;
							this.board[0][5] = 36;

							this.board[1][0] = 5;
							this.board[1][1] = 11;
							this.board[1][2] = 17;
							this.board[1][3] = 23;
							this.board[1][4] = 29;
							this.board[1][5] = 35;

							this.board[2][0] = 4;
							this.board[2][1] = 10;
							this.board[2][2] = 16;
							this.board[2][3] = 22;
							this.board[2][4] = 28;
							this.board[2][5] = 34;

							this.board[3][0] = 3;
							this.board[3][1] = 9;
							this.board[3][2] = 15;
							this.board[3][3] = 21;
							this.board[3][4] = 27;
							this.board[3][5] = 33;

							this.board[4][0] = 2;
							this.board[4][1] = 8;
							this.board[4][2] = 14;
							this.board[4][3] = 20;
							this.board[4][4] = 26;
							this.board[4][5] = 32;

							this.board[5][0] = 1;
							this.board[5][1] = 7;
							this.board[5][2] = 13;
							this.board[5][3] = 19;
							this.board[5][4] = 25;
							this.board[5][5] = 31;

							// Columns 6 and 7 of rows 0 to 5 take 37 to 48 in pairs, and rows 6
							// and 7 run on from 49.
							this.board[0][6] = 37;
							this.board[0][7] = 38;

							this.board[1][6] = 39;
							this.board[1][7] = 40;

							this.board[2][6] = 41;
							this.board[2][7] = 42;

							this.board[3][6] = 43;
							this.board[3][7] = 44;

							this.board[4][6] = 45;
							this.board[4][7] = 46;

							this.board[5][6] = 47;
							this.board[5][7] = 48;

							this.board[6][0] = 49;
							this.board[6][1] = 50;
							this.board[6][2] = 51;
							this.board[6][3] = 52;
							this.board[6][4] = 53;
							this.board[6][5] = 54;
							this.board[6][6] = 55;
							this.board[6][7] = 56;

							this.board[7][0] = 57;
							this.board[7][1] = 58;
							this.board[7][2] = 59;
							this.board[7][3] = 60;
							this.board[7][4] = 61;
							// With 63 and 62 swapped, [7][7] keeps 64, the gap marker, so the gap
							// starts in the last cell.
							this.board[7][5] = 63;
							this.board[7][6] = 62;
							this.board[7][7] = 64;
							try {
								this.itemImages = new Image[2];
								this.itemImages[0] = loadImage("1_3");

								this.sprites = new Sprite[2];
								this.sprites[0] = new Sprite(this.itemImages[0],
										1);

								// 64 tiles of 22x22, eight per row; value 10 uses frame 9, the
								// tile at (22, 22).
								this.arrowSprite = new Sprite(this.auxImageB, 64);
								for (int j = 0; j < 64; j++) {
									this.arrowSprite.frameRects[j][0] = (j % 8 * 22);
									this.arrowSprite.frameRects[j][1] = (j / 8 * 22);
									this.arrowSprite.frameRects[j][2] = 22;
									this.arrowSprite.frameRects[j][3] = 22;
								}
								this.gapColumn = 7;
								this.gapRow = 7;
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Main-menu view: 0 is the logo and then the menu, 1 help, 2 sound settings and 4 the exit
	 * screens; drawScreen draws one view per frame.
	 */
	private int menuView;
	private Sprite sprite;
	private Sprite otherSprite;
	private Image[] images;
	/**
	 * Width of the blue bar in the HUD. It grows by 1 every 4 frames and at 101 turns into the
	 * full-bar picture; the probe that uses the full bar resets it to 0.
	 */
	private int barWidth;
    /**
     * 控制画面跳转
     */
    private int phase2 = 0;
    /**
     * 0 游戏中, 1 胜利, 2 失败
     */
    private int resultState;
	/**
	 * False on the first exit screen, true on the confirmation screen that handleExitKey switches
	 * to.
	 */
	private boolean confirmingExit;

	/**
	 * Handles game keys in three layers: nothing while the pause menu is open, otherwise by phase2
	 * (loading, level select or play), and last pause-menu navigation or opening the pause menu.
	 */
	private void handleGameKey(int keyCode) {

		// While the pause menu is open no key reaches the loading screen, level select or play;
		// only the pause block at the end acts.
		if (pauseMenuOpen) {
		} else {
			if (phase2 == 0) {
				// loadTicks must pass 48 before the select key counts. A select press then clears
				// panelShown, and releaseMove restores it on key release.
				if ((keyCode == keyOk || keyCode == Canvas.KEY_NUM5) && loadTicks > 48) {
					panelShown = false;
				}
			}

			// Level select: OK or select starts the highlighted stage and row; left and right
			// change stage, up and down change row.
			if (phase2 == 2) {
				if (keyCode == keyOk || keyCode == keySelect) {
					// The level-select pictures are dropped before initLevel's first pass, which
					// runs with panelShown true and loads the HUD and stage pictures.
					clearBackground();
					textLines = null;
					panelShown = true;
					tick = 0;
					scrollOffset = 0;
					initLevel();
					loadTicks = 0;
					// Row 1 gives phase2 3 and row 5 gives 7; renderState maps these to the five
					// mode painters.
					phase2 = cursorRow + 2;
					resultState = 0;
					// The bar starts full, so the first probe inside its box can already use it.
					barFull = true;

				} else if (keyCode == keyRight || keyCode == Canvas.KEY_NUM6) {
					stage++;
					// Stages wrap between 1 and progress[5]. The stage is 1-based while
					// progress is read at stage-1.
					if (stage == progress[5] + 1) {
						stage = 1;
					}
					// cursorRow is clamped to at most 5 rows. progress[stage-1]+1 is the
					// number of selectable rows for this stage; for example, a limit of 2 gives
					// rows 1–3, and a limit of 7 still gives 5.
					if (progress[stage - 1] + 1 > 5) {
						cursorRow = 5;
					} else if (progress[stage - 1] + 1 <= 5) {
						cursorRow = progress[stage - 1] + 1;
					}
				} else if (keyCode == keyLeft || keyCode == Canvas.KEY_NUM4) {
					stage--;
					// Left wraps from stage 1 to the highest reachable stage, progress[5].
					if (stage == 0) {
						stage = progress[5];
					}
					if (progress[stage - 1] + 1 > 5) {
						cursorRow = 5;
					} else if (progress[stage - 1] + 1 <= 5) {
						cursorRow = progress[stage - 1] + 1;
					}

				} else if (keyCode == keyUp || keyCode == Canvas.KEY_NUM2) {
					// Up wraps from row 1 to the last selectable row: with progress[stage - 1] at
					// 2 the cursor goes to 3, and at 4 or more to 5.
					cursorRow--;
					if (cursorRow == 0) {
						if (progress[stage - 1] + 1 > 5) {
							cursorRow = 5;
						} else if (progress[stage - 1] + 1 <= 5) {
							cursorRow = progress[stage - 1] + 1;
						}
					}
				} else if (keyCode == keyDown || keyCode == Canvas.KEY_NUM8) {
					cursorRow++;
					// Moving down wraps to row 1 after the last row, which is
					// progress[stage-1]+1, or after row 5. With a limit of 2 the cursor goes
					// 1, 2, 3, then back to 1.
					if (progress[stage - 1] == cursorRow - 2
							|| cursorRow == 6) {
						cursorRow = 1;
					}

				}
			} else if (phase2 >= 3) {

				// While the panel is up, OK or 5 only advances the story text (phase2 3) by one
				// line; the other panels close on their own timer.
				if (panelShown && (keyCode == keyOk || keyCode == Canvas.KEY_NUM5)) {
					if (phase2 == 3) {
						this.scrollOffset += 1;
					}
				} else if (keyCode != Canvas.KEY_NUM5 && keyCode != keyOk) {
					// Direction keys slide the puzzle in phase2 7; in the other modes they set the
					// arrow's dx or dy to 5 or -5, which releaseMove sets back to 0.
					if (keyCode == keyRight || keyCode == Canvas.KEY_NUM6) {
						// In the puzzle a direction names the way a tile moves into the gap, so
						// right pulls the tile on the gap's left and the gap's column drops by
						// one.
						if (phase2 == 7) {
							if (this.gapColumn != 0) {
								if (this.stage <= 2) {
									// Moving the gap right swaps it with the cell on its left and
									// refills that cell with the empty marker, 16, 36 or 64 by
									// stage. The marker tracks board size: stages 1–2 use a 4-wide
									// board (16 cells), 3–4 a 6-wide (36) and 5+ an 8-wide (64).
									// gapColumn 0 is the left edge, so nothing moves there.
									this.board[this.gapRow][this.gapColumn] = this.board[this.gapRow][this.gapColumn - 1];
									// Example: with the gap at [3][3] on a 4x4 board, right copies
									// board[3][2] into [3][3], writes 16 at [3][2] and makes
									// gapColumn 2.
									this.board[this.gapRow][this.gapColumn - 1] = 16;
									this.gapColumn--;
								} else if (this.stage <= 4) {
									this.board[this.gapRow][this.gapColumn] = this.board[this.gapRow][this.gapColumn - 1];
									this.board[this.gapRow][this.gapColumn - 1] = 36;
									this.gapColumn--;
								} else {
									this.board[this.gapRow][this.gapColumn] = this.board[this.gapRow][this.gapColumn - 1];
									this.board[this.gapRow][this.gapColumn - 1] = 64;
									this.gapColumn--;
								}
							}
							// The solved check runs after every slide, so the last correct move
							// wins at once.
							checkCollisions();
						} else if (arrowSprite != null && this.arrowSprite.visible) {
							this.arrowSprite.dx = 5;
						}

					} else if (keyCode == keyLeft || keyCode == Canvas.KEY_NUM4) {
						if (phase2 == 7) {
							if (this.stage <= 2) {
								// Left pulls the tile from the right of the gap, so nothing moves
								// when the gap is in the last column (3, 5 or 7).
								if (this.gapColumn != 3) {
									this.board[this.gapRow][this.gapColumn] = this.board[this.gapRow][this.gapColumn + 1];
									this.board[this.gapRow][this.gapColumn + 1] = 16;
									this.gapColumn++;
								}
							} else if (this.stage <= 4) {
								if (this.gapColumn != 5) {
									this.board[this.gapRow][this.gapColumn] = this.board[this.gapRow][this.gapColumn + 1];
									this.board[this.gapRow][this.gapColumn + 1] = 36;
									this.gapColumn++;
								}
							} else {
								if (this.gapColumn != 7) {
									this.board[this.gapRow][this.gapColumn] = this.board[this.gapRow][this.gapColumn + 1];
									this.board[this.gapRow][this.gapColumn + 1] = 64;
									this.gapColumn++;
								}
							}
							checkCollisions();
						} else if (arrowSprite != null && arrowSprite.visible) {
							arrowSprite.dx = -5;
						}

					} else if (keyCode == keyUp || keyCode == Canvas.KEY_NUM2) {
						if (phase2 == 7) {
							if (stage <= 2) {
								if (gapRow != 3) {

									// gapRow is the row index and gapColumn the column index of
									// the gap. Up pulls from row gapRow+1, so gapRow is capped
									// at 3, 5 or 7 just like the column.
									board[gapRow][gapColumn] = board[gapRow + 1][gapColumn];
									board[gapRow + 1][gapColumn] = 16;
									gapRow++;
								}
							} else if (stage <= 4) {
								if (gapRow != 5) {

									board[gapRow][gapColumn] = board[gapRow + 1][gapColumn];
									board[gapRow + 1][gapColumn] = 36;
									gapRow++;
								}
							} else {
								if (gapRow != 7) {

									board[gapRow][gapColumn] = board[gapRow + 1][gapColumn];
									board[gapRow + 1][gapColumn] = 64;
									gapRow++;
								}
							}

							checkCollisions();
						} else if (arrowSprite != null && arrowSprite.visible) {
							arrowSprite.dy = -5;
						}

					} else if (keyCode == keyDown || keyCode == Canvas.KEY_NUM8) {
						if (phase2 == 7) {
							// Down pulls the tile above the gap, so nothing moves when the gap is
							// already in row 0.
							if (gapRow != 0) {
								if (stage <= 2) {
									board[gapRow][gapColumn] = board[gapRow - 1][gapColumn];
									board[gapRow - 1][gapColumn] = 16;
									gapRow--;
								} else if (stage <= 4) {
									board[gapRow][gapColumn] = board[gapRow - 1][gapColumn];
									board[gapRow - 1][gapColumn] = 36;
									gapRow--;
								} else {
									board[gapRow][gapColumn] = board[gapRow - 1][gapColumn];
									board[gapRow - 1][gapColumn] = 64;
									gapRow--;
								}
							}
							checkCollisions();
						} else if (arrowSprite != null && arrowSprite.visible) {
							arrowSprite.dy = 5;
						}

					}
				} else if (arrowSprite != null && arrowSprite.visible
						&& bobSprite != null && !bobSprite.visible) {
					// The select key with the bob sprite hidden probes with the arrow. A hit
					// inside x 135–150 and y 10–30 while barFull is set consumes it: it calls
					// focusFirstSprite and resets barWidth to 0.
					arrowSprite.frame = 1;
					// checkCollisions resolves any item under the arrow first; the bar box test
					// follows.
					checkCollisions();
					// The box covers x 136 to 149 and y 11 to 29, near where the full-bar picture
					// is drawn at (138, 10).
					if (barFull && arrowSprite.x > 135 && arrowSprite.x < 150
							&& arrowSprite.y > 10 && arrowSprite.y < 30) {
						barFull = false;
						focusFirstSprite();

						barWidth = 0;
					}
				}
			}
		}

		// 暂停菜单
		if (pauseMenuOpen) {
			// In the pause menu, up and down cycle menuIndex through 1–5 with wraparound. When a
			// submenu is open (pauseSubmenuOpen is true), the same keys instead toggle music on
			// entry 2 or scroll the help text on entry 4.
			if (keyCode == keyDown || keyCode == Canvas.KEY_NUM8) {

				// Without a submenu, down cycles 1, 2, 3, 4, 5 and back to 1.
				if (!this.pauseSubmenuOpen) {
					if (menuIndex == 5) {
						menuIndex = 1;
					} else {
						menuIndex++;
					}
				} else {
					// Inside the sound submenu down flips musicOn; inside help it scrolls one
					// line.
					if (menuIndex == 2) {
						this.musicOn = !this.musicOn;
					}
					if (menuIndex == 4) {
						this.scrollOffset += 1;
					}
				}
			} else if (keyCode == keyUp || keyCode == Canvas.KEY_NUM2) {
				if (!this.pauseSubmenuOpen) {
					if (menuIndex == 1) {
						menuIndex = 5;
					} else {
						menuIndex -= 1;
					}
				} else {
					if (menuIndex == 2) {
						this.musicOn = !this.musicOn;
					}
					if (menuIndex == 4) {
						this.scrollOffset -= 1;
					}
				}
			} else if ((keyCode == keyOk || keyCode == Canvas.KEY_NUM5)
					|| keyCode == keyBack) {
				if (!this.pauseSubmenuOpen) {
					// Entries: 1 resumes, 2 opens sound settings, 3 shows the current mode's
					// instruction page, 4 opens help and 5 raises the return-to-menu prompt.
					if (menuIndex == 1) {
						pauseMenuOpen = false;
						clearPauseMenuImages();

						// Resuming writes back the arrow's x and y saved when the menu opened.
						if (arrowSprite != null) {
							arrowSprite.x = savedX;
							arrowSprite.y = savedY;
						}
					} else if (menuIndex == 2) {
						clearPauseMenuImages();
						this.pauseSubmenuOpen = true;
					} else if (menuIndex == 3) {
						clearPauseMenuImages();
						this.pauseSubmenuOpen = true;
						panelShown = true;
					} else if (menuIndex == 4) {
						clearPauseMenuImages();
						this.scrollOffset = 0;
						this.pauseSubmenuOpen = true;
						// textLines is cleared so drawHelp builds the help text instead of reusing
						// the mode's hint lines.
						this.textLines = null;
					} else if (menuIndex == 5) {
						// Entry 5 leaves the pause menu open under the prompt; keyPressed then
						// takes select and back for the prompt.
						exitRequested = true;
					} else if (menuIndex == 6) {
					}
				} else {
					// OK, 5 or back inside a submenu closes both the submenu and the pause menu
					// and returns straight to play with the panel hidden.
					this.pauseSubmenuOpen = false;
					this.pauseMenuOpen = false;
					this.panelShown = false;
					clearPauseMenuImages();
					if (arrowSprite != null) {
						arrowSprite.x = savedX;
						arrowSprite.y = savedY;
					}
				}
			}
		} else if (phase2 >= 3
				&& (keyCode == KEY_STAR || keyCode == keyBack)
				&& this.resultState != 1 && this.resultState != 2
				&& !this.panelShown && !this.pauseMenuOpen) {
			// Star or back opens the pause menu only in play, outside result states 1 and 2, and
			// only when neither the menu nor panelShown is active, so the press that closed the
			// menu does not open it again. The arrow position is saved here so that closing the
			// menu can put it back.
			textLines = null;
			// Saved so that either resume path can restore the arrow.
			if (arrowSprite != null) {
				savedX = arrowSprite.x;
				savedY = arrowSprite.y;
			}
			this.pauseMenuOpen = true;
			menuIndex = 1;
			textLines = null;
		}
	}

	/**
	 * Loads the level-select pictures into shared fields that paintLevelSelect reads and builds a
	 * fresh arrowSprite. It runs when the loading screen ends and after each result screen, so
	 * every level starts with an arrow built here, until the puzzle mode replaces it.
	 */
	private void loadImages() {
		anyKeyImage = null;
		backgroundImage2 = null;

		// For paintLevelSelect, backgroundImage is the centred background, backgroundImage3 the
		// stage and row cursor, anyKeyImage and backgroundImage2 hold the per-stage regions (the
		// latter blinking), and frameImage2 the marks on unreachable rows.
		this.backgroundImage = loadImage("selectback");
		this.anyKeyImage = loadImage("select");
		this.backgroundImage2 = loadImage("deng");
		this.backgroundImage3 = loadImage("select_");
		this.frameImage2 = loadImage("shuo");
		this.arrowImage = loadImage("arrow");

		try {
			// Two frames; a probe shows frame 1 briefly. The 5x5 box is set after construction.
			this.arrowSprite = new Sprite(arrowImage, 2);
			// The arrow starts at (120, 160), half the fixed screen size.
			this.arrowSprite.x = screenWidth / 2;
			this.arrowSprite.y = screenHeight / 2;
			this.arrowSprite.boxWidth = 5;
			this.arrowSprite.boxHeight = 5;
		} catch (Exception e) {
		}
	}

	/**
	 * Only the game phase reacts to releases.
	 */
	public void keyReleased(int keyCode) {
		// 若不允许输入则直接返回
		if (!canInput) {
			return;
		}

		// 按键释放处理，仅在状态2时处理
		switch (phase) {
		case STATE_GAME:
			releaseMove(keyCode);
			break;
		default:
			break;
		}
	}

	private void releaseMove(int keyCode) {

		// Releasing any key stops the arrow, since both dx and dy are cleared.
		if (arrowSprite != null && this.arrowSprite.visible) {
			arrowSprite.dx = 0;
			arrowSprite.dy = 0;
		}
		// On the loading screen this ends the fast story scroll started by the OK press.
		if (phase2 == 0 && loadTicks > 48) {
			panelShown = true;
		}
	}

	/**
	 * Frame loop: repaint and wait for paint to finish, adjust the music, then sleep out the rest
	 * of a 100 ms period.
	 */
	public void run() {

		long maxTime = 0;
		long now = 0;
		while (isRunning) {
			now = System.currentTimeMillis();

			// serviceRepaints waits until the pending paint has run, so each loop paints one frame
			// before the music step.
			if (!isActive) {
				repaint();
				serviceRepaints();
			}

			// Music is adjusted only while the canvas is visible. A false musicOn stops the
			// player and a true one keeps it playing, so musicOn acts as the music-on flag.
			if (!hidden) {
				if (!musicOn) {
					stopMusicPlayer();
				} else {
					playMusicForState();
				}
			}
			maxTime = System.currentTimeMillis();

			try {
				// Example: a loop that took 30 ms sleeps 70 ms; one that took 100 ms or more does
				// not sleep.
				Thread.sleep((100L > (maxTime - now) ? (100L - (maxTime - now)) : 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private boolean barFull;

	/**
	 * Builds the resource path from the name, so "statu" becomes "/statu.png" and "logo/exit"
	 * becomes "/logo/exit.png". Any failure returns null, so each caller has to cope with a
	 * missing picture.
	 */
	private Image loadImage(String imagePath) {
		try {
			return Image.createImage("/" + imagePath + ".png");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Paints the intro through GameMenu and times its end with sceneTicks and GameMenu's static
	 * counters; when the wait is over it frees the intro, moves phase to STATE_MENU and sets music
	 * state 0, the looping tune.
	 */
	private void drawIntroScene(Graphics graphics) {
		if (this.menu == null) {
			this.menu = new GameMenu();
		}

		graphics.setColor(0, 0, 0);// 黑色背景填充
		graphics.fillRect(0, 0, screenWidth ,screenHeight);// 黑色背景

		
		this.menu.paint(graphics);// 渲染主菜单

		// sceneTicks counts 15 frames of fading, then clears the flag and restarts at 0 for the
		// wait below.
		if (GameMenu.menuFading) {
			if (sceneTicks < 15) {
				sceneTicks++;
			} else {
				GameMenu.menuFading = false;
				sceneTicks = 0;
			}
		}

		// menuTimer climbs by one per frame up to 33 while GameMenu.menuReady is false.
		if (!GameMenu.menuReady && GameMenu.menuTimer < 33)
			GameMenu.menuTimer++;

		// Once menuTimer reaches 33, 31 more frames pass. The intro images and the menu are then
		// released, the phase advances, and setMusicState(0) closes the player so the logo music
		// restarts from state 0.
		if (GameMenu.menuTimer >= 33) {
			if (sceneTicks < 30) {
				sceneTicks++;
			} else {
				GameMenu.menuActive = false;
				logoTicks = 0;
				backgroundImage3 = null;
				anyKeyImage = null;
				menu = null; // 销毁当前菜单

				phase++;
				setMusicState(0);
			}
		}
	} 
	private Image frameImage2;

	/**
	 * Called by the platform when the canvas is hidden. The flag makes paint show the resume
	 * banner and keeps run from restarting the music; only key 5 clears it.
	 */
	protected void hideNotify() {
		if (!this.hidden) {
			this.hidden = true;
			stopMusicPlayer();
		}
	}

	/**
	 * Called by run on every loop while musicOn is true. State 0 builds the looping player once
	 * and then repeats the loop, realize, prefetch and start calls on it; state 2 delegates to
	 * playMusic and watches for the tune ending. Exceptions are ignored.
	 */
	private void playMusicForState() {
		try {
			switch (this.musicState) {
			case 0:
				if (this.music == null) {
					if (this.midiStream != null) {
						this.midiStream.close();
					}
					// The previous stream is closed before a new one replaces it.
					this.midiStream = getClass().getResourceAsStream("/logo/logo.mid");
					this.music = Manager.createPlayer(this.midiStream,	"audio/midi");
				}
				// A loop count of -1 repeats the tune without end.
				this.music.setLoopCount(-1);
				this.music.realize();
				this.music.prefetch();
				this.music.start();
				break;
			case 2:
				playMusic(1);

				// Once the one-shot tune is no longer STARTED, state 3 is set; it has no case, so
				// nothing plays again until another state is chosen.
				if (this.musicState == 2 && this.music.getState() != Player.STARTED) {
					setMusicState(3);
				}
				break;
			default:
				break;
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Builds, realizes and starts the second tune with the given loop count, but only when no
	 * player exists, so later calls leave a running player alone.
	 */
	private void playMusic(int loopCount) {
		try {
			if (this.music == null) {
				if (this.midiStream != null) {
					this.midiStream.close();
				}
				this.midiStream = getClass().getResourceAsStream("/logo/sount.mid");
				this.music = Manager.createPlayer(this.midiStream,"audio/midi");
				this.music.realize();
				// playMusicForState passes 1, so the tune plays once.
				this.music.setLoopCount(loopCount);
				this.music.start();
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Any existing player is closed before the state changes, so the next playMusicForState call
	 * builds a fresh one for that state.
	 */
	private void setMusicState(int state) {
		// Close errors are ignored, and the new state is stored either way.
		try {
			if (this.music != null) {
				this.music.close();
				this.music = null;
			}
		} catch (Exception exception) {
		}
		this.musicState = state;
	}

	/**
	 * Stops, rewinds and closes the player and forgets it, so the next playMusicForState call
	 * builds a new one from the start.
	 */
	private void stopMusicPlayer() {
		try {
			if (this.music != null) {
				this.music.stop();
				this.music.setMediaTime(0L);
				this.music.close();
				this.music = null;
			}
		} catch (MediaException mediaException) {
		}
	}

	/**
	 * Passes a fixed address to TheMIDlet.openLink, saves progress, stops the music if it is on,
	 * then calls TheMIDlet.exit. An exception at any step skips the steps after it.
	 */
	public void openWebsite() {
		String str ="http://portal.example/gamecms/go/jpgd";

		try {
			TheMIDlet.openLink(str);

			saveRecords();
			if (this.musicOn) {
				this.musicOn = false;
				stopMusicPlayer();
			}

			TheMIDlet.exit();
		} catch (Exception e) {
		}
	}

	private Image outImage;
	private Image lastImage;

	/**
	 * Draws the exit view: the first screen shows "logo/last" and the confirmation screen
	 * "logo/out", each centred, with two 39x19 buttons at the bottom corners and a different pair
	 * of labels on each.
	 */
	private void drawExitPrompt(Graphics graphics) {
		
		if (buttonsImage == null) {
			buttonsImage = loadImage("logo/exit");
		}
		if (!this.confirmingExit) {
			if (lastImage == null) {
				lastImage = loadImage("logo/last");
			}
			graphics.drawImage(lastImage, (screenWidth - lastImage.getWidth()) / 2, (screenHeight - lastImage.getHeight()) / 2, 0);
			// All regions come from fixed offsets of one sheet: buttons at 0 and 39, first-screen
			// labels at 78 and 92, confirmation labels at 104 and 133.
			graphics.drawRegion(buttonsImage, 0, 0, 39, 19, 0, 10, screenHeight - 40, 0);
			graphics.drawRegion(buttonsImage, 39, 0, 39, 19, 0, screenWidth - 49, screenHeight - 40, 0);
			graphics.drawRegion(buttonsImage, 78, 5, 13, 13, 0, 23, screenHeight - 40 + 3, 0);
			graphics.drawRegion(buttonsImage, 92, 6, 12, 12, 0, screenWidth - 49 + 13, screenHeight - 40 + 3, 0);
		} else {
			if (outImage == null) {
				outImage = loadImage("logo/out");
			}
			graphics.drawImage(outImage, (screenWidth - outImage.getWidth()) / 2, (screenHeight - outImage.getHeight()) / 2, 0);
			graphics.drawRegion(buttonsImage, 0, 0, 39, 19, 0, 10, screenHeight - 40, 0);
			graphics.drawRegion(buttonsImage, 39, 0, 39, 19, 0, screenWidth - 49, screenHeight - 40, 0);
			graphics.drawRegion(buttonsImage, 104, 4, 29, 14, 0, 15, screenHeight - 40 + 3, 0);
			graphics.drawRegion(buttonsImage, 133, 4, 29, 13, 0, screenWidth - 49 + 5, screenHeight - 40 + 3, 0);
		}
	}

	/**
	 * Only acts while menuView is 4. The first screen's select key goes back to the main view
	 * (menuView 0) and drops the three cached prompt images so they reload next time. Its back
	 * key switches to the confirmation screen instead.
	 */
	private void handleExitKey(int keyCode) {
		// Outside view 4 nothing here runs, so keys in other views reach handleMenuKey unchanged.
		if (this.menuView == 4) {
			// On the first screen select returns to the menu and back moves to the confirmation
			// screen; the return after each keeps the same press from reaching the confirmation
			// block below.
			if (!this.confirmingExit) {
				if (keyCode == keySelect) {
					textLines =null;
					this.menuView = 0;
					// menuIdle flips just as it does when another sub-view closes, leaving the
					// menu idle again.
					this.menuIdle = !this.menuIdle;
					this.textLines = null;
					this.scrollOffset = 0;
					this.lastImage =null;
					this.outImage =null;
					this.buttonsImage =null;
					
					return;

				}
				if (keyCode == keyBack) {
					this.confirmingExit = true;
					this.lastImage =null;
					return;
				}
			}

			// On the confirmation screen select goes through openWebsite, which also exits, and
			// back saves, stops the music and exits.
			if (this.confirmingExit) {
				if (keyCode == keySelect) {
					openWebsite();
				}

				if (keyCode == keyBack) {
					// Clearing isRunning ends run's loop even before TheMIDlet.exit is reached.
					isRunning = false;
					try {
						saveRecords();
						if (this.musicOn) {
							this.musicOn = false;
							stopMusicPlayer();
						}
										
						TheMIDlet.exit();
					} catch (Exception e) {
					}
				}
			}
			return;
		}
	}

	/**
	 * Full-screen grey prompt with the question centred and two short answers at the bottom
	 * corners; keyPressed takes select and back as the answers.
	 */
	private void drawReturnPrompt(Graphics graphics) {
		graphics.setColor(98,98,98);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		
		graphics.setColor(255, 255, 255);
		// The question is centred on the screen; the answers sit 4 pixels above the bottom, 3 from
		// each side.
		graphics.drawString("是否返回主菜单", (screenWidth - smallFont.stringWidth("是否返回主菜单")) / 2,	(screenHeight - smallFont.getHeight()) / 2, 0); 
		graphics.drawString("是", 3, screenHeight - smallFont.getHeight()-4, 0);
		graphics.drawString("否", screenWidth - smallFont.stringWidth("否")-3, screenHeight - smallFont.getHeight()-4, 0);

	}
	
	/**
	 * Draws the main menu's current view over a dark fill; view 0 is the logo until logoTicks
	 * reaches 600 and the menu after that.
	 */
	private void drawScreen(Graphics graphics) {
		graphics.setColor(7,11,20);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	
		if (this.menuView == 0) {
			if (logoTicks < 600) {
				// The logo pictures are loaded on first use into fields that the menu and level
				// select reuse for other pictures.
				if (null == backgroundImage2) {
					backgroundImage2 = loadImage("LOGO");			
				}
				if (anyKeyImage == null) {
					anyKeyImage = loadImage("anykey");
				}
				if (frameImage2 == null) {
					frameImage2 = loadImage("logo_word");
				}
				
				// Logo centred on the screen.
				graphics.drawImage(backgroundImage2,(screenWidth-backgroundImage2.getWidth())/2, (screenHeight-backgroundImage2.getHeight())/2, 0);
				// frameImage2 holds two 215-pixel-wide frames side by side. The frame alternates
				// every 5 ticks of logoTicks (0–4 use the first, 5–9 the second), and the x position
				// centres half of the image width.
				graphics.drawRegion(frameImage2, logoTicks % 10 < 5 ? 0 : 216, 0,  215, 160, 0,
						(screenWidth - (frameImage2.getWidth() / 2)) / 2,
						(screenHeight - frameImage2.getHeight()) / 2 - 30,
						0);
				 // The "any key" prompt blinks: it shows for 8 of every 10 frames. The logo stays
				 // up until logoTicks reaches 600 frames, then the menu is drawn instead.
				 if (logoTicks % 10 <= 7) {
					graphics.drawImage(anyKeyImage, (screenWidth - anyKeyImage.getWidth()) / 2, screenHeight - anyKeyImage.getHeight() - 40, 0);
				 }
				 logoTicks++; 
			} else {
				// After 600 logo frames logoTicks stops growing, so the menu stays.
				drawMenu(graphics);
			}
		} else if (this.menuView == 1) {
			drawHelp(graphics);
		}

		else if (this.menuView == 2) {
			drawSoundSettings(graphics);
		} else if (this.menuView == 4) {
			drawExitPrompt(graphics);
		}
	}

	private void drawPlaceholder(Graphics graphics) {
	}

	/**
	 * Draws the help page: background, outlined title and up to 11 lines of wrapped text from y
	 * 30, with scroll arrows. The text is built once per visit and kept in textLines.
	 */
	private void drawHelp(Graphics graphics) {
		
		if(infoBackImage == null){
			infoBackImage = loadImage("infback");
		}
		graphics.drawImage(infoBackImage, 0, 0, 0);

		try {
			if (textLines == null) {
				String helpText = "\n[内容简介]\n黝黑的夜,快乐的风,明日就是期待已久的宜兰狂欢了。在这狂欢前的最后一夜,神秘事件随之降临。在这里,洞察是您锋利的矛,智慧是您前进的力，午夜是您真实的记录。";
				helpText = helpText+"\n[公司名称]\n示例工作室\n";
				helpText = helpText+"[客服电话]\n4000000000\n";
				helpText = helpText+"[客服邮箱]\nservice@studio.example";
				helpText = helpText+"\n[操作说明]\n";
				helpText = helpText+"数字键2： 向上移动。\n";
				helpText = helpText+"数字键4： 向左移动。\n";
				helpText = helpText+"数字键6： 向右移动。\n";
				helpText = helpText+"数字键8： 向下移动。\n";
				helpText = helpText+"数字键5： 确定调查。\n";
				// Wrap width is screenWidth - 18, 222 pixels; newline characters in the text force
				// the section breaks.
				textLines = wrapText(helpText, (MainCanvas.screenWidth - 18), smallFont);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		graphics.setFont(smallFont);
		// Outline first: four copies offset by one pixel in dark blue, then the face in light blue
		// on top; the underline is drawn the same way.
		graphics.setColor(50, 50, 255);
		graphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2 + 1, 8, 0);
		graphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2 + 1, 13, 0);
		graphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2 - 1, 8, 0);
		graphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2 - 1, 13, 0);
		graphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2, 9, 0);
		graphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2, 14, 0);
		graphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2, 7, 0);
		graphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2, 12, 0);
		graphics.setColor(150, 150, 255);

		graphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2, 8, 0);
		graphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2, 13, 0);

		// drawScrollList returns the clamped first line, which is stored so later keys scroll from
		// a valid line.
		scrollOffset = drawScrollList(textLines, 30, 11,
				scrollOffset, smallFont, true);
	}
    private Image upArrowImage;
    private Image backImage;
    /**
     * renderState skips the game painters while this is true.
     */
    private boolean paintLock = false;

    private Image downArrowImage;
    private boolean flagLong = false;

    /**
     * Draws the sound page with both choices, an outlined title and the marked current choice; it
     * draws through the graphics field, so it must be called from within paint.
     */
    private void drawSoundSettings(Graphics graphics) {
        if (this.infoBackImage == null) {
            this.infoBackImage = loadImage("infback");
        }
        this.graphics.drawImage(this.infoBackImage, 0, 0, 0);
        this.graphics.setFont(smallFont);
        // outlined title: four offset copies, then the face color on top
        this.graphics.setColor(50, 50, 255);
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
        // When music is on the "on" row gets the white outline, grey face and "*" marker, and
        // the "off" row is drawn dimmed, with a grey outline and dark face.
        if (this.musicOn) {
            this.graphics.setColor(255, 255, 255);
            this.graphics.drawString("打开声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) + 1, (screenHeight / 2) - 15, 0);
            // The marker sits 8 pixels left of the label and 2 lower, outlined like the text.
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
            this.graphics.drawString("关闭声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) + 1, (screenHeight / 2) + 5, 0);
            this.graphics.drawString("关闭声音", ((screenWidth - smallFont.stringWidth("打开声音")) / 2) - 1, (screenHeight / 2) + 5, 0);
            this.graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) + 5) + 1, 0);
            this.graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, ((screenHeight / 2) + 5) - 1, 0);
            this.graphics.setColor(100, 100, 100);
            this.graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2, (screenHeight / 2) + 5, 0);
        } else {
            // With sound off, the "on" row is drawn grey and unmarked, and the white outline plus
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
     * Draws up to visibleCount lines starting at firstIndex, rows one font height plus 2 apart
     * from top, each outlined in black with a yellow face. The start is clamped to 0 ..
     * lines.length - 1 and returned. Example: 20 lines with firstIndex 25 gives 19 and draws only
     * the last line.
     */
    private int drawScrollList(String[] lines, int top, int visibleCount, int firstIndex, Font font, boolean drawArrows) {
        int first = firstIndex;
        // Extra pixels between rows on top of the font height.
        int lineGap = 2;
        this.graphics.setFont(font);
        // clamp the first visible line and show the scroll arrows that apply
        if (first <= 0) {
            first = 0;
        } else if (drawArrows) {
            if (this.upArrowImage == null) {
                this.upArrowImage = loadImage("up");
            }
            this.graphics.drawImage(this.upArrowImage, (screenWidth / 2) - 10, screenHeight - 15, 0);
        }
        // Clamping to the last index keeps at least one line on screen; wrapText always returns at
        // least one line, so for its output the index is never negative.
        if (first >= lines.length - 1) {
            first = lines.length - 1;
        } else if (drawArrows) {
            if (this.downArrowImage == null) {
                this.downArrowImage = loadImage("down");
            }
            this.graphics.drawImage(this.downArrowImage, (screenWidth / 2) + 10, screenHeight - 15, 0);
        }
        // The loop stops after visibleCount rows or at the end of the text, whichever comes first.
        for (int row = 0; row < visibleCount && row + first < lines.length; row++) {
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
     * Drops the logo and menu pictures when a game starts; the menu reloads them on first use when
     * it is shown again.
     */
    public void releaseImages() {
        this.backgroundImage3 = null;
        this.anyKeyImage = null;
        this.backgroundImage2 = null;
        this.frameImage2 = null;
        this.menuBackImage = null;
        this.menuArrowImage = null;
        this.menuImage = null;
        this.backImage = null;
        this.infoBackImage = null;
    }

    /**
     * Draws the menu frame and the highlighted entry, advances tick, and acts on a pending
     * selection when menuIdle is false. Entry 0 takes two selections: the first switches to the
     * new-or-continue choice, the second starts the game.
     */
    private void drawMenu(Graphics graphics) {
        this.graphics.setFont(smallFont);
        this.graphics.setColor(255, 255, 255);
        // The menu pictures are loaded on first use; anyKeyImage and backgroundImage3 are reused
        // here for the overlay ("w_menuback") and the entry frame ("kuang").
        if (this.menuBackImage == null) {
            this.menuBackImage = loadImage("menuback");
        }
        if (this.menuArrowImage == null) {
            this.menuArrowImage = loadImage("menuarrow");
        }
        if (this.menuImage == null) {
            this.menuImage = loadImage("menu");
        }
        if (this.anyKeyImage == null) {
            this.anyKeyImage = loadImage("w_menuback");
        }
        if (this.backgroundImage3 == null) {
            this.backgroundImage3 = loadImage("kuang");
        }
        // Each picture is drawn only if it loaded.
        if (this.menuBackImage != null) {
            graphics.drawImage(this.menuBackImage, (screenWidth - this.menuBackImage.getWidth()) / 2, (screenHeight - this.menuBackImage.getHeight()) / 2, 0);
        }
        if (this.anyKeyImage != null) {
            // The overlay holds two 239-wide frames, switched every five frames of tick.
            graphics.drawRegion(this.anyKeyImage, this.tick % 10 < 5 ? 0 : 239, 0, 239, 318, 0, 1, 1, 0);
        }
        if (this.backgroundImage3 != null) {
            this.graphics.drawRegion(this.backgroundImage3, 0, 0, 156, 45, 0, (screenWidth - 154) / 2, 80, 0);
            // The two arrows shift 3 pixels every three frames (30 and 33 on the left, 203 and 200
            // on the right), moving in opposite directions.
            this.graphics.drawRegion(this.menuArrowImage, 0, 0, 10, 19, 0, this.tick % 6 < 3 ? 30 : 33, 90, 0);
            this.graphics.drawRegion(this.menuArrowImage, 10, 0, 10, 19, 0, this.tick % 6 < 3 ? 203 : 200, 90, 0);
        }
        if (this.menuImage != null) {
            // One 100-wide strip per entry, cut at y 0, 23, 46, 70 and 94 of the menu picture.
            if (!this.choosingStart) {
                switch (this.selectedIndex) {
                    case 0:
                        this.graphics.drawRegion(this.menuImage, 0, 0, 100, 23, 0, 68, 91, 0);
                        break;
                    case 1:
                        this.graphics.drawRegion(this.menuImage, 0, 23, 100, 23, 0, 68, 91, 0);
                        break;
                    case 2:
                        this.graphics.drawRegion(this.menuImage, 0, 46, 100, 24, 0, 68, 91, 0);
                        break;
                    case 3:
                        this.graphics.drawRegion(this.menuImage, 0, 70, 100, 24, 0, 68, 91, 0);
                        break;
                    case 4:
                        this.graphics.drawRegion(this.menuImage, 0, 94, 100, 22, 0, 68, 91, 0);
                        break;
                }
            } else if (this.pauseMenuOpen) {
                this.graphics.drawRegion(this.menuImage, 0, 24, 100, 24, 0, 68, 91, 0);
            } else {
                this.graphics.drawRegion(this.menuImage, 0, 0, 100, 24, 0, 68, 91, 0);
            }
        }
        this.tick++;
        this.tick %= 5000;
        // A selection is handled on the frame after menuIdle is cleared; the first selection of
        // entry 0 only switches into the new-or-continue choice and sets menuIdle back to true.
        if (!this.menuIdle) {
            if (this.selectedIndex == 0) {
                // First selection of entry 0: swap in the choice picture and go idle again, so the
                // next press is the real choice.
                if (!this.choosingStart) {
                    this.choosingStart = true;
                    this.menuImage = null;
                    this.menuImage = loadImage("loadimage");
                    this.menuIdle = !this.menuIdle;
                } else if (this.pauseMenuOpen) {
                    // Continue reads the saved progress; a store whose stage value is still 0,
                    // such as one whose records were created but never written, is treated as a
                    // new game.
                    loadRecords();
                    if (this.progress[5] == 0) {
                        this.progress[0] = 0;
                        this.progress[1] = 0;
                        this.progress[2] = 0;
                        this.progress[3] = 0;
                        this.progress[4] = 0;
                        this.progress[5] = 1;
                    }
                    this.phase = STATE_GAME;
                    // Both paths drop the menu pictures, reset the counters and start at stage 1,
                    // row 1 on the loading screen; the selector then uses progress to limit where
                    // the cursor can go.
                    releaseImages();
                    resetState();
                    this.stage = 1;
                    this.cursorRow = 1;
                    this.storyOffset = 0;
                    this.phase2 = 0;
                    this.loadTicks = 0;
                    this.pauseMenuOpen = false;
                    this.panelShown = true;
                    this.textLines = null;
                } else {
                    // A new game clears progress only in memory; the store keeps the old values
                    // until the next saveRecords.
                    this.progress[0] = 0;
                    this.progress[1] = 0;
                    this.progress[2] = 0;
                    this.progress[3] = 0;
                    this.progress[4] = 0;
                    this.progress[5] = 1;
                    this.phase = STATE_GAME;
                    releaseImages();
                    resetState();
                    this.stage = 1;
                    this.cursorRow = 1;
                    this.storyOffset = 0;
                    this.phase2 = 0;
                    this.loadTicks = 0;
                    this.pauseMenuOpen = false;
                    this.panelShown = true;
                    this.textLines = null;
                }
            } else if (this.selectedIndex == 2) {
                // Help view; clearing textLines makes drawHelp build its text.
                this.menuView = 1;
                this.scrollOffset = 0;
                this.textLines = null;
            } else if (this.selectedIndex == 4) {
                this.menuView = 4;
                this.scrollOffset = 0;
                this.textLines = null;
            } else if (this.selectedIndex == 3) {
                this.menuView = 2;
            } else if (this.selectedIndex == 1) {
                // Entry 1 leaves through openWebsite.
                openWebsite();
            }
        }
    }

    /**
     * Game phases are painted only while no overlay is shown; once pauseMenuOpen is set, only the
     * overlay selected by pauseSubmenuOpen and menuIndex is drawn.
     */
    private void renderState(Graphics graphics) {
        // The mode painters also advance tick and run the countdown, so skipping them pauses play.
        if (!this.pauseMenuOpen && !this.paintLock) {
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
                    paintStoryMode(graphics);
                    break;
                case 4:
                    paintSearchMode(graphics);
                    break;
                case 5:
                    paintFindMode(graphics);
                    break;
                case 6:
                    paintOrderMode(graphics);
                    break;
                case 7:
                    paintAssembleMode(graphics);
                    break;
            }
            // updateEffects runs after the mode painter so the bob effect and the arrow are drawn
            // over the scene.
            updateEffects(graphics);
        }
        if (this.pauseMenuOpen) {
            if (!this.pauseSubmenuOpen) {
                paintPauseMenu();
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
     * Shows the current mode's instruction panel for pause entry 3 by calling that mode's painter
     * with panelShown forced true every frame; the painters' auto-close checks skip it because
     * pauseMenuOpen is set.
     */
    private void drawPage(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        this.panelShown = true;
        switch (this.cursorRow) {
            case 1:
                paintStoryMode(graphics);
                return;
            case 2:
                paintSearchMode(graphics);
                return;
            case 3:
                paintFindMode(graphics);
                return;
            case 4:
                paintOrderMode(graphics);
                return;
            case 5:
                paintAssembleMode(graphics);
                return;
            default:
                return;
        }
    }

    /**
     * Each stage gives the bob effect a fixed short lifetime; it hides itself after its last
     * frame, and stages 2 to 5 also nudge x once on frame 2.
     */
    private void updateEffects(Graphics graphics) {
        if (this.bobSprite != null && this.bobSprite.visible) {
            this.bobSprite.paint(graphics);
            // Stage 1 paints frames 0 to 3; the other stages paint 0 to 2 and change x by 5 (stage
            // 3 by +3) just before frame 2 is painted.
            if (this.stage == 1) {
                this.bobSprite.frame++;
                if (this.bobSprite.frame == 4) {
                    this.bobSprite.visible = false;
                }
            } else if (this.stage == 2) {
                this.bobSprite.frame++;
                if (this.bobSprite.frame == 2) {
                    this.bobSprite.x -= 5;
                }
                if (this.bobSprite.frame == 3) {
                    this.bobSprite.visible = false;
                }
            } else if (this.stage == 3) {
                this.bobSprite.frame++;
                if (this.bobSprite.frame == 2) {
                    this.bobSprite.x += 3;
                }
                if (this.bobSprite.frame == 3) {
                    this.bobSprite.visible = false;
                }
            } else if (this.stage == 4) {
                this.bobSprite.frame++;
                if (this.bobSprite.frame == 2) {
                    this.bobSprite.x -= 5;
                }
                if (this.bobSprite.frame == 3) {
                    this.bobSprite.visible = false;
                }
            } else if (this.stage == 5) {
                this.bobSprite.frame++;
                if (this.bobSprite.frame == 2) {
                    this.bobSprite.x -= 5;
                }
                if (this.bobSprite.frame == 3) {
                    this.bobSprite.visible = false;
                }
            }
        }
        // The puzzle mode (phase2 7) uses arrowSprite for its tiles, so the arrow is not moved or
        // painted there.
        if (this.arrowSprite != null && this.arrowSprite.visible && this.phase2 >= 3 && this.phase2 != 7) {
            // stop the arrow's movement on an axis once it would leave the screen
            if (this.arrowSprite.x + this.arrowSprite.dx < -5 || this.arrowSprite.x + (this.arrowImage.getWidth() / 2) + this.arrowSprite.dx > screenWidth + 15) {
                this.arrowSprite.dx = 0;
            }
            if (this.arrowSprite.y + this.arrowImage.getHeight() + this.arrowSprite.dy > screenHeight + 15 || this.arrowSprite.y + this.arrowSprite.dy < 0) {
                this.arrowSprite.dy = 0;
            }
            // move is called only after any dx or dy that would pass the edge has been zeroed.
            this.arrowSprite.move();
            this.arrowSprite.paint(graphics);
            // After a probe sets frame 1, spareB counts the frames painted; on the second it
            // returns to frame 0 and the count restarts.
            if (this.arrowSprite.frame == 1) {
                this.arrowSprite.spareB++;
                if (this.arrowSprite.spareB == 2) {
                    this.arrowSprite.frame = 0;
                    this.arrowSprite.spareB = 0;
                }
            }
        }
    }
    /**
     * Win or loss strip for the order mode, which uses this field instead of endingImage.
     */
    private Image bgImage;
    private Image cacheImageA;
    private boolean musicPlaying = false;

    /**
     * Paints the ordered-find mode. Like the other mode painters it first runs the result screen
     * or the countdown and win and loss checks, then draws either the instruction panel or the
     * scene, and finally the HUD and the bar.
     */
    private void paintOrderMode(Graphics g) {
        if (this.backgroundImage != null) {
            g.drawImage(this.backgroundImage, 0, screenHeight - this.backgroundImage.getHeight(), 0);
            // On a win resultState stays 1 so that paintLevelSelect can record the won row; on a
            // loss it is reset to 0 here.
            if (this.resultState == 1) {
                this.graphics.drawRegion(this.bgImage, (this.tick % 10 < 5 ? 0 : 100), 0, 100, 82, 0, (screenWidth - (this.bgImage.getWidth() / 2)) / 2, (screenHeight - this.bgImage.getHeight()) / 2, 0);
                // tick was reset when the result began, so this fires 30 frames later.
                if (this.tick % 50 == 30) {
                    this.backImage = null;
                    clearImages();
                    loadImages();
                    this.phase2 = 2;
                }
            } else if (this.resultState == 2) {
                this.graphics.drawRegion(this.bgImage, (this.tick % 10 < 5 ? 0 : 103), 0, 103, 80, 0, (screenWidth - (this.bgImage.getWidth() / 2)) / 2, (screenHeight - this.bgImage.getHeight()) / 2, 0);
                if (this.tick % 50 == 30) {
                    this.bgImage = null;
                    clearImages();
                    this.resultState = 0;
                    loadImages();
                    this.phase2 = 2;
                }
            } else {
                // Example: a countdown of 150 reaches 0 after 900 frames of play.
                if (!this.panelShown && this.tick % 6 == 5) {
                    this.timer--;
                }
                // The timeout test comes first, so a frame where time runs out and the last item
                // is found counts as a loss.
                if (this.timer == 0) {
                    clearSprites();
                    this.bgImage = loadImage("loss");
                    this.tick = 0;
                    this.resultState = 2;
                    this.arrowSprite.visible = false;
                } else if (!this.panelShown && this.remaining == 0) {
                    // canInput stays false only until the end of this paint.
                    this.canInput = false;
                    clearSprites();
                    this.bgImage = loadImage("win");
                    this.arrowSprite.visible = false;
                    this.tick = 0;
                    this.resultState = 1;
                    this.bobSprite.spareB = 2;
                }
            }
            this.tick++;
            this.tick %= 5000;
        }
        // While panelShown is set, the hint screen is drawn instead of the stage scene.
        if (this.panelShown) {
            if (this.bottomImage != null) {
                g.drawImage(this.bottomImage, (screenWidth - this.bottomImage.getWidth()) / 2, screenHeight - this.bottomImage.getHeight(), 0);
            }
            if (this.sideImage != null) {
                // Stage 1 puts the side picture at the left edge and stages 2 to 5 at the right,
                // always resting on top of the bottom panel.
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
                    // Every stage shows the same hint, wrapped once into textLines at 152 pixels
                    // (screenWidth - 88).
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
                        this.textLines = wrapText(hintText, screenWidth - 88, smallFont);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.graphics.setColor(50, 50, 0);
                // At most two lines fit in the panel, spaced one font height plus 6 apart and
                // starting 10 pixels into it.
                int row = 0;
                while (row < 2 && row + this.scrollOffset < this.textLines.length) {
                    this.graphics.drawString(this.textLines[row + this.scrollOffset], 8, (((screenHeight - this.bottomImage.getHeight()) + (row * (smallFont.getHeight() + 6))) + 10) - 0, 0);
                    row++;
                }
                // Unless pauseMenuOpen is set, the hint screen closes by itself when the tick reaches
                // 29, 59, 89 and so on. Clearing panelShown is what starts the countdown above.
                if (this.tick % 30 == 29 && !this.pauseMenuOpen) {
                    this.panelShown = false;
                    // initLevel runs after panelShown is cleared, so the scene branch takes over on
                    // the next frame.
                    initLevel();
                }
            }
        } else if (this.stage == 1) {
            // Scene: items first, then the side panel with the targets.
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // Painting item 3 again after the loop puts it over items 4 to 9.
            if (this.sprites[3] != null) {
                this.sprites[3].paint(this.graphics);
            }
            // The side panel appears only during play (resultState 0) and only once initLevel has
            // loaded "kuang2".
            if (this.backgroundImage2 != null && this.resultState == 0) {
                this.graphics.drawImage(this.backgroundImage2, screenWidth - this.backgroundImage2.getWidth(), screenHeight - this.backgroundImage2.getHeight(), 0);
                // spareF picks the pictures: at 1 the three start pictures match items 0 to 2, and
                // at n from 2 to 8 a single picture matches item n + 1 and fills only the slots a
                // hit cleared. Example: after item 0 is found spareF is 2 and cacheImageA reloads
                // as "1_10_", item 3's picture.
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
                // Slots stack downward from 65 pixels below the panel's top, 5 pixels apart, each
                // centred in the rightmost 54 pixels. Example: a 30-wide picture goes at x 186 +
                // 12 = 198.
                int drawY = 60;
                if (this.cacheImageA != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageA, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageB, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageC, x, top + drawY, 0);
                }
            }
        } else if (this.stage == 2) {
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // Same side panel with stage 2 pictures; spareF n from 2 on again matches item n + 1's
            // picture.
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
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageA, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageB, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageC, x, top + drawY, 0);
                }
            }
        } else if (this.stage == 3) {
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // Item 1 is painted again so it ends above the others in stage 3.
            if (this.sprites[1] != null) {
                this.sprites[1].paint(this.graphics);
            }
            // Stage 3 side panel, following the same spareF to picture rule.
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
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageA, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageB, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageC, x, top + drawY, 0);
                }
            }
        } else if (this.stage == 4) {
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // Items 3 and 8 are painted again, in that order, over the rest.
            if (this.sprites[3] != null) {
                this.sprites[3].paint(this.graphics);
            }
            if (this.sprites[8] != null) {
                this.sprites[8].paint(this.graphics);
            }
            if (this.backgroundImage2 != null && this.resultState == 0) {
                this.graphics.drawImage(this.backgroundImage2, screenWidth - this.backgroundImage2.getWidth(), screenHeight - this.backgroundImage2.getHeight(), 0);
                // Stage 4 side panel, following the same spareF to picture rule.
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
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageA, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageB, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageC, x, top + drawY, 0);
                }
            }
        } else if (this.stage == 5) {
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].paint(this.graphics);
                }
            }
            // Item 0 is painted again over the rest.
            if (this.sprites[0] != null) {
                this.sprites[0].paint(this.graphics);
            }
            if (this.backgroundImage2 != null && this.resultState == 0) {
                this.graphics.drawImage(this.backgroundImage2, screenWidth - this.backgroundImage2.getWidth(), screenHeight - this.backgroundImage2.getHeight(), 0);
                // Stage 5 side panel, following the same spareF to picture rule.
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
                    int x = (screenWidth - 54) + ((54 - this.cacheImageA.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageA, x, top + drawY, 0);
                    drawY += this.cacheImageA.getHeight();
                }
                if (this.cacheImageB != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageB.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageB, x, top + drawY, 0);
                    drawY += this.cacheImageB.getHeight();
                }
                if (this.cacheImageC != null) {
                    int x = (screenWidth - 54) + ((54 - this.cacheImageC.getWidth()) / 2);
                    int top = screenHeight - this.backgroundImage2.getHeight();
                    drawY += 5;
                    this.graphics.drawImage(this.cacheImageC, x, top + drawY, 0);
                }
            }
        }
        // HUD: status bar, countdown digits at x 83, 94 and 105 and remaining-count digits at 23
        // and 34, all on y 12.
        if (this.topImage != null) {
            g.drawImage(this.topImage, (screenWidth - this.topImage.getWidth()) / 2, 0, 0);
        }
        // three-digit countdown, one sprite frame per digit
        if (this.timerDisplay != null) {
            // Example: timer 127 shows frames 1, 2 and 7.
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
        if (this.countDisplay != null) {
            // Example: remaining 10 shows 1 then 0, and 7 shows 0 then 7.
            int units = this.remaining % 10;
            int tens = this.remaining / 10;
            this.countDisplay.y = 12;
            this.countDisplay.frame = tens;
            this.countDisplay.x = 23;
            this.countDisplay.paint(g);
            this.countDisplay.frame = units;
            this.countDisplay.x = 34;
            this.countDisplay.paint(g);
        }
        // Once full, the full picture is drawn and the method returns; otherwise the blue bar
        // grows 1 pixel every 4 frames from x 133, and at 101, after about 404 frames, it becomes
        // full.
        if (this.progressBar != null) {
            if (this.barFull) {
                g.drawImage(this.progressBar, 138, 10, 0);
                return;
            }
            g.setColor(90, 140, 240);
            if (this.tick % 4 == 1) {
                this.barWidth++;
            }
            g.fillRect(133, 7, this.barWidth, 23);
            if (this.barWidth == 101) {
                this.barWidth = 0;
                this.barFull = true;
            }
        }
    }

    /**
     * Paints the sliding-puzzle mode: result and countdown logic as in the other modes, then the
     * panel or the board on black, with no HUD digits during play. While a win shows, the bob
     * effect reappears at random places.
     */
    private void paintAssembleMode(Graphics g) {
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, screenHeight - backgroundImage.getHeight(), 0);
            Random r;
            if (resultState == 1) {
                graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 100, 0, 100,
                        82, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                        (screenHeight - endingImage.getHeight()) / 2, 0);
                // A new Random each frame; the bob is placed again each time it has hidden itself.
                r = new Random();
                if (bobSprite != null && !bobSprite.visible) {
                    // Places the bob sprite at x 25 to 144 and y 30 to 169; Math.abs keeps the
                    // remainder from going negative except for Integer.MIN_VALUE, whose absolute
                    // value is still negative.
                    bobSprite.x = Math.abs(r.nextInt()) % 120 + 25;
                    bobSprite.y = Math.abs(r.nextInt()) % 140 + 30;
                    bobSprite.frame = 0;
                    bobSprite.visible = true;
                }

                // Thirty frames after the result began, level select takes over; after stage 5 the
                // main menu is shown instead.
                if (tick % 50 == 30) {
                    bgImage = null;
                    clearImages();
                    loadImages();
                    phase2 = 2;
                    backImage = null;
                    // The bob effect is dropped here, so level select shows no effect for a puzzle
                    // win.
                    bobSprite = null;
                    // Stage 5 also returns to the main menu, unlike the other stages.
                    if (this.stage == 5) {
                        backImage = null;
                        bobSprite = null;
                        phase = STATE_MENU;
                        menuView = 0;
                        menuIdle = true;
                        logoTicks = 1000;
                        clearPauseMenuImages();
                        clearBackground();
                        clearResources();
                        phase2 = 0;
                        choosingStart = false;
                    }
                }
            } else if (resultState == 2) {
                // Loss strip, 103 wide per frame.
                graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 103, 0,
                        103, 80, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                        (screenHeight - endingImage.getHeight()) / 2, 0);

                if (tick % 50 == 30) {
                    backImage = null;
                    clearImages();
                    resultState = 0;
                    loadImages();
                    phase2 = 2;
                }
            } else {
                // The countdown still runs here although this mode draws no digits during play.
                if (!panelShown && tick % 6 == 5) {
                    timer--;
                }
                // As in the other modes, the timeout is tested before the win.
                if (timer == 0) {
                    clearSprites();
                    endingImage = loadImage("loss");
                    tick = 0;
                    resultState = 2;
                    arrowSprite.visible = false;
                } else if (!panelShown && remaining == 0) {
                    canInput = false;
                    clearSprites();
                    endingImage = loadImage("win");
                    arrowSprite.visible = false;
                    tick = 0;
                    resultState = 1;
                    // bobSprite must be non-null here or this throws.
                    bobSprite.spareB = 2;
                }
            }
            tick++;
            tick %= 5000;
        }
        // While panelShown is true the instruction panel is drawn instead of the board.
        if (panelShown) {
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
                        // Same 152-pixel wrap as the other panels.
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
                // The panel closes by itself about every 30 ticks unless pauseMenuOpen holds it open,
                // and initLevel then sets up play.
                if (tick % 30 == 29 && !pauseMenuOpen) {
                    panelShown = false;
                    initLevel();
                }
            }
        } else if (stage == 1) {
            // Each stage block fills black, draws the border picture, then every tile except the
            // gap.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (boardImage != null) {
                g.drawImage(boardImage, 0, 0, 0);
            }
            int cell = 0;
            // cell counts row * size + col, so its remainder and quotient give the column and row.
            // Example on 4x4: cell 5 is drawn at x 32 + 44 = 76, y 78 + 44 = 122.
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    // The gap cell is skipped, leaving its square black.
                    if (board[row][col] != 16) {
                        arrowSprite.frame = board[row][col] - 1;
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
            // 6x6 with 29-pixel tiles from (33, 79); cell 7 lands at (62, 108).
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
            // 8x8 with 22-pixel tiles from (32, 78); cell 9 lands at (54, 100).
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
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
        // The status bar is drawn only with the panel, so the board has the whole screen during
        // play.
        if (topImage != null && panelShown) {
            g.drawImage(topImage, (screenWidth - topImage.getWidth()) / 2, 0, 0);
        }
        // The win strip is drawn again last because the board's black fill covers the copy drawn
        // at the start.
        if (resultState == 1 && endingImage != null) {
            graphics.drawRegion(endingImage, (tick % 10 < 5) ? 0 : 100, 0, 100,
                    82, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
                    (screenHeight - endingImage.getHeight()) / 2, 0);
        }
    }

    /**
     * Paints the two-picture find mode: the same background twice side by side, the items, then
     * the right and left borders, the HUD and the bar.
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
                if (!panelShown && tick % 6 == 5) {
                    timer--;
                }
                if (timer == 0) {
                    clearSprites();
                    endingImage = loadImage("loss");
                    tick = 0;
                    resultState = 2;
                    arrowSprite.visible = false;
                } else if (!panelShown && remaining == 0) {
                    canInput = false;
                    clearSprites();
                    endingImage = loadImage("win");
                    arrowSprite.visible = false;
                    tick = 0;
                    resultState = 1;
                    bobSprite.spareB = 2;
                }
            }
            tick++;
            tick %= 5000;
        }
        if (panelShown) {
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
                if (tick % 30 == 29 && !pauseMenuOpen) {
                    panelShown = false;
                    initLevel();
                }
            }
        } else if (stage == 1) {
            // Stage 1: the right copy ends 3 pixels from the right edge and the left copy ends at
            // the centre, each with auxImageB 35 right and 64 below its corner; auxImageB gates
            // the whole block.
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
            // The right border starts at the centre and the left border at x 0, both vertically
            // centred and drawn over the items.
            if (boardImage != null) {
                g.drawImage(boardImage, screenWidth / 2, (screenHeight - boardImage.getHeight()) / 2, 0);
                g.drawImage(keyImageB, 0, (screenHeight - keyImageB.getHeight()) / 2, 0);
            }
        } else if (stage == 2) {
            if (auxImageB != null) {
                // Stages 2 and 5 draw the two copies at x 0 and 117 below the status bar, without
                // the extra picture.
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
                // Stage 3: copies at x 8 and 125, with auxImageB 34 right and 80 below each.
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
                // Stage 4: copies bottom-aligned at x -7 and -124.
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
        if (countDisplay != null) {
            int ones = remaining % 10;
            int tens = remaining / 10;
            countDisplay.y = 12;
            countDisplay.frame = tens;
            countDisplay.x = 23;
            countDisplay.paint(g);
            countDisplay.frame = ones;
            countDisplay.x = 34;
            countDisplay.paint(g);
        }
        if (progressBar != null) {
            if (barFull) {
                g.drawImage(progressBar, 138, 10, 0);
            } else {
                g.setColor(90, 140, 240);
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
        // The result strips are drawn again last so the borders and HUD do not cover them.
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
    private static int sharedState;
    private boolean busy = false;


    /**
     * Paints the search mode: hittable items, then up to five plain pictures from slots 10 to 14
     * at fixed spots, then the HUD and the bar.
     */
    private void paintSearchMode(Graphics g) {
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, screenHeight - backgroundImage.getHeight(), 0);
            if (resultState == 1) {
                // The ending image holds two frames side by side, 100 wide each here; tick % 10 <
                // 5 flips between them every 5 frames, and width/2 centres a single frame.
                graphics.drawRegion(endingImage, tick % 10 < 5 ? 0 : 100, 0, 100, 82, 0, (screenWidth - endingImage.getWidth() / 2) / 2, (screenHeight - endingImage
                        .getHeight()) / 2, 0);
                // tick was reset to 0 when the result began, so the result screen lasts 30 frames
                // before images are reloaded and phase2 moves on.
                if (tick % 50 == 30) {
                    backImage = null;
                    clearImages();
                    loadImages();
                    phase2 = 2;
                }

            } else if (resultState == 2) {
                graphics.drawRegion(endingImage, tick % 10 < 5 ? 0 : 103, 0, 103, 80, 0, (screenWidth - endingImage.getWidth() / 2) / 2, (screenHeight - endingImage
                        .getHeight()) / 2, 0);
                if (tick % 50 == 30) {
                    backImage = null;
                    clearImages();
                    resultState = 0;
                    loadImages();
                    phase2 = 2;
                }

            } else {
                // The countdown drops one unit every 6 frames, and only once the hint screen has
                // ended (panelShown false).
                if (!panelShown && tick % 6 == 5) {
                    timer--;
                }
                if (timer == 0) {
                    clearSprites();
                    endingImage = loadImage("loss");
                    // tick restarts at 0 so the result animation and its 30-frame delay count
                    // from this moment.
                    tick = 0;
                    resultState = 2;
                    arrowSprite.visible = false;
                } else if (!panelShown && remaining == 0) {
                    canInput = false;
                    clearSprites();
                    endingImage = loadImage("win");
                    arrowSprite.visible = false;
                    tick = 0;
                    resultState = 1;
                    // bobSprite.spareB is set to 2 only on a win.
                    bobSprite.spareB = 2;
                }
            }
            tick++;
            // Wrapping at 5000 keeps tick bounded; 5000 is divisible by 2, 4, 5, 6, 10 and 50 but
            // not 30, so the hint-screen test tick % 30 == 29 shifts phase across a wrap.
            tick = tick % 5000;
        }


        if (panelShown) {
            if (bottomImage != null) {
                g.drawImage(bottomImage, (screenWidth - bottomImage.getWidth()) / 2, screenHeight - bottomImage.getHeight(), 0);
            }
            if (sideImage != null) {

                if (stage == 1) {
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
                        textLines = wrapText(label, screenWidth - 88, smallFont);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                graphics.setColor(50, 50, 0);

                for (int i = 0; i < 2 && i + scrollOffset < textLines.length; ++i) {
                    graphics.drawString(textLines[i + scrollOffset], 8, (screenHeight - bottomImage.getHeight()) + i * (smallFont.getHeight() + 6) + 10, 0);
                }

                // The hint screen ends automatically on the frame where tick % 30 == 29 unless
                // pauseMenuOpen holds it; initLevel runs once because panelShown turns false.
                if (tick % 30 == 29 && !pauseMenuOpen) {
                    panelShown = false;
                    initLevel();
                }
            }

        } else {
            // Scene: hittable sprites first, then slots 10 to 14 as plain images at fixed
            // background-relative spots, drawn over anything beneath them.
            if (stage == 1) {
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] != null) {
                        sprites[i].paint(graphics);
                    }
                }
                // Each plain picture is drawn only if its slot is filled; stage 1's five sit at x
                // 124, 175, 71, 154 and 53.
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

                // Stage 2 draws slot 14 before 13, and its slot 13 is null, so four pictures show.
                if (itemImages[10] != null) {
                    g.drawImage(itemImages[10], 95, (screenHeight - backgroundImage.getHeight()) + 33 + 82, 0);
                }
                if (itemImages[11] != null) {
                    g.drawImage(itemImages[11], 31, (screenHeight - backgroundImage.getHeight()) + 7 + 82, 0);
                }
                if (itemImages[12] != null) {
                    g.drawImage(itemImages[12], 161, (screenHeight - backgroundImage.getHeight()) + 148 + 82, 0);
                }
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

        // Same HUD layout as the other modes.
        if (topImage != null) {
            g.drawImage(topImage, (screenWidth - topImage.getWidth()) / 2, 0, 0);
        }
        if (timerDisplay != null) {
            int hundreds = timer / 100;
            int tens = timer / 10 % 10;
            int units = timer % 10;
            timerDisplay.y = 12;
            timerDisplay.frame = hundreds;
            timerDisplay.x = 83;
            timerDisplay.paint(g);

            timerDisplay.frame = tens;
            timerDisplay.x = 94;
            timerDisplay.paint(g);

            timerDisplay.frame = units;
            timerDisplay.x = 105;
            timerDisplay.paint(g);

        }
        if (countDisplay != null) {

            int units = remaining % 10;
            int tens = remaining / 10;


            countDisplay.y = 12;
            countDisplay.frame = tens;
            countDisplay.x = 23;
            countDisplay.paint(g);

            countDisplay.frame = units;
            countDisplay.x = 34;
            countDisplay.paint(g);
        }
        if (progressBar != null) {
            if (barFull) {
                g.drawImage(progressBar, 138, 10, 0);
            } else {
                g.setColor(90, 140, 240);
                if (tick % 4 == 1) {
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
	private boolean frameShow = false;

	/**
	 * Paints the story mode: its panel holds a longer intro that scrolls one line every 30 frames
	 * or per OK press, and play starts when it runs out; in play it draws the hittable copies and
	 * nine plain pictures.
	 */
	private void paintStoryMode(Graphics graphics) {
		if (backgroundImage != null) {
			graphics.drawImage(backgroundImage, 0,
					screenHeight - backgroundImage.getHeight(), 0);
			if (resultState == 1) {
				// the ending image holds two frames side by side
				this.graphics
						.drawRegion(endingImage, tick % 10 < 5 ? 0 : 100, 0,
								100, 82, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
								(screenHeight - endingImage.getHeight()) / 2, 0);
				if (tick % 50 == 30) {
					backImage = null;
					// clearImages also sets panelShown back to true, so after the reload the next
					// paint shows the intro text again rather than the play field.
					clearImages();
					loadImages();
					phase2 = 2;
				}
			} else if (resultState == 2) {
				this.graphics
						.drawRegion(endingImage, tick % 10 < 5 ? 0 : 103, 0,
								103, 80, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
								(screenHeight - endingImage.getHeight()) / 2, 0);
				if (tick % 50 == 30) {
					backImage = null;
					clearImages();
					resultState = 0;
					loadImages();
					phase2 = 2;
				}
			} else {
				// The timer only counts down during play (panelShown false), by 1 every 6 ticks.
				// For example, a timer of 120 runs out after 720 ticks.
				if (!panelShown && tick % 6 == 5) {
					timer--;
				}
				if (timer == 0) {
					clearSprites();
					endingImage = loadImage("loss");
					tick = 0;
					resultState = 2;
					arrowSprite.visible = false;
				} else if (!panelShown && remaining == 0) {
					canInput = false;
					clearSprites();
					endingImage = loadImage("win");
					arrowSprite.visible = false;
					tick = 0;
					resultState = 1;
					bobSprite.spareB = 2;
				}
			}

			tick++;
			tick %= 5000;
		}
		if (panelShown) {
			if (bottomImage != null) {
				graphics.drawImage(bottomImage,
						(screenWidth - bottomImage.getWidth()) / 2, screenHeight
								- bottomImage.getHeight(), 0);
			}
			if (sideImage != null) {
				if (stage == 1) {

					graphics.drawImage(sideImage, 0, screenHeight
							- sideImage.getHeight() - bottomImage.getHeight(),
							0);
				} else if (stage == 2) {
					graphics.drawImage(sideImage, screenWidth
							- sideImage.getWidth(), screenHeight
							- sideImage.getHeight() - bottomImage.getHeight(),
							0);
				} else if (stage == 3) {
					graphics.drawImage(sideImage, screenWidth
							- sideImage.getWidth(), screenHeight
							- sideImage.getHeight() - bottomImage.getHeight(),
							0);
				} else if (stage == 4) {
					graphics.drawImage(sideImage, screenWidth
							- sideImage.getWidth(), screenHeight
							- sideImage.getHeight() - bottomImage.getHeight(),
							0);
				} else if (stage == 5) {
					graphics.drawImage(sideImage, screenWidth
							- sideImage.getWidth(), screenHeight
							- sideImage.getHeight() - bottomImage.getHeight(),
							0);
				}
				try {

					// The wrapped lines are built once and cached. Setting textLines back to null
					// makes the next paint rebuild them for the current stage and pause menu state.
					if (textLines == null) {
						String text;
						if (stage == 1) {
							// From the pause menu the panel shows only the task sentence, starting
							// from its first line.
							if (pauseMenuOpen) {
								scrollOffset = 0;
								text = "请帮忙找出屋内的十只玩具熊";
							} else
								text = "我是宜兰村最棒的厨师,拥有天下第一的厨艺.明天就是狂欢节了,可是我整天忙着准备食物了,还有很多事情我没有准备好~"
										+ "...请帮忙找出屋内的十只玩具熊";
						} else if (stage == 2) {
							if (pauseMenuOpen) {
								scrollOffset = 0;
								text = "请你帮助我找出屋子里所有的酒瓶";
							} else
								text = "我是宜兰村最出色的木匠,最近我一直在维修村里的房屋.请你帮助我一起维修吧。"
										+ ".请你帮助我找出屋子里所有的酒瓶";
						} else if (stage == 3) {
							if (pauseMenuOpen) {
								scrollOffset = 0;
								text = "请找出屋子里所有的汤勺";
							} else
								text = "我叫马丽,麻烦你帮助我整理一下我的房间,不是很麻烦。请找出屋子里所有的汤勺";
						} else if (stage == 4) {
							if (pauseMenuOpen) {
								scrollOffset = 0;
								text = "请找出屋子里所有的骰子";
							} else
								text = "我叫迈克,是村子中最活跃的人,你要是想帮我把家中收拾干净,可没那么容易..请找出屋子里所有的骰子";
						} else if (stage == 5) {
							if (pauseMenuOpen) {
								scrollOffset = 0;
								text = "请找出屋子里所有的魔方";
							} else
								text = "你好,我是丽莎.我的房间真是太乱了.在我妈妈回来之前希望您能帮我收拾干净.请找出屋子里所有的魔方";
						} else {
							text = "";
						}
						// Same 152-pixel wrap as the other panels.
						textLines = wrapText(text, screenWidth - 88, smallFont);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				this.graphics.setColor(50, 50, 0);
				// two lines of the intro text are shown at a time
				for (int i = 0; i < 2; i++) {
					// Running past the last line of the full intro starts play: panelShown turns
					// false and the level is set up. From the pause menu, drawing simply stops, and play
					// does not begin from here.
					if (i + scrollOffset >= textLines.length && !pauseMenuOpen) {
						panelShown = false;
						initLevel();
						break;
					} else if (i + scrollOffset >= textLines.length
							&& pauseMenuOpen) {
						break;
					}
					this.graphics.drawString(textLines[i + scrollOffset], 6,
							screenHeight - bottomImage.getHeight() + i
									* (smallFont.getHeight() + 6) + 10, 0);
				}
				// The intro advances one line every 30 ticks, and never from the pause menu.
				if (tick % 30 == 29 && !pauseMenuOpen) {
					scrollOffset++;
				}
			}
		} else {
			// Scene: hittable copies first, then slots 1 to 9 as plain images at
			// background-relative spots.
			if (stage == 1) {
				for (int i = 0; i < sprites.length; i++) {
					if (sprites[i] != null) {
						sprites[i].paint(this.graphics);
					}
				}
				if (itemImages[1] != null) {
					// Offsets are written as sums; 29 + 23 + 26 is 78, so this picture lands 78 +
					// 64 below the background's top.
					graphics.drawImage(
							itemImages[1],
							133,
							screenHeight - backgroundImage.getHeight()
									+ (29 + 23 + 26) + 64, 0);
				}
				if (itemImages[2] != null) {
					graphics.drawImage(
							itemImages[2],
							59,
							screenHeight - backgroundImage.getHeight()
									+ (0 + 0 + 0) + 64, 0);
				}
				if (itemImages[3] != null) {
					graphics.drawImage(
							itemImages[3],
							65,
							screenHeight - backgroundImage.getHeight()
									+ (79 + 45 + 33) + 64, 0);
				}
				if (itemImages[4] != null) {
					graphics.drawImage(
							itemImages[4],
							55,
							screenHeight - backgroundImage.getHeight()
									+ (12 + 23 + 18) + 64, 0);
				}
				if (itemImages[5] != null) {
					graphics.drawImage(
							itemImages[5],
							144,
							screenHeight - backgroundImage.getHeight()
									+ (58 + 64 + 47) + 64, 0);
				}
				if (itemImages[6] != null) {
					graphics.drawImage(
							itemImages[6],
							72,
							screenHeight - backgroundImage.getHeight()
									+ (58 + 31 + 48) + 64, 0);
				}
				if (itemImages[7] != null) {
					graphics.drawImage(
							itemImages[7],
							174,
							screenHeight - backgroundImage.getHeight()
									+ (3 + 56 + 43) + 64, 0);
				}
				if (itemImages[8] != null) {
					graphics.drawImage(
							itemImages[8],
							116,
							screenHeight - backgroundImage.getHeight()
									+ (1 + 0 + 10) + 64, 0);
				}
				if (itemImages[9] != null) {
					graphics.drawImage(
							itemImages[9],
							94,
							screenHeight - backgroundImage.getHeight()
									+ (27 + 23 + 0) + 64, 0);
				}
			} else if (stage == 2) {
				for (int i = 0; i < sprites.length; i++) {
					if (sprites[i] != null) {
						sprites[i].paint(this.graphics);
					}
				}
				if (itemImages[1] != null) {
					graphics.drawImage(
							itemImages[1],
							52,
							screenHeight - backgroundImage.getHeight()
									+ (133 + 5) + 92, 0);
				}
				if (itemImages[2] != null) {
					graphics.drawImage(itemImages[2], 74,
							screenHeight - backgroundImage.getHeight() + 4 + 82,
							0);
				}
				if (itemImages[3] != null) {
					graphics.drawImage(itemImages[3], 64,
							screenHeight - backgroundImage.getHeight() + 55 + 82,
							0);
				}
				if (itemImages[4] != null) {
					graphics.drawImage(itemImages[4], 153,
							screenHeight - backgroundImage.getHeight() + 143
									+ 82, 0);
				}
				if (itemImages[5] != null) {
					graphics.drawImage(itemImages[5], 113,
							screenHeight - backgroundImage.getHeight() + 41 + 82,
							0);
				}
				if (itemImages[6] != null) {
					graphics.drawImage(itemImages[6], 74,
							screenHeight - backgroundImage.getHeight() + 27 + 82,
							0);
				}
				if (itemImages[7] != null) {
					graphics.drawImage(itemImages[7], 35,
							screenHeight - backgroundImage.getHeight() + 9 + 82,
							0);
				}
				if (itemImages[8] != null) {
					graphics.drawImage(itemImages[8], 75,
							screenHeight - backgroundImage.getHeight() + 106
									+ 82, 0);
				}
				if (itemImages[9] != null) {
					graphics.drawImage(itemImages[9], 189,
							screenHeight - backgroundImage.getHeight() + 108
									+ 82, 0);
				}
			} else if (stage == 3) {
				for (int i = 0; i < sprites.length; i++) {
					if (sprites[i] != null) {
						sprites[i].paint(this.graphics);
					}
				}
				if (itemImages[1] != null) {
					graphics.drawImage(
							itemImages[1],
							125,
							screenHeight - backgroundImage.getHeight()
									+ (8 + 50 + 61) + 80, 0);
				}
				if (itemImages[2] != null) {
					graphics.drawImage(
							itemImages[2],
							48,
							screenHeight - backgroundImage.getHeight()
									+ (32 + 5 + 33) + 65, 0);
				}
				if (itemImages[3] != null) {
					graphics.drawImage(itemImages[3], 65,
							screenHeight - backgroundImage.getHeight() + 6 + 65,
							0);
				}
				if (itemImages[4] != null) {
					graphics.drawImage(
							itemImages[4],
							159,
							screenHeight - backgroundImage.getHeight()
									+ (2 + 60 + 75) + 80, 0);
				}
				if (itemImages[5] != null) {
					graphics.drawImage(itemImages[5], 127,
							screenHeight - backgroundImage.getHeight() + 38 + 65,
							0);
				}
				if (itemImages[6] != null) {
					graphics.drawImage(itemImages[6], 72,
							screenHeight - backgroundImage.getHeight() + 85 + 65,
							0);
				}
				if (itemImages[7] != null) {
					graphics.drawImage(itemImages[7], 102,
							screenHeight - backgroundImage.getHeight() + 31 + 65,
							0);
				}
				if (itemImages[8] != null) {
					graphics.drawImage(itemImages[8], 76,
							screenHeight - backgroundImage.getHeight() + 46 + 65,
							0);
				}
				if (itemImages[9] != null) {
					graphics.drawImage(itemImages[9], 89,
							screenHeight - backgroundImage.getHeight() + 130
									+ 80, 0);
				}
			} else if (stage == 4) {
				for (int i = 0; i < sprites.length; i++) {
					if (sprites[i] != null) {
						sprites[i].paint(this.graphics);
					}
				}
				if (itemImages[1] != null) {
					graphics.drawImage(itemImages[1], 174,
							screenHeight - backgroundImage.getHeight() + 140
									+ 81, 0);
				}
				if (itemImages[2] != null) {
					graphics.drawImage(itemImages[2], 120,
							screenHeight - backgroundImage.getHeight() + 140
									+ 81, 0);
				}
				if (itemImages[3] != null) {
					graphics.drawImage(itemImages[3], 84,
							screenHeight - backgroundImage.getHeight() + 107
									+ 81, 0);
				}
				if (itemImages[4] != null) {
					graphics.drawImage(itemImages[4], 156,
							screenHeight - backgroundImage.getHeight() + 35 + 81,
							0);
				}
				if (itemImages[5] != null) {
					graphics.drawImage(itemImages[5], 83,
							screenHeight - backgroundImage.getHeight() + 28 + 81,
							0);
				}
				if (itemImages[6] != null) {
					graphics.drawImage(itemImages[6], 137,
							screenHeight - backgroundImage.getHeight() + 102
									+ 81, 0);
				}
				if (itemImages[7] != null) {
					graphics.drawImage(itemImages[7], 78,
							screenHeight - backgroundImage.getHeight() + 10 + 81,
							0);
				}
				if (itemImages[8] != null) {
					graphics.drawImage(itemImages[8], 128, screenHeight
							- backgroundImage.getHeight() + (14) + 81, 0);
				}
				if (itemImages[9] != null) {
					graphics.drawImage(
							itemImages[9],
							51,
							screenHeight - backgroundImage.getHeight()
									+ (119 + 8 + 4) + 81, 0);
				}
			} else if (stage == 5) {
				for (int i = 0; i < sprites.length; i++) {
					if (sprites[i] != null) {
						sprites[i].paint(this.graphics);
					}
				}
				if (itemImages[1] != null) {
					graphics.drawImage(
							itemImages[1],
							77,
							screenHeight - backgroundImage.getHeight()
									+ (14 + 5) + 70, 0);
				}
				if (itemImages[2] != null) {
					graphics.drawImage(
							itemImages[2],
							150,
							screenHeight - backgroundImage.getHeight()
									+ (1 + 5) + 70, 0);
				}
				if (itemImages[3] != null) {
					graphics.drawImage(itemImages[3], 164,
							screenHeight - backgroundImage.getHeight() + 138 + 70,
							0);
				}
				if (itemImages[4] != null) {
					graphics.drawImage(itemImages[4], 39,
							screenHeight - backgroundImage.getHeight() + 62 + 70,
							0);
				}
				if (itemImages[5] != null) {
					graphics.drawImage(itemImages[5], 98,
							screenHeight - backgroundImage.getHeight() + 12 + 70,
							0);
				}
				if (itemImages[6] != null) {
					graphics.drawImage(itemImages[6], 184,
							screenHeight - backgroundImage.getHeight() + 17 + 70,
							0);
				}
				if (itemImages[7] != null) {
					graphics.drawImage(itemImages[7], 95,
							screenHeight - backgroundImage.getHeight() + 170 + 70,
							0);
				}
				if (itemImages[8] != null) {
					graphics.drawImage(itemImages[8], 80, screenHeight
							- backgroundImage.getHeight() + 146 + 70, 0);
				}
				if (itemImages[9] != null) {
					graphics.drawImage(
							itemImages[9],
							56,
							screenHeight - backgroundImage.getHeight()
									+ (2 + 26 + 4) + 70, 0);
				}
			}
		}

		// Status bar and digits are drawn after the scene.
		if (topImage != null) {
			graphics.drawImage(topImage, (screenWidth - topImage.getWidth()) / 2,
					0, 0);
		}
		if (timerDisplay != null) {
			// three digits of the remaining time
			int hundreds = timer / 100, tens = timer / 10 % 10, units = timer % 10;
			timerDisplay.y = 12;
			// Each digit value is written to frame before its paint call, and the same object is
			// reused for all three digits.
			timerDisplay.frame = hundreds;
			timerDisplay.x = 83;
			timerDisplay.paint(graphics);
			timerDisplay.frame = tens;
			timerDisplay.x = 94;
			timerDisplay.paint(graphics);
			timerDisplay.frame = units;
			timerDisplay.x = 105;
			timerDisplay.paint(graphics);
		}
		if (countDisplay != null) {
			// two digits of the items still to find
			int units = remaining % 10;
			int tens = remaining / 10;
			countDisplay.y = 12;
			countDisplay.frame = tens;
			countDisplay.x = 23;
			countDisplay.paint(graphics);

			countDisplay.frame = units;
			countDisplay.x = 34;
			countDisplay.paint(graphics);
		}

		// Bar handling as in the other modes, without the early return.
		if (progressBar != null) {
			if (barFull)
				graphics.drawImage(progressBar, 138, 10, 0);
			else {
				graphics.setColor(90, 140, 240);

				if (tick % 4 == 1) {
					barWidth++;
				}
				graphics.fillRect(133, 7, barWidth, 23);
				if (barWidth == 101) {
					barWidth = 0;

					barFull = true;
				}
			}
		}
	}

	private void emptyHookA() {

	}

	private void emptyHookB() {
	}

	private void emptyHookC(int i) {
	}

	/**
	 * Empties the item and sprite slots but keeps the arrays, so later loops over sprites.length
	 * still run, and drops the three side-panel pictures so they reload.
	 */
	private void clearSprites() {

		if (itemImages != null) {
		    for (int i = 0; i < itemImages.length; i++) {
		        if (itemImages[i] != null) {
		        	itemImages[i] = null;
		        }
		    }
		}
		if (sprites != null) {
		    for (int i = 0; i < sprites.length; i++) {
		        if (sprites[i] != null) {
		        	 sprites[i] = null;
		        }
		    }
		}
		cacheImageA = null;
		cacheImageB = null;
		cacheImageC = null;
	}

	/**
	 * This resets panelShown as well as dropping the images, which returns the screen to the intro
	 * text path.
	 */
	private void clearImages() {
		frameImage2 = null;
		backgroundImage = null;
		sideImage = null;
		bottomImage = null;
		timerDigitsImage = null;
		timerDisplay = null;
		countDigitsImage = null;
		countDisplay = null;
		progressBar = null;
		topImage = null;
		arrowImage = null;
		endingImage = null;
		arrowSprite = null;
		panelShown = true;
		boardImage = null;
		keyImageB = null;
		auxImageB = null;
		infoBackImage = null;
	}

	/**
	 * This clears a different set of images from clearImages. backgroundImage, frameImage2 and
	 * infoBackImage are dropped by both methods.
	 */
	private void clearBackground() {
		backgroundImage = null;
		anyKeyImage = null;
		backgroundImage2 = null;
		backgroundImage3 = null;
		frameImage2 = null;
		dialogImage = null;
		infoBackImage = null;
	}
	private static int globalState;
	/**
	 * Vertical shift of the story text on the loading screen; starts at 0 and only decreases.
	 */
	private int storyOffset;
	private Sprite menuSprite;
	private int subState;
	private boolean mute;

	/**
	 * Draws the stage and row selector and, on the first frames after a win, records the win in
	 * progress and moves the cursor on.
	 */
	private void paintLevelSelect() {
		// Every picture here comes from loadImages, which runs just before phase2 becomes 2.
		if (backgroundImage != null) {
			graphics.drawImage(backgroundImage, (screenWidth - backgroundImage.getWidth()) / 2,
					(screenHeight - backgroundImage.getHeight()) / 2, 0);

		}
		if (dialogImage == null) {
			dialogImage = loadImage("meng");
		}
		// Cases fall through: every mark up to the reached one is drawn
		switch (progress[5]) {
		// Marks go over the slots of stages above progress[5], which left and right never reach:
		// progress[5] 3 marks x 140 and 172, and 5 marks none.
		case 1:
			graphics.drawRegion(dialogImage, 28, 0, 29, 32, 0, 74, 282, 0);

		case 2:
			graphics.drawRegion(dialogImage, 28, 0, 29, 32, 0, 107, 282, 0);

		case 3:
			graphics.drawRegion(dialogImage, 28, 0, 29, 32, 0, 140, 282, 0);

		case 4:
			graphics.drawRegion(dialogImage, 28, 0, 29, 32, 0, 172, 282, 0);

		case 5:
			break;
		default:
			break;
		}
		switch (stage) {
		// Each stage puts the cursor picture under its slot (x 36 plus 33 per stage, y 278), draws
		// its region of anyKeyImage, and shows a detail from backgroundImage2 for 9 of every 15
		// frames.
		case 1:
			graphics.drawImage(backgroundImage3, 36, 278, 0);
			graphics.drawRegion(anyKeyImage, 43, 3, 56, 37, 0, 31, 40, 0);
			if (tick % 15 < 9) {
				graphics.drawRegion(backgroundImage2, 5, 3, 19, 22, 0, 45, 60, 0);
			}
			break;
		case 2:
			graphics.drawImage(backgroundImage3, 69, 278, 0);
			graphics.drawRegion(anyKeyImage, 99, 0, 27, 40, 0, 22, 87, 0);
			if (tick % 15 < 9) {
				graphics.drawRegion(backgroundImage2, 0, 7, 5, 18, 0, 32, 111, 0);
			}
			break;
		case 3:
			graphics.drawImage(backgroundImage3, 102, 278, 0);
			graphics.drawRegion(anyKeyImage, 0, 0, 42, 40, 0, 32, 162, 0);
			if (tick % 15 < 9) {
				graphics.drawRegion(backgroundImage2, 39, 2, 21, 23, 0, 43, 178, 0);
			}
			break;
		case 4:
			graphics.drawImage(backgroundImage3, 135, 278, 0);
			graphics.drawRegion(anyKeyImage, 126, 3, 36, 37, 0, 118, 129, 0);
			if (tick % 15 < 9) {
				graphics.drawRegion(backgroundImage2, 60, 6, 29, 19, 0, 119, 144, 0);
			}
			break;
		case 5:
			graphics.drawImage(backgroundImage3, 168, 278, 0);
			graphics.drawRegion(anyKeyImage, 162, 1, 33, 39, 0, 131, 82, 0);
			if (tick % 15 < 9) {
				graphics.drawRegion(backgroundImage2, 25, 0, 14, 25, 0, 137, 93, 0);
			}
			break;
		default:
			break;
		}
		// Fall-through again: rows beyond the last selectable one get a mark. progress 0 marks
		// rows 2 to 5, 3 marks only row 5, and 4 or 5 marks none.
		switch (progress[stage - 1]) {

		case 0:
			graphics.drawImage(frameImage2, 212, 102, 0);

		case 1:
			graphics.drawImage(frameImage2, 212, 133, 0);

		case 2:
			graphics.drawImage(frameImage2, 212, 164, 0);

		case 3:
			graphics.drawImage(frameImage2, 212, 195, 0);
			break;
		default:
			break;
		}
		switch (cursorRow) {
		// Row cursor at x 200, 31 pixels per row from y 59.
		case 1:
			graphics.drawImage(backgroundImage3, 200, 59, 0);
			break;
		case 2:
			graphics.drawImage(backgroundImage3, 200, 90, 0);
			break;
		case 3:
			graphics.drawImage(backgroundImage3, 200, 121, 0);
			break;
		case 4:
			graphics.drawImage(backgroundImage3, 200, 152, 0);
			break;
		case 5:
			graphics.drawImage(backgroundImage3, 200, 183, 0);
			break;
		default:
			break;
		}

		tick++;
		tick %= 5000;
		// A win is recorded on the first frame where tick % 6 is 5; resultState then returns to 0,
		// so it is recorded only once.
		if (resultState == 1 && tick % 6 == 5) {

			// progress only grows, so winning an earlier row again does not lower it.
			if (progress[stage - 1] < cursorRow) {
				progress[stage - 1] = cursorRow;
				// paintAssembleMode sets bobSprite to null when its result ends, so a puzzle win
				// shows no effect here.
				if (bobSprite != null) {
					bobSprite.spareB = 1;
					bobSprite.visible = true;
					bobSprite.frame = 0;
					// Rows 1 to 4 place the effect at x 210 with y 101, 131, 163 or 193; row 5 has
					// no case, so the effect keeps its previous x and y.
					if (cursorRow == 1) {
						bobSprite.x = 210;
						bobSprite.y = 101;
					} else if (cursorRow == 2) {
						bobSprite.x = 210;
						bobSprite.y = 131;
					} else if (cursorRow == 3) {
						bobSprite.x = 210;
						bobSprite.y = 163;
					} else if (cursorRow == 4) {
						bobSprite.x = 210;
						bobSprite.y = 193;
					}
				}
			}

			// Rows 1 to 4 move the cursor down one. Winning row 5 on the newest stage below 5
			// raises progress[5] and jumps to that stage's row 1. Example: stage 2, progress[5] 2,
			// row 5 won gives progress[1] 5, progress[5] 3, stage 3 and row 1.
			if (cursorRow != 5) {
				cursorRow++;
			} else if (stage == progress[5] && stage != 5) {
				progress[5]++;
				stage = progress[5];
				cursorRow = 1;
			}
			resultState = 0;
			// Input is enabled again after the win is recorded.
			canInput = true;
		}

	}

	/**
	 * Loading screen: a bar fills over the first frames, then the story text scrolls up from the
	 * bottom. At frame 48 a saved start skips the story; otherwise its end moves on to level
	 * select.
	 */
	private void paintIntro() {
		if (backgroundImage2 == null) {
			backgroundImage2 = loadImage("load_back");
		}
		if (anyKeyImage == null) {
			anyKeyImage = loadImage("load_statu");
		}
				// Background centred if it loaded.
				if (backgroundImage2 != null) {
					graphics.drawImage(backgroundImage2, (screenWidth - backgroundImage2.getWidth()) / 2,
							(screenHeight - backgroundImage2.getHeight()) / 2, 0);
				}
				// Progress bar for the first 48 frames
				if (anyKeyImage != null && loadTicks <= 48) {
					graphics.drawRegion(anyKeyImage, 0, 0, 153, 14, 0, (screenWidth - 153) / 2, screenHeight / 2 + 40, 0);
					// The clip grows 5 px per frame, capped at the bar's 143 px. At loadTicks 20
					// the width is 100, and it is full from frame 29 on.
					graphics.setClip((screenWidth - 143) / 2, screenHeight / 2 + 41, 5 * loadTicks > 143 ? 143 : 5 * loadTicks, 14);
					graphics.drawRegion(anyKeyImage, 153, 0, 143, 14, 0, (screenWidth - 143) / 2, screenHeight / 2 + 41, 0);
					// At frame 48, if any row of stage 1 has been won, the story is skipped and
					// level select starts.
					if (loadTicks == 48) {
						if (progress[0] != 0) {
							phase2 = 2;
							loadImages();
						}
					}

				}
				// Afterwards the story text scrolls upwards
				if (loadTicks > 48) {
					// Story background, loaded once and dropped when the scroll ends.
					if (backImage == null) {
						backImage = loadImage("soundset");
					}
					graphics.drawImage(backImage, 0, 0, 0);
					if (textLines == null) {
						try {
							// Wrapped at 150 pixels (screenWidth - 90).
							if (textLines == null) {
								textLines = wrapText("\u9edd\u9ed1\u7684\u591c,\u5feb\u4e50\u7684\u98ce,\u660e\u65e5\u5c31\u662f\u671f\u5f85\u5df2\u4e45\u7684\u5b9c\u5170\u72c2\u6b22\u4e86\u3002\u5728\u8fd9\u72c2\u6b22\u524d\u7684\u6700\u540e\u4e00\u591c,\u795e\u79d8\u4e8b\u4ef6\u968f\u4e4b\u964d\u4e34\u3002\u5728\u8fd9\u91cc,\u6d1e\u5bdf\u662f\u60a8\u950b\u5229\u7684\u77db,\u667a\u6167\u662f\u60a8\u524d\u8fdb\u7684\u529b\uff0c\u5348\u591c\u662f\u60a8\u771f\u5b9e\u7684\u8bb0\u5f55\u3002", screenWidth-90, smallFont);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Clipping to y 80 .. 300 hides lines outside the text window; the full clip
					// is restored after the loop.
					graphics.setClip(0, 80, screenWidth, 220);
					// Line i sits at y 220 + i * (font height + 2) + storyOffset, outlined in
					// black with a yellow face; storyOffset only decreases, so the block moves up.
					for (int i = 0; i < textLines.length; i++) {

						graphics.setColor(0, 0, 0);
						graphics.drawString(textLines[i], 11, 220 + i * (smallFont.getHeight() + 2) + storyOffset, 0);
						graphics.drawString(textLines[i], 9, 220 + i * (smallFont.getHeight() + 2) + storyOffset, 0);
						graphics.drawString(textLines[i], 10, 221 + i * (smallFont.getHeight() + 2) + storyOffset, 0);
						graphics.drawString(textLines[i], 10, 219 + i * (smallFont.getHeight() + 2) + storyOffset, 0);
						graphics.setColor(0xf9, 0xec, 0x61);
						graphics.drawString(textLines[i],10, 220 + i * (smallFont.getHeight() + 2) + storyOffset, 0);
					}

					graphics.setClip(0, 0, screenWidth, screenHeight);

					// Scroll 1 px per frame normally, or 10 px per frame while a held select key keeps
					// panelShown false.
					if (panelShown) {

						storyOffset--;
					} else {
						storyOffset -= 10;
					}
					// The scroll ends when the last line's top, less 1, reaches y 90. Example: 8
					// lines in a 14-pixel font need 219 + 7 * 16 + storyOffset <= 90, so
					// storyOffset must reach -241, about 241 frames at the slow speed.
					if (219 + (textLines.length - 1) * (smallFont.getHeight() + 2) + storyOffset <= 90) {
						backImage = null;
						phase2 = 2;
 						loadImages();
					}

				}
				// Counted on every frame, including after the scroll has finished.
				loadTicks++; 
	}

	/**
	 * Put the bob sprite on the first tile with a positive spareB, 2 px up and left of it. If no tile
	 * qualifies, the bob sprite is left as it was.
	 */
	private void focusFirstSprite() {
		// Scans in index order, so the lowest-index item still findable gets the effect.
		for (int idx = 0; idx < sprites.length; idx++) {
			if ((sprites[idx] == null) || (sprites[idx].spareB <= 0))
				continue;
			// bobSprite's x and y are set 2 below the item's, and spareB is set to 2, the value
			// the win paths also use.
			bobSprite.x = sprites[idx].x - 2;
			bobSprite.y = sprites[idx].y - 2;
			bobSprite.visible = true;
			bobSprite.frame = 0;
			bobSprite.spareB = 2;
			break;
		}
	}

	private void onIdle() {
	}

	/**
	 * Drops frameImage2 and anyKeyImage, which paintPauseMenu fills with its own pictures, so
	 * whichever screen comes next loads the ones it needs.
	 */
	private void clearPauseMenuImages() {
		frameImage2 = null;
		anyKeyImage = null;
	}

	/**
	 * Draws the pause menu: black fill, a backdrop raised 50 pixels, the five-entry list centred,
	 * and the arrow at x 160 beside the chosen entry.
	 */
	private void paintPauseMenu() {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		if (frameImage2 == null) {
			frameImage2 = loadImage("load_back");
		}
		if (anyKeyImage == null) {
			anyKeyImage = loadImage("exit_menu");
		}
		if (frameImage2 != null) {
			graphics.drawImage(frameImage2, (screenWidth - frameImage2.getWidth()) / 2,
					(-50), 0);
		}
		if (anyKeyImage != null && menuSprite != null) {
			graphics.drawRegion(anyKeyImage, 0, 0, 98, 120, 0, (screenWidth - 98) / 2, screenHeight / 2 - 20, 0);
			menuSprite.x = 160;
			switch (menuIndex) {
			case 1:
				menuSprite.y = 140;
				menuSprite.paint(graphics);
				break;
			case 2:
				menuSprite.y = 165;
				menuSprite.paint(graphics);
				break;
			case 3:
				menuSprite.y = 190;
				menuSprite.paint(graphics);
				break;
			case 4:
				menuSprite.y = 215;
				menuSprite.paint(graphics);
				break;
			case 5:
				menuSprite.y = 240;
				menuSprite.paint(graphics);
				break;
			default:
				break;
			}

		}

	}

	private void drawMessage(String line0, String line1) {
		graphics.setFont(smallFont);
		graphics.setColor(187, 171, 93);
		graphics.fillRect(0, 84, screenWidth, 3);
		graphics.setColor(103, 102, 100);
		graphics.fillRect(0, 84 + 3, screenWidth, screenHeight - 84 - 3);
		graphics.setColor(0xff, 0xff, 0xff);
		graphics.drawString(line0, 2, 90, 0);
		graphics.drawString(line1, 2, 90 + 15, 0);
	}

	// Progress is kept as six 4-byte records in the "win10" store
	private void saveRecords() {
		try {
			RecordStore rs = RecordStore.openRecordStore("win10", true);
			if (rs.getNumRecords() == 0) {
				for (int i = 0; i < 6; i++) {
					rs.addRecord(intToBytes(0), 0, 4);
				}
			}

			for (int i = 0; i < 6; i++) {
				rs.setRecord(i + 1, intToBytes(progress[i]), 0, 4);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	private void loadRecords() {
		try {
			RecordStore rs = RecordStore.openRecordStore("win10", true);
			if (rs.getNumRecords() == 0) {
				for (int i = 0; i < 6; i++) {
					rs.addRecord(intToBytes(0), 0, 4);
				}
			} else {

				// Saved values replace progress only when records exist. A new store leaves
				// the array's current values in place.
				for (int i = 0; i < 6; i++) {
					progress[i] = readInt(rs.getRecord(i + 1));

				}
			}
			rs.closeRecordStore();

		} catch (Exception e) {
		}
	}

	public int readInt(byte[] b) {
		if (b.length != 4)
			return 0;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b, 0, b.length));
		int x = 0;
		try {
			x = dis.readInt();
		} catch (Exception e) {

		}
		return x;
	}

	public byte[] intToBytes(int value) {
		byte[] b = new byte[4];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4);
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeInt(value);
			b = bos.toByteArray();
		} catch (Exception ex) {

		}
		return b;
	} 

	// Splits the text into lines no wider than the given width, also breaking at '\n'
	public String[] wrapText(String text, int maxWidth, Font font) {
		String[] lines = null;
		Vector vector = new Vector();
		int beginIndex = 0;
		int i = 0;
		int count = 0;
		int len = 0;
		int w = maxWidth;
		boolean newline = false;
		len = text.length();
		do {
			w = 0;
			beginIndex = i;
			newline = false;
			for (; i < len; i++) {
				if (text.charAt(i) == '\n') {
					newline = true;
					i++;
					break;
				}
				w += font.stringWidth("" + text.charAt(i));
				if (w > maxWidth) {
					break;
				}
			}
			count++;
			if (newline) {
				vector.addElement(text.substring(beginIndex, i - 1));
			} else
				vector.addElement(text.substring(beginIndex, i));
			if (i >= len) {
				break;
			}
		} while (true);

		lines = new String[count];
		vector.copyInto(lines);

		return lines;
	}

	private void loadMenuSprite() throws Exception { 
		menuSprite = new Sprite(loadImage("menuarrow"), 2);
	}

}
