/*
 * Drives games to their end and checks what follows. A ranking score asks for a name and lists it,
 * a score that does not rank goes straight to the menu, and winning the last level titles the menu
 * as winner.
 */
package minoVik;

import static minoVik.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import minoVik.common.HighScores;
import minoVik.common.LanguageDictionary;
import minoVik.common.NameForm;

import org.junit.Test;

public class GameEndTest implements Constants {

	/* the opponent's hit takes the fighter's last life */
	private void loseWithScore(int score) throws InterruptedException {
		Game game = newGame();
		game.opponent.stop();
		Game.sfStatus.score = score;
		Game.sfStatus.fighter_life = 1;
		game.opponent.state = S_STRIKE;
		// Runs on the event thread, as the emulator would, because the loss changes screens.
		serially(() -> game.checkResult(game.opponent));
	}

	private void enterName(String name) throws InterruptedException {
		waitUntil(() -> Starter.display.getCurrent() instanceof NameForm);
		NameForm form = (NameForm) Starter.display.getCurrent();
		((TextField) form.get(0)).setString(name);
		serially(() -> form.commandAction(null, form));
	}

	private void backToMenuTitled(String title) throws InterruptedException {
		waitUntil(() -> Starter.display.getCurrent() == Starter.scores);
		serially(() -> starter.commandAction(null, Starter.scores));
		assertEquals(title, menu().getTitle());
	}

	@Test
	public void rankingScoreAsksForANameAndKeepsIt() throws Exception {
		loseWithScore(5000);
		// A blank name trims to nothing and is ignored, so the form stays.
		enterName(" ");
		Thread.sleep(300);
		assertTrue(Starter.display.getCurrent() instanceof NameForm);
		// The place is read before the name is added, so the line at that place is the new entry.
		int place = Starter.scores.evaluateScore();
		enterName("ANA");
		backToMenuTitled(Game.GAME_OVER);
		select("High scores");
		// A fresh HighScores reads the table back from the store, so this also checks what was
		// written.
		StringItem line = (StringItem) new HighScores(new LanguageDictionary()).get(place);
		// The opponent's last hit took SCORE_PER_OPP_STRIKE off the 5000.
		assertEquals((place + 1) + ". ANA " + (5000 - SCORE_PER_OPP_STRIKE) + "\n", line.getText());
		backToMenuTitled(Game.GAME_OVER);
	}

	@Test
	public void scoreThatDoesNotRankGoesToTheMenu() throws Exception {
		loseWithScore(0);
		waitUntil(() -> Starter.display.getCurrent() instanceof List);
		assertEquals(Game.GAME_OVER, menu().getTitle());
		// With the game ended, Continue is missing from the menu, so New game comes first.
		assertEquals("New game", menu().getString(0));
	}

	@Test
	public void beatingTheLastLevelEndsAsWinner() throws Exception {
		Game game = newGame();
		game.opponent.stop();
		Game.sfStatus.level = LEVEL_AMOUNT;
		Game.sfStatus.opponent_life = 1;
		game.opponent.x = game.fighter.x + STRIKE_DISTANCE - 1;
		press(game, javax.microedition.lcdui.Canvas.KEY_NUM5);
		enterName("BO");
		backToMenuTitled(Game.WINNER);
	}
}
