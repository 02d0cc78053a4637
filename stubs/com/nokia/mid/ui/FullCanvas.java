/*
 * Stand-in for Nokia's com.nokia.mid.ui.FullCanvas, which no package registry serves.
 * MainCanvas calls only Canvas's own members (setFullScreenMode, repaint, ...), so this is a
 * plain full-screen MIDP 2.0 Canvas.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Nokia's FullCanvas is full screen from construction; this stub is not.
 */
public abstract class FullCanvas extends Canvas {
}
