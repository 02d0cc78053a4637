import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class MainCanvas extends FullCanvas implements Runnable {
	public static int screenWidth;
	public static int screenHeight;
	private static int globalState;

	private static final Font smallFont = Font.getFont(0, 0, 8);

	private Image backgroundImage3;
	private Image anyKeyImage;
	private Image backgroundImage2;
	private int tick = 0;
	private String[] textLines;
	private int stage = 1;
	private int cursorRow = 1;
	private boolean canSelect = true;
	private int startHeight;
	private boolean canInput = true;
	private boolean finished = false;
	private int menuIndex = 1;
	private int[] columnLimits;
	private Image frameImage2;
	private Image backgroundImage;
	private Sprite arrowSprite;
	private Image dialogImage;
	private Sprite menuSprite;
	private Image backImage;
	private Sprite cursorSprite;
	private Sprite[] tiles;
	private int phase2 = 0;
	private int resultState;
	private int subState;
	public Graphics graphics;
	private Player music = null;
	private boolean mute;
	private boolean flagLong = false;
	private int idleTicks = 0;

	private void paintLevelSelect() {
		if (backgroundImage != null) {
			graphics.drawImage(backgroundImage, (screenWidth - backgroundImage.getWidth()) / 2,
					(screenHeight - backgroundImage.getHeight()) / 2, 0);

		}
		if (dialogImage == null) {
			dialogImage = loadImage("meng");
		}
		// Cases fall through: every mark up to the reached one is drawn
		switch (columnLimits[5]) {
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
		case 1:
			graphics.drawImage(backgroundImage3, 36, 278, 0);
			graphics.drawRegion(anyKeyImage, 43, 3, 56, 37, 0, 31, 40, 0);
			// Blink: the highlight shows on 9 of every 15 frames.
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
		// Deliberate fall-through: a value of 0 draws all four frames, 1 draws three and 3 draws
		// one. A value of 4 or more draws none.
		switch (columnLimits[stage - 1]) {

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
		// Wrap the frame counter so it never overflows. The blink and step checks only need its
		// remainders.
		tick %= 5000;
		// A pending result is applied only when tick % 6 == 5, so a step lands at most once every
		// six frames. Input stays off until then.
		if (resultState == 1 && tick % 6 == 5) {

			// Raise this stage's mark to the row just reached. Marks only ever grow, so replaying
			// a stage never lowers stored progress.
			if (columnLimits[stage - 1] < cursorRow) {
				columnLimits[stage - 1] = cursorRow;
				if (cursorSprite != null) {
					cursorSprite.spareB = 1;
					cursorSprite.visible = true;
					cursorSprite.frame = 0;
					if (cursorRow == 1) {
						cursorSprite.x = 210;
						cursorSprite.y = 101;
					} else if (cursorRow == 2) {
						cursorSprite.x = 210;
						cursorSprite.y = 131;
					} else if (cursorRow == 3) {
						cursorSprite.x = 210;
						cursorSprite.y = 163;
					} else if (cursorRow == 4) {
						cursorSprite.x = 210;
						cursorSprite.y = 193;
					}
				}
			}

			if (cursorRow != 5) {
				cursorRow++;
			} else if (stage == columnLimits[5] && stage != 5) {
				columnLimits[5]++;
				stage = columnLimits[5];
				cursorRow = 1;
			}
			resultState = 0;
			canInput = true;
		}

	}

	private void paintIntro() {
		if (backgroundImage2 == null) {
			backgroundImage2 = loadImage("load_back");
		}
		if (anyKeyImage == null) {
			anyKeyImage = loadImage("load_statu");
		}
				if (backgroundImage2 != null) {
					graphics.drawImage(backgroundImage2, (screenWidth - backgroundImage2.getWidth()) / 2,
							(screenHeight - backgroundImage2.getHeight()) / 2, 0);
				}
				// Progress bar for the first 48 frames
				if (anyKeyImage != null && idleTicks <= 48) {
					graphics.drawRegion(anyKeyImage, 0, 0, 153, 14, 0, (screenWidth - 153) / 2, screenHeight / 2 + 40, 0);
					// The clip grows 5 px per frame, capped at the bar's 143 px. At idleTicks 20
					// the width is 100, and it is full from frame 29 on.
					graphics.setClip((screenWidth - 143) / 2, screenHeight / 2 + 41, 5 * idleTicks > 143 ? 143 : 5 * idleTicks, 14);
					graphics.drawRegion(anyKeyImage, 153, 0, 143, 14, 0, (screenWidth - 143) / 2, screenHeight / 2 + 41, 0);
					// If stage 1 already has saved progress, the story is skipped once the bar
					// finishes.
					if (idleTicks == 48) {
						if (columnLimits[0] != 0) {
							phase2 = 2;
							loadImages();
						}
					}

				}
				// Afterwards the story text scrolls upwards
				if (idleTicks > 48) {
					if (backImage == null) {
						backImage = loadImage("soundset");
					}
					graphics.drawImage(backImage, 0, 0, 0);
					if (textLines == null) {
						try {
							if (textLines == null) {
								textLines = wrapText("\u9edd\u9ed1\u7684\u591c,\u5feb\u4e50\u7684\u98ce,\u660e\u65e5\u5c31\u662f\u671f\u5f85\u5df2\u4e45\u7684\u5b9c\u5170\u72c2\u6b22\u4e86\u3002\u5728\u8fd9\u72c2\u6b22\u524d\u7684\u6700\u540e\u4e00\u591c,\u795e\u79d8\u4e8b\u4ef6\u968f\u4e4b\u964d\u4e34\u3002\u5728\u8fd9\u91cc,\u6d1e\u5bdf\u662f\u60a8\u950b\u5229\u7684\u77db,\u667a\u6167\u662f\u60a8\u524d\u8fdb\u7684\u529b\uff0c\u5348\u591c\u662f\u60a8\u771f\u5b9e\u7684\u8bb0\u5f55\u3002", screenWidth-90, smallFont);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					graphics.setClip(0, 80, screenWidth, 220);
					for (int i = 0; i < textLines.length; i++) {

						// Drawing the line in black at four 1-px offsets before the coloured pass
						// gives the text an outline.
						graphics.setColor(0, 0, 0);
						graphics.drawString(textLines[i], 11, 220 + i * (smallFont.getHeight() + 2) + startHeight, 0);
						graphics.drawString(textLines[i], 9, 220 + i * (smallFont.getHeight() + 2) + startHeight, 0);
						graphics.drawString(textLines[i], 10, 221 + i * (smallFont.getHeight() + 2) + startHeight, 0);
						graphics.drawString(textLines[i], 10, 219 + i * (smallFont.getHeight() + 2) + startHeight, 0);
						graphics.setColor(0xf9, 0xec, 0x61);
						graphics.drawString(textLines[i],10, 220 + i * (smallFont.getHeight() + 2) + startHeight, 0);
					}

					graphics.setClip(0, 0, screenWidth, screenHeight);

					// Scroll 1 px per frame normally, or 10 px per frame once canSelect is false.
					if (canSelect) {

						startHeight--;
					} else {
						startHeight -= 10;
					}
					// The story ends when the last line's top edge scrolls up to y = 90.
					if (219 + (textLines.length - 1) * (smallFont.getHeight() + 2) + startHeight <= 90) {
						backImage = null;
						phase2 = 2;
 						loadImages();
					}

				}
				idleTicks++; 
	}

	/**
	 * Put the cursor on the first tile with a positive spareB, 2 px up and left of it. If no tile
	 * qualifies, the cursor is left as it was.
	 */
	private void focusFirstSprite() {
		for (int idx = 0; idx < tiles.length; idx++) {
			if ((tiles[idx] == null) || (tiles[idx].spareB <= 0))
				continue;
			cursorSprite.x = tiles[idx].x - 2;
			cursorSprite.y = tiles[idx].y - 2;
			cursorSprite.visible = true;
			cursorSprite.frame = 0;
			cursorSprite.spareB = 2;
			break;
		}
	}

	private void onIdle() {
	}

	private void randomizeTiles() {
		frameImage2 = null;
		anyKeyImage = null;
	}

	private void paintExitMenu() {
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
			// Menu rows sit 25 px apart: y = 140 + 25 * (menuIndex - 1). Any other index draws no
			// marker.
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
				rs.setRecord(i + 1, intToBytes(columnLimits[i]), 0, 4);
			}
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

				// Saved values replace columnLimits only when records exist. A new store leaves
				// the array's current values in place.
				for (int i = 0; i < 6; i++) {
					columnLimits[i] = readInt(rs.getRecord(i + 1));

				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Reads a big-endian int as written by intToBytes. Input of any length other than 4 yields 0.
	 */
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

	/**
	 * Produces 4 big-endian bytes, for example 3 becomes 00 00 00 03, matching the 4-byte records.
	 */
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
	public String[] wrapText(String text, int screenWidth, Font arialFont) {
		String[] x = null;
		Vector vector = new Vector();
		int beginIndex = 0;
		int i = 0;
		int count = 0;
		int len = 0;
		int w = screenWidth;
		String sentence = text;
		boolean flag = false;
		len = sentence.length();
		do {
			w = 0;
			beginIndex = i;
			flag = false;
			// Width is summed one character at a time. The character that pushes w past the limit
			// is not included and starts the next line.
			for (; i < len; i++) {
				if (sentence.charAt(i) == '\n') {
					flag = true;
					// Step past '\n' so the next line starts after it. The substring below then
					// drops the newline itself.
					i++;
					break;
				}
				w += arialFont.stringWidth("" + sentence.charAt(i));
				if (w > screenWidth) {
					break;
				}
			}
			count++;
			if (flag) {
				vector.addElement(sentence.substring(beginIndex, i - 1));
			} else
				vector.addElement(sentence.substring(beginIndex, i));
			// Empty text still yields one empty line, because the loop body always runs once.
			if (i >= len) {
				break;
			}
		} while (true);

		// count equals the number of lines added, so copyInto fills the array exactly.
		x = new String[count];
		vector.copyInto(x);

		return x;
	}

	private void loadResources2() throws Exception { 
	}
}
