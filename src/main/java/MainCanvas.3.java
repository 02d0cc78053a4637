import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MainCanvas extends FullCanvas implements Runnable {

	public static int screenWidth;
	public static int screenHeight;
	private static int keyUp;
	private static int keyDown;
	private static int keyLeft;
	private static int keyRight;
	private static int byteCounter;
	private static int keySelect;
	private static int keyBack;
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private boolean playing = true;
	private boolean isActive;
	private int tick = 0;
	private String[] textLines; // 帮助文本的分行结果
	private int stage = 1;
	private int cursorRow = 1;
	private boolean canSelect = true;
	private byte phase;
	private int bonus;
	private int menuIndex2;
	private int scrollOffset;
	private boolean canInput = true;
	private boolean hintLocked = false; // 游戏中的暂停菜单是否打开
	private boolean finished = false;
	private int menuIndex = 1;
	private int[] columnLimits;
	private int boardSize;
	private int boardDim;
	private int[][] board;
	private Image backgroundImage;
	private Sprite sprite;
	private Sprite otherSprite;
	private Sprite arrowSprite; // 游戏进行中的箭头
	private Sprite cursorSprite;
	private Image arrowImage;
	private Image[] images;
	private int barWidth;
	private int phase2 = 0;
	private int resultState;
	private int offsetY;
	private int savedY;
	public Graphics screenGraphics;
	public static boolean isRunning = true;
	private boolean musicPaused;
	private InputStream midiStream = null;
	private int musicState;
	private Player music = null;
	private boolean confirmingExit;
	private boolean exitRequested;
	private int idleTicks = 0;

	private void handleKey(int keyCode) {

		if (hintLocked) {
		} else {
			if (phase2 == 0) {
				// idleTicks must pass 48 before the select key counts. A select press then clears
				// canSelect, and releaseMove restores it on key release.
				if ((keyCode == byteCounter || keyCode == 53) && idleTicks > 48) {
					canSelect = false;
				}
			}

			if (phase2 == 2) {
				if (keyCode == byteCounter || keyCode == keySelect) {
					clearBackground();
					textLines = null;
					canSelect = true;
					tick = 0;
					scrollOffset = 0;
					initLevel();
					idleTicks = 0;
					// Entering play sets phase2 to cursorRow+2, so row 1 gives 3 and row 5 gives
					// 7. Only phase2 7 uses the sliding board; the lower values drive the arrow
					// sprite.
					phase2 = cursorRow + 2;
					resultState = 0;
					barFull = true;

				} else if (keyCode == keyRight || keyCode == 54) {
					stage++;
					// Stages wrap between 1 and columnLimits[5]. The stage is 1-based while
					// columnLimits is read at stage-1.
					if (stage == columnLimits[5] + 1) {
						stage = 1;
					}
					// cursorRow is clamped to at most 5 rows. columnLimits[stage-1]+1 is the
					// number of selectable rows for this stage; for example, a limit of 2 gives
					// rows 1–3, and a limit of 7 still gives 5.
					if (columnLimits[stage - 1] + 1 > 5) {
						cursorRow = 5;
					} else if (columnLimits[stage - 1] + 1 <= 5) {
						cursorRow = columnLimits[stage - 1] + 1;
					}
				} else if (keyCode == keyLeft || keyCode == 52) {
					stage--;
					if (stage == 0) {
						stage = columnLimits[5];
					}
					if (columnLimits[stage - 1] + 1 > 5) {
						cursorRow = 5;
					} else if (columnLimits[stage - 1] + 1 <= 5) {
						cursorRow = columnLimits[stage - 1] + 1;
					}

				} else if (keyCode == keyUp || keyCode == 50) {
					cursorRow--;
					if (cursorRow == 0) {
						if (columnLimits[stage - 1] + 1 > 5) {
							cursorRow = 5;
						} else if (columnLimits[stage - 1] + 1 <= 5) {
							cursorRow = columnLimits[stage - 1] + 1;
						}
					}
				} else if (keyCode == keyDown || keyCode == 56) {
					cursorRow++;
					// Moving down wraps to row 1 after the last row, which is
					// columnLimits[stage-1]+1, or after row 5. With a limit of 2 the cursor goes
					// 1, 2, 3, then back to 1.
					if (columnLimits[stage - 1] == cursorRow - 2
							|| cursorRow == 6) {
						cursorRow = 1;
					}

				}
			} else if (phase2 >= 3) {

				if (canSelect && (keyCode == byteCounter || keyCode == 53)) {
					if (phase2 == 3) {
						this.scrollOffset += 1;
					}
				} else if (keyCode != 53 && keyCode != byteCounter) {
					if (keyCode == keyRight || keyCode == 54) {
						if (phase2 == 7) {
							if (this.boardSize != 0) {
								if (this.stage <= 2) {
									// Moving the gap right swaps it with the cell on its left and
									// refills that cell with the empty marker, 16, 36 or 64 by
									// stage. The marker tracks board size: stages 1–2 use a 4-wide
									// board (16 cells), 3–4 a 6-wide (36) and 5+ an 8-wide (64).
									// boardSize 0 is the left edge, so nothing moves there.
									this.board[this.boardDim][this.boardSize] = this.board[this.boardDim][this.boardSize - 1];
									this.board[this.boardDim][this.boardSize - 1] = 16;
									this.boardSize--;
								} else if (this.stage <= 4) {
									this.board[this.boardDim][this.boardSize] = this.board[this.boardDim][this.boardSize - 1];
									this.board[this.boardDim][this.boardSize - 1] = 36;
									this.boardSize--;
								} else {
									this.board[this.boardDim][this.boardSize] = this.board[this.boardDim][this.boardSize - 1];
									this.board[this.boardDim][this.boardSize - 1] = 64;
									this.boardSize--;
								}
							}
							checkCollisions();
						} else if (arrowSprite != null && this.arrowSprite.visible) {
							this.arrowSprite.dx = 5;
						}

					} else if (keyCode == keyLeft || keyCode == 52) {
						if (phase2 == 7) {
							if (this.stage <= 2) {
								if (this.boardSize != 3) {
									// The upper bound matches the board width minus one: 3, 5 or 7
									// for the three stage bands. Keep these limits in step with
									// the markers written below, or the index runs past the row.
									this.board[this.boardDim][this.boardSize] = this.board[this.boardDim][this.boardSize + 1];
									this.board[this.boardDim][this.boardSize + 1] = 16;
									this.boardSize++;
								}
							} else if (this.stage <= 4) {
								if (this.boardSize != 5) {
									this.board[this.boardDim][this.boardSize] = this.board[this.boardDim][this.boardSize + 1];
									this.board[this.boardDim][this.boardSize + 1] = 36;
									this.boardSize++;
								}
							} else {
								if (this.boardSize != 7) {
									this.board[this.boardDim][this.boardSize] = this.board[this.boardDim][this.boardSize + 1];
									this.board[this.boardDim][this.boardSize + 1] = 64;
									this.boardSize++;
								}
							}
							checkCollisions();
						} else if (arrowSprite != null && arrowSprite.visible) {
							arrowSprite.dx = -5;
						}

					} else if (keyCode == keyUp || keyCode == 50) {
						if (phase2 == 7) {
							if (stage <= 2) {
								if (boardDim != 3) {

									// boardDim is the row index and boardSize the column index of
									// the gap. Up pulls from row boardDim+1, so boardDim is capped
									// at 3, 5 or 7 just like the column.
									board[boardDim][boardSize] = board[boardDim + 1][boardSize];
									board[boardDim + 1][boardSize] = 16;
									boardDim++;
								}
							} else if (stage <= 4) {
								if (boardDim != 5) {

									board[boardDim][boardSize] = board[boardDim + 1][boardSize];
									board[boardDim + 1][boardSize] = 36;
									boardDim++;
								}
							} else {
								if (boardDim != 7) {

									board[boardDim][boardSize] = board[boardDim + 1][boardSize];
									board[boardDim + 1][boardSize] = 64;
									boardDim++;
								}
							}

							checkCollisions();
						} else if (arrowSprite != null && arrowSprite.visible) {
							arrowSprite.dy = -5;
						}

					} else if (keyCode == keyDown || keyCode == 56) {
						if (phase2 == 7) {
							if (boardDim != 0) {
								if (stage <= 2) {
									board[boardDim][boardSize] = board[boardDim - 1][boardSize];
									board[boardDim - 1][boardSize] = 16;
									boardDim--;
								} else if (stage <= 4) {
									board[boardDim][boardSize] = board[boardDim - 1][boardSize];
									board[boardDim - 1][boardSize] = 36;
									boardDim--;
								} else {
									board[boardDim][boardSize] = board[boardDim - 1][boardSize];
									board[boardDim - 1][boardSize] = 64;
									boardDim--;
								}
							}
							checkCollisions();
						} else if (arrowSprite != null && arrowSprite.visible) {
							arrowSprite.dy = 5;
						}

					}
				} else if (arrowSprite != null && arrowSprite.visible
						&& cursorSprite != null && !cursorSprite.visible) {
					// The select key with the cursor sprite hidden probes with the arrow. A hit
					// inside x 135–150 and y 10–30 while barFull is set consumes it: it calls
					// focusFirstSprite and resets barWidth to 0.
					arrowSprite.frame = 1;
					checkCollisions();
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
		if (hintLocked) {
			// In the pause menu, up and down cycle menuIndex through 1–5 with wraparound. When a
			// submenu is open (finished is true), the same keys instead toggle music on entry 2 or
			// scroll the help text on entry 4.
			if (keyCode == keyDown || keyCode == 56) {

				if (!this.finished) {
					if (menuIndex == 5) {
						menuIndex = 1;
					} else {
						menuIndex++;
					}
				} else {
					if (menuIndex == 2) {
						this.musicPaused = !this.musicPaused;
					}
					if (menuIndex == 4) {
						this.scrollOffset += 1;
					}
				}
			} else if (keyCode == keyUp || keyCode == 50) {
				if (!this.finished) {
					if (menuIndex == 1) {
						menuIndex = 5;
					} else {
						menuIndex -= 1;
					}
				} else {
					if (menuIndex == 2) {
						this.musicPaused = !this.musicPaused;
					}
					if (menuIndex == 4) {
						this.scrollOffset -= 1;
					}
				}
			} else if ((keyCode == byteCounter || keyCode == 53)
					|| keyCode == keyBack) {
				// Entry 1 resumes play and restores the arrow. Entries 2–4 open a submenu, with
				// entry 4 clearing the text so it is wrapped again. Entry 5 requests exit. Any
				// confirm press inside a submenu closes the whole menu and resumes play.
				if (!this.finished) {
					if (menuIndex == 1) {
						hintLocked = false;
						randomizeTiles();

						if (arrowSprite != null) {
							arrowSprite.x = offsetY;
							arrowSprite.y = savedY;
						}
					} else if (menuIndex == 2) {
						randomizeTiles();
						this.finished = true;
					} else if (menuIndex == 3) {
						randomizeTiles();
						this.finished = true;
						canSelect = true;
					} else if (menuIndex == 4) {
						randomizeTiles();
						this.scrollOffset = 0;
						this.finished = true;
						this.textLines = null;
					} else if (menuIndex == 5) {
						exitRequested = true;
					} else if (menuIndex == 6) {
					}
				} else {
					this.finished = false;
					this.hintLocked = false;
					this.canSelect = false;
					randomizeTiles();
					if (arrowSprite != null) {
						arrowSprite.x = offsetY;
						arrowSprite.y = savedY;
					}
				}
			}
		}
		// Star or back opens the pause menu only in play, outside result states 1 and 2, and only
		// when neither the menu nor canSelect is active. The arrow position is saved here so that
		// closing the menu can put it back.
		if (phase2 >= 3
				&& (keyCode == KEY_STAR || keyCode == keyBack)
				&& this.resultState != 1 && this.resultState != 2
				&& !this.canSelect && !this.hintLocked) {
			textLines = null;
			if (arrowSprite != null) {
				offsetY = arrowSprite.x;
				savedY = arrowSprite.y;
			}
			this.hintLocked = true;
			menuIndex = 1;
			textLines = null;
		}
	}

	private void loadImages() {
		anyKeyImage = null;
		backgroundImage2 = null;

		this.backgroundImage = loadImage("selectback");
		this.anyKeyImage = loadImage("select");
		this.backgroundImage2 = loadImage("deng");
		this.backgroundImage3 = loadImage("select_");
		this.frameImage2 = loadImage("shuo");
		this.arrowImage = loadImage("arrow");

		try {
			this.arrowSprite = new Sprite(arrowImage, 2);
			this.arrowSprite.x = screenWidth / 2;
			this.arrowSprite.y = screenHeight / 2;
			this.arrowSprite.boxWidth = 5;
			this.arrowSprite.boxHeight = 5;
		} catch (Exception e) {
		}
	}

	/**
	 * Key releases are handled only in phase 2, and not at all while canInput is false.
	 */
	public void keyReleased(int keyCode) {
		// 若不允许输入则直接返回
		if (!canInput) {
			return;
		}

		// 按键释放处理，仅在状态2时处理
		switch (phase) {
		case 2:
			releaseMove(keyCode);
			break;
		default:
			break;
		}
	}

	private void releaseMove(int keyCode) {

		// Releasing any key stops the arrow, because the press handlers set a constant velocity of
		// ±5 that would otherwise keep moving it.
		if (arrowSprite != null && this.arrowSprite.visible) {
			arrowSprite.dx = 0;
			arrowSprite.dy = 0;
		}
		if (phase2 == 0 && idleTicks > 48) {
			canSelect = true;
		}
	}

	public void run() {

		long maxTime = 0;
		long now = 0;
		// The loop aims for a 100 ms frame. If the work takes 30 ms it sleeps 70 ms; if it
		// overruns, it does not sleep at all.
		while (isRunning) {
			now = System.currentTimeMillis();

			if (!isActive) {
				repaint();
				serviceRepaints();
			}

			// Music is adjusted only while the canvas is visible. A false musicPaused stops the
			// player and a true one keeps it playing, so musicPaused acts as the music-on flag.
			if (!hidden) {
				if (!musicPaused) {
					stopMusicPlayer();
				} else {
					playLogoMusic();
				}
			}
			maxTime = System.currentTimeMillis();

			try {
				Thread.sleep((100L > (maxTime - now) ? (100L - (maxTime - now)) : 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	GameMenu menu;
	private boolean barFull;

	/**
	 * Resource names are given without the leading slash or the extension, so "arrow" loads
	 * "/arrow.png". Any failure returns null, and drawing code that uses the result without a
	 * check will throw.
	 */
	private Image loadImage(String imagePath) {
		try {
			return Image
					.createImage(String.valueOf(new StringBuffer("/").append(
							imagePath).append(".png")));
		} catch (Exception e) {
			return null;
		}
	}
	
	private boolean hidden;

	private void drawIntroScene(Graphics graphics) {
		if (this.menu == null) {
			this.menu = new GameMenu();
		}

		graphics.setColor(0, 0, 0);// 黑色背景填充
		graphics.fillRect(0, 0, screenWidth ,screenHeight);// 黑色背景

		
		this.menu.paint(graphics);// 渲染主菜单

		// The fade lasts 16 frames before the menu is treated as settled.
		if (GameMenu.menuFading) {
			if (sceneTicks < 15) {
				sceneTicks++;
			} else {
				GameMenu.menuFading = false;
				sceneTicks = 0;
			}
		}

		if (!GameMenu.menuReady && GameMenu.menuTimer < 33)
			GameMenu.menuTimer++;

		// Once menuTimer reaches 33, 31 more frames pass. The intro images and the menu are then
		// released, the phase advances, and selectLevel(0) closes the player so the logo music
		// restarts from state 0.
		if (GameMenu.menuTimer >= 33) {
			if (sceneTicks < 30) {
				sceneTicks++;
			} else {
				GameMenu.menuActive = false;
				bonus = 0;
				backgroundImage3 = null;
				anyKeyImage = null;
				menu = null; // 销毁当前菜单

				phase++;
				selectLevel(0);
			}
		}
	}

	private Image backgroundImage3;
	private Image anyKeyImage; // “任意键”提示文字
	private int sceneTicks;
	private Image backgroundImage2; 
	private Image frameImage2;

	/**
	 * The guard stops a second hide from stopping the player again.
	 */
	protected void hideNotify() {
		if (!this.hidden) {
			this.hidden = true;
			stopMusicPlayer();
		}
	}

	private void playLogoMusic() {
		try {
			switch (this.musicState) {
			case 0:
				if (this.music == null) {
					this.midiStream = (getClass()).getResourceAsStream("/logo/logo.mid");
					this.music = Manager.createPlayer(this.midiStream,	"audio/midi");
				}
				this.music.setLoopCount(-1);
				this.music.realize();
				this.music.prefetch();
				this.music.start();
				break;
			case 2:
				playMusic(1);

				// 400 即 Player.STARTED
				if (this.musicState == 2 && this.music.getState() != 400) {
					selectLevel(3);
				}
				break;
			default:
				break;
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * This creates a player only when none exists, so calling it again while a tune is playing
	 * does nothing.
	 */
	private void playMusic(int loopCount) {
		try {
			if (this.music == null) {
				this.midiStream = (getClass()).getResourceAsStream("/logo/sount.mid");
				this.music = Manager.createPlayer(this.midiStream,"audio/midi");
				this.music.realize();
				this.music.setLoopCount(loopCount);
				this.music.start();
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Any existing player is closed before the state changes, so the next playLogoMusic call
	 * builds a fresh one for that state.
	 */
	private void selectLevel(int stage) {
		try {
			if (this.music != null) {
				this.music.close();
				this.music = null;
			}
		} catch (Exception exception) {
		}
		this.musicState = stage;
	}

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
	 * The link is opened, then records are saved and music stopped before the MIDlet exits. Any
	 * exception skips the remaining steps.
	 */
	public void openWebsite() {
		String str ="http://portal.example/gamecms/go/jpgd";

		try {
			TheMIDlet.openLink(str);

			saveRecords();
			if (this.musicPaused) {
				this.musicPaused = false;
				stopMusicPlayer();
			}

			TheMIDlet.exit();
		} catch (Exception e) {
		}
	}

	private Image outImage;
	private Image buttonsImage;
	private Image lastImage;

	private void drawExitPrompt(Graphics graphics) {
		
		if (buttonsImage == null) {
			buttonsImage = loadImage("logo/exit");
		}
		if (!this.confirmingExit) {
			if (lastImage == null) {
				lastImage = loadImage("logo/last");
			}
			graphics.drawImage(lastImage, (screenWidth - lastImage.getWidth()) / 2, (screenHeight - lastImage.getHeight()) / 2, 0);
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
	 * Only acts while menuIndex2 is 4. The first screen's select key goes back to the main view
	 * (menuIndex2 0) and drops the three cached prompt images so they reload next time. Its back
	 * key switches to the confirmation screen instead.
	 */
	private void handleExitKey(int keyCode) {
		if (this.menuIndex2 == 4) {
			if (!this.confirmingExit) {
				if (keyCode == keySelect) {
					textLines =null;
					this.menuIndex2 = 0;
					this.playing = !this.playing;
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

			if (this.confirmingExit) {
				if (keyCode == keySelect) {
					openWebsite();
				}

				if (keyCode == keyBack) {
					isRunning = false;
					try {
						saveRecords();
						if (this.musicPaused) {
							this.musicPaused = false;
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

	private void drawReturnPrompt(Graphics graphics) {
		graphics.setColor(98,98,98);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		
		graphics.setColor(255, 255, 255);
		graphics.drawString("是否返回主菜单", (screenWidth - smallFont.stringWidth("是否返回主菜单")) / 2,	(screenHeight - smallFont.getHeight()) / 2, 0); 
		graphics.drawString("是", 3, screenHeight - smallFont.getHeight()-4, 0);
		graphics.drawString("否", screenWidth - smallFont.stringWidth("否")-3, screenHeight - smallFont.getHeight()-4, 0);

	}
	
	private void drawScreen(Graphics graphics) {
		graphics.setColor(7,11,20);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	
		if (this.menuIndex2 == 0) {
			if (bonus < 600) {
				if (null == backgroundImage2) {
					backgroundImage2 = loadImage("LOGO");			
				}
				if (anyKeyImage == null) {
					anyKeyImage = loadImage("anykey");
				}
				if (frameImage2 == null) {
					frameImage2 = loadImage("logo_word");
				}
				
				graphics.drawImage(backgroundImage2,(screenWidth-backgroundImage2.getWidth())/2, (screenHeight-backgroundImage2.getHeight())/2, 0);
				// frameImage2 holds two 215-pixel-wide frames side by side. The frame alternates
				// every 5 ticks of bonus (0–4 use the first, 5–9 the second), and the x position
				// centres half of the image width.
				graphics.drawRegion(frameImage2, bonus % 10 < 5 ? 0 : 216, 0,  bonus % 10 < 5 ? 215 : 215, 160, 0,
						(screenWidth - (frameImage2.getWidth() / 2)) / 2,
						(screenHeight - frameImage2.getHeight()) / 2 - 30,
						0);
				 // The "any key" prompt blinks: it shows for 8 of every 10 frames. The logo stays
				 // up until bonus reaches 600 frames, then the menu is drawn instead.
				 if (bonus % 10 <= 7) {
					screenGraphics.drawImage(anyKeyImage, (screenWidth - anyKeyImage.getWidth()) / 2, screenHeight - anyKeyImage.getHeight() - 40, 0);
				 }
				 bonus++; 
			} else {
				drawMenu(graphics);
			}
		} else if (this.menuIndex2 == 1) {
			drawHelp(graphics);
		}

		else if (this.menuIndex2 == 2) {
			drawSoundSettings(graphics);
		} else if (this.menuIndex2 == 4) {
			drawExitPrompt(graphics);
		}
	}

	private void drawPlaceholder(Graphics graphics) {
	}

	private Image auxImageA; // 帮助界面背景图
	private Image auxImageB;

	private void drawHelp(Graphics graphics) {
		
		if(auxImageA == null){
			auxImageA = loadImage("infback");
		}
		screenGraphics.drawImage(auxImageA, 0, 0, 0);

		try {
			// The help text is wrapped only once and cached in textLines. Setting textLines to
			// null elsewhere forces a rewrap, for example after a scroll reset.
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
				textLines = wrapText(helpText, (MainCanvas.screenWidth - 18), smallFont);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		screenGraphics.setFont(smallFont);
		screenGraphics.setColor(50, 50, 255);
		// The title is drawn four times, offset by one pixel each way in a darker blue, then once
		// on top in a lighter blue, giving an outlined look. Its x position is measured from a
		// different string of the same character count.
		screenGraphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2 + 1, 8, 0);
		screenGraphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2 + 1, 13, 0);
		screenGraphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2 - 1, 8, 0);
		screenGraphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2 - 1, 13, 0);
		screenGraphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2, 9, 0);
		screenGraphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2, 14, 0);
		screenGraphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2, 7, 0);
		screenGraphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2, 12, 0);
		screenGraphics.setColor(150, 150, 255);

		screenGraphics.drawString("帮 助 信 息", screenWidth / 2 - smallFont.stringWidth("关 于 信 息") / 2, 8, 0);
		screenGraphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2, 13, 0);

		// drawScrollList returns the scroll offset, which may be adjusted, and it is stored back
		// so key handlers keep scrolling from a valid position.
		scrollOffset = drawScrollList(textLines, 30, 11,
				scrollOffset, smallFont, true);
	}
}
