/*
 * Checks that the round clock stands still while another screen covers the game, and that after
 * Continue it runs down to zero and ends the game with the game-over menu.
 */
package minoVik;

import static minoVik.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ClockTest {

	@Test
	public void clockStandsInTheMenuAndEndsTheRound() throws Exception {
		Game game = newGame();
		game.opponent.stop();
		Game.sfStatus.timeLeft = 1000;
		hideGame();
		int timeLeft = Game.sfStatus.timeLeft;
		Thread.sleep(300);
		assertEquals(timeLeft, Game.sfStatus.timeLeft);
		select("Continue");
		waitUntil(() -> Game.sfStatus.timeLeft < timeLeft);
		waitUntil(() -> game.gameOver && Game.GAME_OVER.equals(Starter.display.getCurrent().getTitle()));
		assertEquals(0, Game.sfStatus.timeLeft);
	}
}
