/*
 * Key presses become action codes queued in keyStack. A thread started by the constructor takes
 * them in order and plays each one as poses, sleeping so that each pose shows for its delay.
 * Strikes ask the game for their result while their pose shows. A kick queued during a jump turns
 * that jump into a jump kick.
 */
package minoVik.man;

import minoVik.Game;
import minoVik.ReadPackage;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * The player's man: keys queue actions that a thread of his own plays one at a time.
 */
public class Fighter extends MovableMan implements Runnable {

	/* action codes; a step to the left is -A_STEP */
	public Vector keyStack = new Vector();
	private Image image;

	public Fighter(Game game) {
		// He counts as hit while fire is -1, the value of the opponent's hit.
		super(game, -1);
		try {
			image = ReadPackage.getImage("00.png");
		} catch (IOException e) {
			System.out.println("fighter " + e);
		}
		// The thread loops without end, waiting whenever nothing is queued.
		new Thread(this).start();
	}

	protected Image getImage() {
		return image;
	}

	public void putEvent(int keyCode) {
		int gameAction = game.getGameAction(keyCode);
		int action = A_PAUSE;
		// Each test takes either a game action or a fixed number key; a key that matches none
		// keeps A_PAUSE and is dropped.
		if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) action = -A_STEP;
		else if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) action = A_STEP;
		else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) action = A_CROUCH;
		else if (keyCode == Canvas.KEY_NUM3) action = A_JUMP_AHEAD;
		else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) action = A_JUMP;
		else if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) action = A_HAND_STRIKE;
		else if (keyCode == Canvas.KEY_NUM0) action = A_KICK;
		if (action == A_PAUSE) return;
		// notify wakes the run thread waiting on the same lock.
		synchronized (keyStack) {
			keyStack.addElement(new Integer(action));
			keyStack.notify();
		}
	}

	public void run() {
		while (true) {
			Integer action;
			synchronized (keyStack) {
				// The loop guards against waking with nothing queued.
				while (keyStack.isEmpty()) {
					try {
						keyStack.wait();
					} catch (InterruptedException e) {}
				}
				action = (Integer) keyStack.firstElement();
				keyStack.removeElementAt(0);
			}
			// play runs outside the lock, so keys can still be queued while an action is posing.
			play(action.intValue());
		}
	}

	private void play(int action) {
		if (action == A_STEP || action == -A_STEP) {
			move(action * FIGHTER_MOVE);
			// Alternates the two step poses, so repeated steps animate.
			pose((state == S_STEP1)? S_STEP2: S_STEP1, STEP_DELAY);
		} else if (action == A_CROUCH) {
			pose(S_CROUCH, 0);
		} else if (action == A_HAND_STRIKE) {
			strike((state == S_CROUCH)? S_CROUCH_HAND_STRIKE: S_STRIKE);
		} else if (action == A_KICK) {
			strike(S_KICK);
		} else {
			// Every remaining code is a jump, shown JUMP_HEIGHT above bottomline for JUMP_DELAY.
			y = Game.bottomline - JUMP_HEIGHT;
			// A negative distance() moves him JUMP_LENGTH to the right, otherwise he moves that
			// far to the left.
			if (action == A_JUMP_AHEAD) move((game.distance() < 0)? JUMP_LENGTH: -JUMP_LENGTH);
			pose(S_JUMP, JUMP_DELAY);
			// a kick that came while in the air
			if (keyStack.removeElement(new Integer(A_KICK))) strike(S_JUMP_KICK);
			// He lands after the jump, or after the jump kick's own delay.
			y = Game.bottomline;
			pose(S_STEP1, 0);
		}
	}

	private void strike(int pose) {
		pose(pose, KICK_DELAY);
		// The result is checked while the strike pose shows, so the game judges this pose.
		game.checkResult(this);
		pose(S_STEP1, 0);
	}

	private void pose(int pose, int delay) {
		state = pose;
		game.repaint();
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {}
	}
}
