import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class MainCanvas extends FullCanvas implements Runnable {
	public static int screenWidth;
	public static int screenHeight;
	private static int byteCounter;
	private static final Font smallFont;
	static {
		smallFont = Font.getFont(0, 0, 8);
	}
	private Image frameImage2;
	private Image anyKeyImage;
	private Image backgroundImage2;
	private int tick = 0;
	private String[] textLines;
	private int stage = 1;
	private boolean canSelect = true;
	private int scrollOffset;
	private boolean canInput = true;
	private boolean hintLocked = false;
	private boolean frameShow = false;
	private Image backImage;
	private Image backgroundImage;
	private Image sideImage;
	private Image bottomImage;
	private Image bonusImage;
	private Sprite timerDisplay;
	private Image hudImage;
	private Sprite scoreDisplay;
	private Image dialogImage;
	private Image progressBar;
	private Image topImage;
	private Image boardImage;
	private Image keyImageB;
	private Image auxImageA;
	private Image auxImageB;
	private Image arrowImage;
	private Sprite resultSprite;
	private Image endingImage;
	private Sprite cursorSprite;
	private Image[] itemImages;
	private Sprite[] sprites;
	private boolean barFull;
	private int barWidth;
	private Image cacheImageA;
	private Image cacheImageB;
	private Image cacheImageC;
	private int phase2 = 0;
	private int remaining;
	private int timer;
	private int resultState;
	private Image backgroundImage3;
	public Graphics graphics;
	private Player music = null;
	private boolean flagLong = false;

	private void paintFrame(Graphics graphics) {
		if (backgroundImage != null) {
			graphics.drawImage(backgroundImage, 0,
					screenHeight - backgroundImage.getHeight(), 0);
			// The ending states are checked first, so once a win or loss is reached the countdown
			// and win checks below no longer run for that frame.
			if (resultState == 1) {
				// the ending image holds two frames side by side
				this.graphics
						.drawRegion(endingImage, tick % 10 < 5 ? 0 : 100, 0,
								100, 82, 0, (screenWidth - endingImage.getWidth() / 2) / 2,
								(screenHeight - endingImage.getHeight()) / 2, 0);
				// Both ending branches restart tick at 0 when they begin, so the reload happens
				// about 30 ticks after the ending appears.
				if (tick % 50 == 30) {
					backImage = null;
					// clearImages also sets canSelect back to true, so after the reload the next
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
					// Only the loss ending clears resultState here. After a win, resultState keeps
					// the value 1.
					resultState = 0;
					loadImages();
					phase2 = 2;
				}
			} else {
				// The timer only counts down during play (canSelect false), by 1 every 6 ticks.
				// For example, a timer of 120 runs out after 720 ticks.
				if (!canSelect && tick % 6 == 5) {
					timer--;
				}
				// The loss check comes before the win check, so if both hold in the same frame,
				// the loss is shown.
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

			// tick wraps at 5000 so it never overflows. The modulo cadences that use it restart at
			// that point.
			tick++;
			tick %= 5000;
		}
		if (canSelect) {
			if (bottomImage != null) {
				graphics.drawImage(bottomImage,
						(screenWidth - bottomImage.getWidth()) / 2, screenHeight
								- bottomImage.getHeight(), 0);
			}
			if (sideImage != null) {
				if (stage == 1) {

					// Each side image is placed just above bottomImage, so bottomImage must
					// already be loaded whenever sideImage is.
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
					// makes the next paint rebuild them for the current stage and hint mode.
					if (textLines == null) {
						String text;
						if (stage == 1) {
							if (hintLocked)
								text = (scrollOffset = 0) != 0 ? null : "请帮忙找出屋内的十只玩具熊";
							else
								text = "我是宜兰村最棒的厨师,拥有天下第一的厨艺.明天就是狂欢节了,可是我整天忙着准备食物了,还有很多事情我没有准备好~"
										+ "...请帮忙找出屋内的十只玩具熊";
						} else if (stage == 2) {
							if (hintLocked)
								text = (scrollOffset = 0) != 0 ? null
										: "请你帮助我找出屋子里所有的酒瓶";
							else
								text = "我是宜兰村最出色的木匠,最近我一直在维修村里的房屋.请你帮助我一起维修吧。"
										+ ".请你帮助我找出屋子里所有的酒瓶";
						} else if (stage == 3) {
							if (hintLocked)
								text = (scrollOffset = 0) != 0 ? null : "请找出屋子里所有的汤勺";
							else
								text = "我叫马丽,麻烦你帮助我整理一下我的房间,不是很麻烦。请找出屋子里所有的汤勺";
						} else if (stage == 4) {
							if (hintLocked)
								text = (scrollOffset = 0) != 0 ? null : "请找出屋子里所有的骰子";
							else
								text = "我叫迈克,是村子中最活跃的人,你要是想帮我把家中收拾干净,可没那么容易..请找出屋子里所有的骰子";
						} else if (stage == 5) {
							if (hintLocked)
								text = (scrollOffset = 0) != 0 ? null : "请找出屋子里所有的魔方";
							else
								text = "你好,我是丽莎.我的房间真是太乱了.在我妈妈回来之前希望您能帮我收拾干净.请找出屋子里所有的魔方";
						} else {
							// Stages outside 1 to 5 get an empty text.
							text = "";
						}
						// The text is wrapped to the screen width minus 88 pixels, using the small
						// font.
						textLines = wrapText(text, screenWidth - 88, smallFont);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				this.graphics.setColor(50, 50, 0);
				// two lines of the intro text are shown at a time
				for (int i = 0; i < 2; i++) {
					// Running past the last line of the full intro starts play: canSelect turns
					// false and the level is set up. In hint mode, drawing simply stops, and play
					// does not begin from here.
					if (i + scrollOffset >= textLines.length && !hintLocked) {
						canSelect = false;
						initLevel();
						break;
					} else if (i + scrollOffset >= textLines.length
							&& hintLocked) {
						break;
					}
					// This line uses the field this.graphics, while other draws use the method
					// parameter. Both must refer to the same target for the layers to stack.
					this.graphics.drawString(textLines[i + scrollOffset], 6,
							screenHeight - bottomImage.getHeight() + i
									* (smallFont.getHeight() + 6) + 10, 0);
				}
				// The intro advances one line every 30 ticks, and never in hint mode.
				if (tick % 30 == 29 && !hintLocked) {
					scrollOffset++;
				}
			}
		} else {
			if (stage == 1) {
				// In play, sprites are painted first, so the item images appear on top of them.
				for (int i = 0; i < sprites.length; i++) {
					if (sprites[i] != null) {
						sprites[i].paint(this.graphics);
					}
				}
				// Item positions are offsets from the top of the background image, which is
				// bottom-aligned, so they follow it on any screen height. Index 0 is never drawn
				// here. A slot set to null is skipped.
				if (itemImages[1] != null) {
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
				// Each stage uses its own fixed coordinates for items 1 to 9.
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

		if (topImage != null) {
			graphics.drawImage(topImage, (screenWidth - topImage.getWidth()) / 2,
					0, 0);
		}
		if (timerDisplay != null) {
			// three digits of the remaining time
			int i = timer / 100, j = timer / 10 % 10, k = timer % 10;
			timerDisplay.frame = 12;
			// Each digit value is written to y before its paint call, and the same object is
			// reused for all three digits.
			timerDisplay.y = i;
			timerDisplay.x = 83;
			timerDisplay.paint(graphics);
			timerDisplay.y = j;
			timerDisplay.x = 94;
			timerDisplay.paint(graphics);
			timerDisplay.y = k;
			timerDisplay.x = 105;
			timerDisplay.paint(graphics);
		}
		if (scoreDisplay != null) {
			// two digits of the items still to find
			int i = remaining % 10;
			int j = remaining / 10;
			scoreDisplay.frame = 12;
			scoreDisplay.y = j;
			scoreDisplay.x = 23;
			scoreDisplay.paint(graphics);

			scoreDisplay.y = i;
			scoreDisplay.x = 34;
			scoreDisplay.paint(graphics);
		}

		if (progressBar != null) {
			if (barFull)
				graphics.drawImage(progressBar, 138, 10, 0);
			else {
				graphics.setColor(90, 140, 240);

				// The bar grows by 1 pixel every 4 ticks. It reaches 101 pixels after about 404
				// ticks, then the full image replaces it.
				if (tick % 4 == 1) {
					barWidth++;
				}
				graphics.fillRect(133, 7, barWidth, 23);
				// barWidth is reset to 0 here, but it only grows again if barFull is cleared
				// elsewhere.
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
	 * This drops the references to the per-level items, sprites and caches. The array lengths stay
	 * the same, so the paint loops still work on the null slots.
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
	 * This resets canSelect as well as dropping the images, which returns the screen to the intro
	 * text path.
	 */
	private void clearImages() {
		frameImage2 = null;
		backgroundImage = null;
		sideImage = null;
		bottomImage = null;
		bonusImage = null;
		timerDisplay = null;
		hudImage = null;
		scoreDisplay = null;
		progressBar = null;
		topImage = null;
		arrowImage = null;
		endingImage = null;
		resultSprite = null;
		canSelect = true;
		boardImage = null;
		keyImageB = null;
		auxImageB = null;
		auxImageA = null;
	}

	/**
	 * This clears a different set of images from clearImages. backgroundImage, frameImage2 and
	 * auxImageA are dropped by both methods.
	 */
	private void clearBackground() {
		backgroundImage = null;
		anyKeyImage = null;
		backgroundImage2 = null;
		backgroundImage3 = null;
		frameImage2 = null;
		dialogImage = null;
		auxImageA = null;
	}
}
