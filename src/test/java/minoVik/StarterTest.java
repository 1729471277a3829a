/*
 * Checks the start menu, and a new game's first level and positions. It also checks continuing a
 * paused round in the same run and after a restart, keeping the sound setting across runs, and
 * loading texts by locale.
 */
package minoVik;

import static minoVik.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import minoVik.common.LanguageDictionary;

import org.junit.Test;

public class StarterTest implements Constants {

	@Test
	public void startShowsTheMenu() throws Exception {
		String items = "";
		for (int i = 0; i < menu().size(); i++) items += menu().getString(i) + ",";
		// endsWith allows for a Continue at the front, left by an earlier test's game.
		assertTrue(items, items.endsWith("New game,High scores,Sound on,Exit,"));
	}

	@Test
	public void newGameStartsLevelOne() throws Exception {
		Game game = newGame();
		assertEquals(1, Game.sfStatus.level);
		// The clock may already have run a little since the start.
		assertTrue(Game.sfStatus.timeLeft > LEVEL_TIME_LIMIT - 1000);
		assertEquals(FIGHTER_LIFE, Game.sfStatus.fighter_life);
		assertEquals(OPPONENT_START_LIFE, Game.sfStatus.opponent_life);
		assertEquals(Game.bkg_width / 2 - Game.screen_WIDTH / 2 + Game.start_position, game.fighter.x);
		game.paint(Image.createImage(Game.screen_WIDTH, Game.screen_HEIGHT).getGraphics());
		// After painting, the background is scrolled so that the midpoint of the two men sits at
		// the screen's centre.
		assertEquals((game.fighter.x + game.opponent.x) / 2 - Game.screen_WIDTH / 2, Game.currentBkg_X);
	}

	@Test
	public void pausedRoundContinuesAlsoAfterARestart() throws Exception {
		Game game = newGame();
		Game.sfStatus.score = 300;
		hideGame();
		select("Continue");
		waitUntil(() -> Starter.display.getCurrent() == game);

		// The hidden game gives way to the menu, and showMenu saves the status, so the new run
		// reads it from the store.
		hideGame();
		int timeLeft = Game.sfStatus.timeLeft;
		restart();
		select("Continue");
		waitUntil(() -> Starter.display.getCurrent() instanceof Game && Starter.display.getCurrent() != game);
		assertEquals(300, Game.sfStatus.score);
		// Allows 500 ms, as the clock may tick between saving and reading.
		assertEquals(timeLeft, Game.sfStatus.timeLeft, 500);
	}

	@Test
	public void soundOffIsKept() throws Exception {
		select("Sound on");
		assertFalse(Game.soundOn);
		restart();
		// The setting was written to its record and is read back by the new run.
		assertFalse(Game.soundOn);
		select("Sound off");
		assertTrue(Game.soundOn);
	}

	@Test
	public void textsComeFromTheDictionary() {
		System.setProperty("microedition.locale", "es-ES");
		assertEquals("Nueva partida", new LanguageDictionary().translate("New game"));
		// A key without a translation comes back unchanged.
		assertEquals("Press any key", new LanguageDictionary().translate("Press any key"));
		System.setProperty("microedition.locale", "de-DE");
		// For a locale without a file, each key stands for itself.
		assertEquals("New game", new LanguageDictionary().translate("New game"));
		// Cleared so that later dictionaries load no file.
		System.clearProperty("microedition.locale");
	}
}
