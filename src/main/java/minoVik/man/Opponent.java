package minoVik.man;

import minoVik.Game;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

/**
 * The computer's man: every ENEMY_FREQUENCY ms he walks up to the fighter or, in range, takes a
 * pose at random.
 */
public class Opponent extends MovableMan {

	public static Image opponentImages;

	/* the last one only within kick distance */
	private static final int[] poses = {S_STEP1, S_CROUCH, S_JUMP, S_STRIKE, S_KICK};
	private Random random = new Random();
	private Timer timer;

	public Opponent(Game game) {
		super(game, 1);
	}

	protected Image getImage() {
		return opponentImages;
	}

	public void start() {
		// A second start leaves the running timer alone.
		if (timer != null) return;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Runs on the Timer's thread, not the display's.
				turn();
			}
		}, ENEMY_FREQUENCY, ENEMY_FREQUENCY);
	}

	public void stop() {
		// A cancelled Timer cannot run again, so start makes a new one.
		if (timer != null) timer.cancel();
		timer = null;
	}

	private void turn() {
		// Reset every turn, so a jump lasts one turn.
		y = Game.bottomline;
		if (game.isStrikeDistance()) {
			// S_KICK, the last pose, can only come within kick distance.
			state = poses[random.nextInt(game.isKickDistance()? poses.length: poses.length - 1)];
			if (state == S_JUMP) y -= JUMP_HEIGHT;
			if (state == S_STRIKE || state == S_KICK) game.checkResult(this);
		} else {
			move((game.distance() > 0)? ENEMY_MOVE: -ENEMY_MOVE);
			state = (state == S_STEP1)? S_STEP2: S_STEP1;
		}
		game.repaint();
	}
}
