/*
 * Plays rounds through the emulator's key and menu helpers. It checks the fighter's moves and
 * poses, how strikes score and cost lives, the opponent walking up and attacking on his own, and
 * the move to the next level.
 */
package minoVik;

import static minoVik.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import minoVik.common.SFStatus;

import org.junit.Test;

public class FightersTest implements Constants {

	/* a new round with the opponent held still */
	private Game stillRound() throws InterruptedException {
		Game game = newGame();
		// Stopping the opponent's timer keeps his random turns from changing his pose or place
		// during the checks.
		game.opponent.stop();
		game.opponent.state = S_STEP1;
		return game;
	}

	@Test
	public void keysMoveAndPoseTheFighter() throws Exception {
		Game game = stillRound();
		int x = game.fighter.x;
		press(game, game.getKeyCode(Canvas.RIGHT));
		// The right key is one step of FIGHTER_MOVE.
		waitUntil(() -> game.fighter.x == x + FIGHTER_MOVE);
		// Crouch and then hand strike give the crouching strike, because play looks at the current
		// pose.
		press(game, Canvas.KEY_NUM8);
		press(game, Canvas.KEY_NUM5);
		waitUntil(() -> game.fighter.state == S_CROUCH_HAND_STRIKE);
		press(game, Canvas.KEY_NUM2);
		// The kick waits in the queue while the jump sleeps, so it becomes a jump kick in the air.
		press(game, Canvas.KEY_NUM0);
		waitUntil(() -> game.fighter.state == S_JUMP_KICK && game.fighter.y == Game.bottomline - JUMP_HEIGHT);
		waitUntil(() -> game.fighter.state == S_STEP1 && game.fighter.y == Game.bottomline);
		press(game, Canvas.KEY_NUM3);
		// The jump ahead goes right by JUMP_LENGTH, on top of the earlier step.
		waitUntil(() -> game.fighter.x == x + FIGHTER_MOVE + JUMP_LENGTH);
	}

	@Test
	public void fighterStrikeScoresInRangeUnlessDodged() throws Exception {
		Game game = stillRound();
		// One short of STRIKE_DISTANCE puts the opponent in range.
		game.opponent.x = game.fighter.x + STRIKE_DISTANCE - 1;
		press(game, Canvas.KEY_NUM5);
		waitUntil(() -> Game.sfStatus.score == SCORE_PER_STRIKE);
		assertEquals(OPPONENT_START_LIFE - 1, Game.sfStatus.opponent_life);
		// The hit pushes the opponent back by JUMP_OFF.
		assertEquals(game.fighter.x + STRIKE_DISTANCE - 1 + JUMP_OFF, game.opponent.x);
		press(game, Canvas.KEY_NUM5);
		// The opponent is now out of range, so this strike scores nothing.
		Thread.sleep(KICK_DELAY + 300);
		assertEquals(SCORE_PER_STRIKE, Game.sfStatus.score);
		// The thread count is taken before a hit and compared after FIRE_DELAY, to see that the
		// hit leaves no extra thread running.
		int threads = Thread.activeCount();
		game.opponent.x = game.fighter.x + 1;
		game.fighter.state = S_STRIKE;
		// A crouching opponent dodges a standing strike.
		game.opponent.state = S_CROUCH;
		assertFalse(game.checkResult(game.fighter));
		game.opponent.state = S_STEP1;
		assertTrue(game.checkResult(game.fighter));
		Thread.sleep(FIRE_DELAY + 200);
		assertEquals(threads, Thread.activeCount());
	}

	@Test
	public void opponentStrikeCostsALifeUnlessDodged() throws Exception {
		Game game = stillRound();
		game.opponent.state = S_STRIKE;
		assertTrue(game.checkResult(game.opponent));
		// The opponent's hit costs one life, and with no score yet the score stays at zero.
		assertEquals(FIGHTER_LIFE - 1, Game.sfStatus.fighter_life);
		assertEquals(0, Game.sfStatus.score);
		Game.sfStatus.score = SCORE_PER_STRIKE;
		game.checkResult(game.opponent);
		// When there is a score, the hit takes SCORE_PER_OPP_STRIKE off it.
		assertEquals(SCORE_PER_STRIKE - SCORE_PER_OPP_STRIKE, Game.sfStatus.score);
		game.fighter.state = S_CROUCH;
		assertFalse(game.checkResult(game.opponent));
		assertEquals(FIGHTER_LIFE - 2, Game.sfStatus.fighter_life);
	}

	@Test
	public void opponentWalksUpAndAttacks() throws Exception {
		Game game = newGame();
		// Two moves beyond strike range, so he must walk before he can attack.
		int x = game.fighter.x + STRIKE_DISTANCE + 2 * ENEMY_MOVE;
		game.opponent.x = x;
		waitUntil(() -> game.opponent.x < x);
		waitUntil(() -> Game.sfStatus.fighter_life < FIGHTER_LIFE);
	}

	@Test
	public void wonRoundLeadsToTheNextLevel() throws Exception {
		Game game = stillRound();
		Game.sfStatus.opponent_life = 1;
		// The opponent is on his last life and within kick range.
		game.opponent.x = game.fighter.x + KICK_DISTANCE - 1;
		press(game, Canvas.KEY_NUM0);
		waitUntil(() -> game.waitingForEndOfLevel);
		// A key pressed while waiting for the end of the level starts the next one: level 2, with
		// its maximum opponent life and background 2.
		press(game, Canvas.KEY_NUM5);
		assertEquals(2, Game.sfStatus.level);
		assertEquals(SFStatus.getMax_opponent_life(2), Game.sfStatus.opponent_life);
		assertEquals(2, Game.sfStatus.bkgNumber);
		// Another key ends the wait for the new level, and the game keeps the screen.
		press(game, Canvas.KEY_NUM5);
		assertFalse(game.waitingForBeginOfNewLevel || game.gameOver);
		Thread.sleep(300);
		assertSame(game, Starter.display.getCurrent());
	}
}
