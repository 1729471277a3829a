/*
 * Stand-in for the phone's full-screen canvas, which no registry serves:
 * a plain Canvas switched to full-screen mode.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Accepts commands, unlike Nokia's FullCanvas, whose addCommand throws.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
