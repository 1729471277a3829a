package minoVik.man;

import minoVik.Constants;
import minoVik.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A man on the background: place, pose, moves kept on the background, and his sprite sheet of
 * TYPES_AMOUNT poses across and two directions down.
 */
public abstract class MovableMan implements Constants {

	/* 1 while the fighter's hit shows, -1 while the opponent's does */
	public static int fire;

	public int x, y, state;
	protected Game game;
	/* the value of fire that marks this man as hit */
	private int hitBy;

	protected MovableMan(Game game, int hitBy) {
		this.game = game;
		this.hitBy = hitBy;
	}

	protected abstract Image getImage();

	public void init() {
		state = S_STEP1;
	}

	public void jumpoff(int direction) {
		move(direction * JUMP_OFF);
	}

	protected void move(int dx) {
		// Keeps x within 0 to bkg_width.
		x = Math.max(0, Math.min(Game.bkg_width, x + dx));
	}

	/* direction 0 faces right, 1 faces left */
	public void draw(Graphics g, int direction) {
		Image image = getImage();
		// The state picks the column and the direction the row: a 400 px sheet with TYPES_AMOUNT 8
		// gives 50 px frames, and state 3 is drawn 150 px further left.
		int width = image.getWidth() / TYPES_AMOUNT;
		int height = image.getHeight() / 2;
		// x is the man's centre on the background, shifted by the scroll.
		int left = x - Game.currentBkg_X - width / 2;
		int top = y - height;
		g.setClip(left, top, width, height);
		g.drawImage(image, left - state * width, top - direction * height, Graphics.TOP | Graphics.LEFT);
		// Restores the full-screen clip for what is drawn next.
		g.setClip(0, 0, Game.screen_WIDTH, Game.screen_HEIGHT);
		if (fire == hitBy) {
			g.setColor(0xff0000);
			g.fillArc(left + width / 2 - 4, top + height / 3, 8, 8, 0, 360);
		}
	}
}
