import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class MainCanvas extends FullCanvas implements Runnable {
	public static int screenHeight;
	private static int byteCounter;
	private Image backgroundImage2;
	private String[] textLines;
	private int stage = 1;
	private int cursorRow = 1;
	private boolean canSelect = true;
	private int scrollOffset;
	private boolean finished = false;
	private Image backgroundImage;
	private Image sideImage;
	private Image bottomImage;
	private Image bonusImage;
	private Sprite timerDisplay;
	private Image hudImage;
	private Sprite scoreDisplay;
	private Sprite arrowSprite;
	private Image progressBar;
	private Image topImage;
	private Image boardImage;
	private Image keyImageB;
	private Image auxImageB;
	private Sprite statusSprite;
	private Image bobImage;
	private Sprite bobSprite;
	private Image[] itemImages;
	private Sprite[] sprites;
	private int remaining;
	private int timer;
	private int boardSize;
	private int boardDim;
	private int[][] board;
	private Player music = null;

	/**
	 * Builds level assets in two passes keyed by canSelect. When canSelect is true it loads the
	 * shared HUD images and the stage background and side picture. When it is false it loads the
	 * sprites for the pair (stage, cursorRow). The true pass must run first for a stage, because
	 * most false-pass positions read backgroundImage.getHeight().
	 */
	private void initLevel() {
		int r;
		if (this.canSelect) {
			this.topImage = loadImage("statu");
			this.bottomImage = loadImage("dialog");
			this.bonusImage = loadImage("num_y");
			this.hudImage = loadImage("num_b");
			this.progressBar = loadImage("zoomin");
			// The timer starts at 150 whether or not the sprite setup below succeeds. It is set to
			// 150 again after the strips are built.
			this.timer = 150;
			try {
				// Cuts the digit strip into ten frames; only x (index 0) and width (index 2) are
				// set here. The first four glyphs are 11, 7, 11 and 10 pixels wide, starting at 0,
				// 11, 18 and 29. That puts frame 4 at x 39.
				this.timerDisplay = new Sprite(this.bonusImage, 10);
				this.timerDisplay.frameRects[0][0] = 0;
				this.timerDisplay.frameRects[0][2] = 11;
				this.timerDisplay.frameRects[1][0] = 11;
				this.timerDisplay.frameRects[1][2] = 7;
				this.timerDisplay.frameRects[2][0] = 18;
				this.timerDisplay.frameRects[2][2] = 11;
				this.timerDisplay.frameRects[3][0] = 29;
				this.timerDisplay.frameRects[3][2] = 10;
				for (r = 4; r < 10; r++) {
					// From frame 4 onward every glyph is 11 wide. Frame r starts at 39 + 11*(r-4),
					// so r=4 gives 39 and r=9 gives 94, ending the strip at 105.
					this.timerDisplay.frameRects[r][0] = (39 + 11 * (r - 4));
					this.timerDisplay.frameRects[r][2] = 11;
				}

				// Uses the same frame table as timerDisplay, so num_y and num_b must have
				// identical glyph widths and order.
				this.scoreDisplay = new Sprite(this.hudImage, 10);
				this.scoreDisplay.frameRects[0][0] = 0;
				this.scoreDisplay.frameRects[0][2] = 11;
				this.scoreDisplay.frameRects[1][0] = 11;
				this.scoreDisplay.frameRects[1][2] = 7;
				this.scoreDisplay.frameRects[2][0] = 18;
				this.scoreDisplay.frameRects[2][2] = 11;
				this.scoreDisplay.frameRects[3][0] = 29;
				this.scoreDisplay.frameRects[3][2] = 10;
				for (r = 4; r < 10; r++) {
					this.scoreDisplay.frameRects[r][0] = (39 + 11 * (r - 4));
					this.scoreDisplay.frameRects[r][2] = 11;
				}

				this.timer = 150;
			} catch (Exception e) {
			}

		}

		// Chooses assets by stage 1 to 5. Inside each stage, cursorRow 1 to 5 picks one of five
		// level layouts. Rows 3 and 5 use absolute or board-based layouts, while rows 1, 2 and 4
		// use background-relative positions.
		if (this.stage == 1) {
			if (this.canSelect) {
				this.backgroundImage = loadImage("gameback1");
				this.sideImage = loadImage("npc1");
			} else {
				this.bobImage = loadImage("bob1");
				try {
					// This stage's bob strip is cut into four frames. Stages 2 to 5 cut theirs
					// into three.
					this.bobSprite = new Sprite(this.bobImage, 4);
				} catch (Exception e) {
				}
				for (r = 0; r < 3; r++) {
					// Frames 0 to 2 are 21 pixels wide at x 0, 21 and 42. Frame 3 follows at 63
					// with width 17, so bob1 is read as an 80-pixel strip.
					this.bobSprite.frameRects[r][0] = (r * 21);
					this.bobSprite.frameRects[r][2] = 21;
				}
				this.bobSprite.frameRects[3][0] = 63;
				this.bobSprite.frameRects[3][2] = 17;

				// The bob sprite starts hidden whichever level row is chosen.
				this.bobSprite.visible = false;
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

					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						// In row 1 all ten items share itemImages[0]. Slots 1 to 9 are loaded but
						// not attached to any sprite here.
						this.sprites[0] = new Sprite(this.itemImages[0], 1);
						this.sprites[0].x = 124;
						// Item y positions are anchored to the bottom of the screen. y =
						// screenHeight - background height + picture offset + a per-stage
						// constant. For example, with screenHeight 320 and a 208-pixel background,
						// this sprite lands at 320 - 208 + 4 + 64 = 180. The constant is 64 for
						// stage 1, 82 or 92 for stage 2, 65 or 80 for stage 3, 81 for stage 4 and
						// 70 for stage 5.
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

						// Every row-1 and row-2 level sets statusSprite.spareF to 1 and gives
						// every item spareB 2. Row-4 levels instead give only items 0 to 2 the
						// distinct values 1, 2 and 3.
						this.statusSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 2) {
					this.itemImages = new Image[15];
					this.itemImages[0] = loadImage("1_7");
					this.itemImages[1] = loadImage("1_10");

					this.itemImages[2] = loadImage("1_12");
					this.itemImages[3] = loadImage("1_13");

					this.itemImages[4] = loadImage("1_16");
					this.itemImages[5] = loadImage("1_17");

					// Slots 6 to 9 are left null, while slots 10 to 14 hold images. The sprites
					// below only use indices 0 to 5.
					this.itemImages[6] = null;
					this.itemImages[7] = null;
					this.itemImages[8] = null;
					this.itemImages[9] = null;

					this.itemImages[10] = loadImage("1_3");

					this.itemImages[11] = loadImage("1_8");

					this.itemImages[12] = loadImage("1_14");
					this.itemImages[13] = loadImage("1_15");

					this.itemImages[14] = loadImage("1_21");

					this.sprites = new Sprite[10];
					this.remaining = 10;
					try {
						// Items come in pairs or triples sharing one image: slots 0, 1, 2 and 5
						// are each used twice, and slots 3 and 4 once.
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

						this.statusSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 3) {
					// Loaded only when still null, so these images persist across levels. Row 5
					// assigns the same three fields from other files, so a field keeps whichever
					// file was loaded first.
					if (this.boardImage == null) {
						this.boardImage = loadImage("right_k");
					}
					if (this.keyImageB == null) {
						this.keyImageB = loadImage("left_k");
					}
					if (this.auxImageB == null) {
						this.auxImageB = loadImage("tmpback1");
					}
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
						// Row-3 positions are absolute screen coordinates and do not depend on
						// backgroundImage or screenHeight.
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

						this.statusSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}
				} else if (this.cursorRow == 4) {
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
						// Items 0 to 2 get spareB 1, 2 and 3 in order; items 3 to 9 keep what the
						// Sprite constructor gives them.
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

						this.statusSprite.spareF = 1;

						// kuang2 is loaded only by row-4 levels, after all ten sprites are placed.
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
					this.remaining = 10;

					// The 4x4 board is first filled 1..16 in row-major order, then every cell is
					// reassigned. The result is a permutation of 1..16 with each value exactly
					// once.
					this.board = new int[4][4];
					r = 1;
					for (int c = 0; c < 4; c++)
						for (int j = 0; j < 4; j++) {
							this.board[c][j] = (r++);
						}
					// Stage 1 start order, row by row: 2 3 4 7 / 1 5 6 8 / 10 11 12 15 / 9 13 14
					// 16.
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
						this.itemImages = new Image[2];
						this.itemImages[0] = loadImage("1_3");

						// Only sprites[0] is created; sprites[1] stays null.
						this.sprites = new Sprite[2];
						this.sprites[0] = new Sprite(this.itemImages[0], 1);

						// cut the puzzle picture into square tiles
						this.arrowSprite = new Sprite(this.auxImageB, 16);
						for (int j = 0; j < 16; j++) {
							// Tile j is cut from column j%4 and row j/4, 44 pixels square. For
							// example, j=6 starts at x 88, y 44, and the 16 tiles cover 176x176 of
							// the picture.
							this.arrowSprite.frameRects[j][0] = (j % 4 * 44);
							this.arrowSprite.frameRects[j][1] = (j / 4 * 44);
							this.arrowSprite.frameRects[j][2] = 44;
							this.arrowSprite.frameRects[j][3] = 44;
						}
						// boardSize and boardDim equal the last index of the 4x4 board (3).
						this.boardSize = 3;
						this.boardDim = 3;
					} catch (Exception e) {
					}
				}
			}
		} else if (this.stage == 2) {
			if (this.canSelect) {
				this.backgroundImage = loadImage("gameback2");
				this.sideImage = loadImage("npc2");
			} else {
				this.bobImage = loadImage("bob2");
				try {
					this.bobSprite = new Sprite(this.bobImage, 3);
				} catch (Exception e) {
				}
				this.bobSprite.visible = false;
				// Stage 2 bob frames are 19, 22 and 32 wide, starting at 0, 19 and 41.
				this.bobSprite.frameRects[0][0] = 0;
				this.bobSprite.frameRects[0][2] = 19;
				this.bobSprite.frameRects[1][0] = 19;
				this.bobSprite.frameRects[1][2] = 22;
				this.bobSprite.frameRects[2][0] = 41;
				this.bobSprite.frameRects[2][2] = 32;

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
						// Sprites 5, 6 and 7 use an extra 92 instead of 82, placing them 10 pixels
						// lower than the same picture offset would otherwise give.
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

						this.statusSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 2) {
					this.itemImages = new Image[15];
					this.itemImages[0] = loadImage("2_5");
					this.itemImages[1] = loadImage("2_8");
					this.itemImages[2] = loadImage("2_13");
					this.itemImages[3] = loadImage("2_19");
					this.itemImages[4] = loadImage("2_20");

					// Slots 5 to 9 and 13 are left null. The sprites use only slots 0 to 4.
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

						this.statusSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++) {
							this.sprites[r].spareB = 2;
						}
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 4) {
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
						// Same spareB 1, 2, 3 pattern as the other row-4 levels.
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

						this.statusSprite.spareF = 1;

						this.backgroundImage2 = loadImage("kuang2");
					} catch (Exception e) {
					}
				} else if (this.cursorRow == 3) {
					if (this.boardImage == null) {
						this.boardImage = loadImage("right_k");
					}
					if (this.keyImageB == null) {
						this.keyImageB = loadImage("left_k");
					}
					if (this.auxImageB == null) {
						this.auxImageB = loadImage("tmpback2");
					}
					// The array has 15 slots, but only 0 to 9 are filled, and each sprite uses its
					// own slot.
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

						this.statusSprite.spareF = 1;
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

					this.board = new int[4][4];
					r = 1;
					for (int c = 0; c < 4; c++)
						for (int j = 0; j < 4; j++) {
							this.board[c][j] = (r++);
						}
					// Stage 2 uses the stage-1 values with rows 0/1 and 2/3 swapped, and 15 and 16
					// exchanged between the last two rows. The final order is 1 5 6 8 / 2 3 4 7 /
					// 9 13 14 15 / 10 11 12 16.
					this.board[1][0] = 2;
					this.board[1][1] = 3;
					this.board[1][2] = 4;
					this.board[1][3] = 7;

					this.board[0][0] = 1;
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

						this.arrowSprite = new Sprite(this.auxImageB, 16);
						for (int j = 0; j < 16; j++) {
							this.arrowSprite.frameRects[j][0] = (j % 4 * 44);
							this.arrowSprite.frameRects[j][1] = (j / 4 * 44);
							this.arrowSprite.frameRects[j][2] = 44;
							this.arrowSprite.frameRects[j][3] = 44;
						}
						this.boardSize = 3;
						this.boardDim = 3;
					} catch (Exception e) {
					}
				}
			}
		} else if (this.stage == 3) {
			if (this.canSelect) {
				this.backgroundImage = loadImage("gameback3");
				this.sideImage = loadImage("npc3");
			} else {
				this.bobImage = loadImage("bob3");
				try {
					this.bobSprite = new Sprite(this.bobImage, 3);
				} catch (Exception e) {
				}
				this.bobSprite.visible = false;
				// Stage 3 bob frames are 28, 19 and 14 wide, starting at 0, 28 and 47.
				this.bobSprite.frameRects[0][0] = 0;
				this.bobSprite.frameRects[0][2] = 28;
				this.bobSprite.frameRects[1][0] = 28;
				this.bobSprite.frameRects[1][2] = 19;
				this.bobSprite.frameRects[2][0] = 47;
				this.bobSprite.frameRects[2][2] = 14;
				if (this.cursorRow == 1) {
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
						// The last three items use 80 instead of 65, placing them 15 pixels lower.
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

						this.statusSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++)
							this.sprites[r].spareB = 2;
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 2) {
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

						this.statusSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++) {
							this.sprites[r].spareB = 2;
						}
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 3) {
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

						this.statusSprite.spareF = 1;
						for (r = 0; r < this.sprites.length; r++) {
							this.sprites[r].spareB = 2;
						}
					} catch (Exception e) {
					}

				} else if (this.cursorRow == 4) {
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
						this.statusSprite.spareF = 1;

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
						this.auxImageB = loadImage("tmpback3");
					}
					this.remaining = 10;

					// Stage 3 uses a 6x6 board, every cell reassigned below. The pattern is
					// board[i][j] = 6*j + 6 - i. For example, board[0][0] = 6 and board[5][5] =
					// 31.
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
					try {
						this.itemImages = new Image[2];
						this.itemImages[0] = loadImage("1_3");

						this.sprites = new Sprite[2];
						this.sprites[0] = new Sprite(this.itemImages[0], 1);

						this.arrowSprite = new Sprite(this.auxImageB, 36);
						for (int j = 0; j < 36; j++) {
							// 36 tiles of 29 pixels in a 6-wide grid. Tile j=7 starts at x 29, y
							// 29, and the grid covers 174x174.
							this.arrowSprite.frameRects[j][0] = (j % 6 * 29);
							this.arrowSprite.frameRects[j][1] = (j / 6 * 29);
							this.arrowSprite.frameRects[j][2] = 29;
							this.arrowSprite.frameRects[j][3] = 29;
						}
						// The last index of the 6x6 board.
						this.boardSize = 5;
						this.boardDim = 5;
					} catch (Exception e) {
					}
				}
			}
		} else {
			// Stages 4 and 5 are tested by separate ifs inside this else. Any stage value above 3
			// that is neither 4 nor 5 loads nothing.
			if (this.stage == 4) {
				if (this.canSelect) {
					this.backgroundImage = loadImage("gameback4");
					this.sideImage = loadImage("npc4");
				} else {
					this.bobImage = loadImage("bob4");
					try {
						this.bobSprite = new Sprite(this.bobImage, 3);
					} catch (Exception e) {
					}
					this.bobSprite.visible = false;
					// Stage 4 bob frames are 16, 24 and 28 wide, starting at 0, 16 and 40.
					this.bobSprite.frameRects[0][0] = 0;
					this.bobSprite.frameRects[0][2] = 16;
					this.bobSprite.frameRects[1][0] = 16;
					this.bobSprite.frameRects[1][2] = 24;
					this.bobSprite.frameRects[2][0] = 40;
					this.bobSprite.frameRects[2][2] = 28;
					if (this.cursorRow == 1) {
						this.itemImages = new Image[10];
						this.itemImages[0] = loadImage("4_10");
						// This slot takes its picture from the stage-2 set ("2_22"), as does slot
						// 10 in row 2.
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
							this.statusSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++)
								this.sprites[r].spareB = 2;
						} catch (Exception e) {
						}

					} else if (this.cursorRow == 2) {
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

							this.statusSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++) {
								this.sprites[r].spareB = 2;
							}
						} catch (Exception e) {
						}

					} else if (this.cursorRow == 3) {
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

							this.statusSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++) {
								this.sprites[r].spareB = 2;
							}
						} catch (Exception e) {
						}

					} else if (this.cursorRow == 4) {
						this.itemImages = new Image[10];

						this.itemImages[0] = loadImage("4_6");
						this.itemImages[1] = loadImage("4_9");
						this.itemImages[2] = loadImage("4_12");
						// Slots are filled out of index order, but all ten are set before any
						// sprite is built.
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
							this.statusSprite.spareF = 1;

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
							this.auxImageB = loadImage("tmpback4");
						}
						this.remaining = 10;

						this.board = new int[6][6];
						r = 1;
						for (int c = 0; c < 6; c++)
							for (int j = 0; j < 6; j++) {
								this.board[c][j] = (r++);
							}
						// Row 0 is reassigned last, to 1 7 13 19 25 31. Rows 1 to 5 hold the
						// remaining values as listed, each cell set once.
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
								// Same 29-pixel, 6-wide cut as stage 3.
								this.arrowSprite.frameRects[j][1] = (j / 6 * 29);
								this.arrowSprite.frameRects[j][2] = 29;
								this.arrowSprite.frameRects[j][3] = 29;
							}
							this.boardSize = 5;
							this.boardDim = 5;
						} catch (Exception e) {
						}
					}
				}
			}

			if (this.stage == 5) {
				if (this.canSelect) {
					this.backgroundImage = loadImage("gameback5");
					this.sideImage = loadImage("npc5");
				} else {
					this.bobImage = loadImage("bob5");
					try {
						this.bobSprite = new Sprite(this.bobImage, 3);
					} catch (Exception e) {
					}
					this.bobSprite.visible = false;
					// Stage 5 reuses the stage-2 bob frame widths of 19, 22 and 32.
					this.bobSprite.frameRects[0][0] = 0;
					this.bobSprite.frameRects[0][2] = 19;
					this.bobSprite.frameRects[1][0] = 19;
					this.bobSprite.frameRects[1][2] = 22;
					this.bobSprite.frameRects[2][0] = 41;
					this.bobSprite.frameRects[2][2] = 32;
					if (this.cursorRow == 1) {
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
							this.statusSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++)
								this.sprites[r].spareB = 2;
						} catch (Exception e) {
						}

					} else if (this.cursorRow == 2) {
						this.itemImages = new Image[15];
						this.itemImages[0] = loadImage("5_8");
						this.itemImages[1] = loadImage("5_14");

						// Slots 2 to 9 are left null. The ten sprites use only slots 0 and 1, five
						// each.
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
							this.statusSprite.spareF = 1;
							for (r = 0; r < this.sprites.length; r++)
								this.sprites[r].spareB = 2;
						} catch (Exception e) {
						}

					} else {
						// Row 3 and higher for stage 5 sit in this else. Any row value other than
						// 3, 4 or 5 loads nothing.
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
								this.statusSprite.spareF = 1;
								for (r = 0; r < this.sprites.length; r++) {
									this.sprites[r].spareB = 2;
								}
							} catch (Exception e) {
							}

						} else if (this.cursorRow == 4) {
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
								this.statusSprite.spareF = 1;
								// kuang2 is loaded last, after all ten stage-5 row-4 items are
								// placed.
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
								this.auxImageB = loadImage("tmpback5");
							}
							this.remaining = 10;

							// Stage 5 uses an 8x8 board. The top-left 6x6 block repeats the
							// stage-3 layout (board[i][j] = 6*j + 6 - i). The remaining 28 cells
							// hold 37 to 64 in row-major order.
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

							// Columns 6 and 7 of rows 0 to 5 take 37 to 48 in pairs. Rows 6 and 7
							// then take 49 to 64 straight across.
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
							this.board[7][5] = 62;
							this.board[7][6] = 63;
							this.board[7][7] = 64;
							try {
								this.itemImages = new Image[2];
								this.itemImages[0] = loadImage("1_3");

								this.sprites = new Sprite[2];
								// As in the other board levels, only sprites[0] is built from the
								// "1_3" image.
								this.sprites[0] = new Sprite(this.itemImages[0],
										1);

								this.arrowSprite = new Sprite(this.auxImageB, 64);
								for (int j = 0; j < 64; j++) {
									// 64 tiles of 22 pixels in an 8-wide grid. Tile j=9 starts at
									// x 22, y 22, and the grid covers 176x176 like the 4x4 cut.
									this.arrowSprite.frameRects[j][0] = (j % 8 * 22);
									this.arrowSprite.frameRects[j][1] = (j / 8 * 22);
									this.arrowSprite.frameRects[j][2] = 22;
									this.arrowSprite.frameRects[j][3] = 22;
								}
								// The last index of the 8x8 board.
								this.boardSize = 7;
								this.boardDim = 7;
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}
}
