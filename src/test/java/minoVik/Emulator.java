package minoVik;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet once in the headless emulator and works its menu as a player would. */
class Emulator {

	static Starter starter;

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls every 100 ms, up to 150 times, about 15 s, then asserts.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/* as the emulator hands on keys and commands: on its event thread */
	static void serially(Runnable event) throws InterruptedException {
		boolean[] done = {false};
		// Runs the event on the display's event thread and waits until it has run.
		Starter.display.callSerially(() -> {
			event.run();
			done[0] = true;
		});
		waitUntil(() -> done[0]);
	}

	static void press(Game game, int keyCode) throws InterruptedException {
		serially(() -> game.keyPressed(keyCode));
	}

	static List menu() throws InterruptedException {
		if (starter == null) {
			// The emulator starts only once, and the MIDlet it holds serves every test.
			Headless.main(new String[] {"--usesystemclassloader", "minoVik.Starter"});
			starter = (Starter) MIDletBridge.getCurrentMIDlet();
		}
		// Hiding the game brings up the menu.
		if (Starter.display.getCurrent() instanceof Game) hideGame();
		waitUntil(() -> Starter.display.getCurrent() instanceof List);
		return (List) Starter.display.getCurrent();
	}

	/* something else takes the screen, as a call would */
	static void hideGame() throws InterruptedException {
		Starter.setDisplayable(new Form("call"));
		waitUntil(() -> Starter.display.getCurrent() instanceof List);
	}

	static void select(String item) throws InterruptedException {
		List menu = menu();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getString(i).equals(item)) {
				// Selects the item, then sends SELECT_COMMAND as an implicit List would.
				menu.setSelectedIndex(i, true);
				serially(() -> starter.commandAction(List.SELECT_COMMAND, menu));
				return;
			}
		}
		fail(item + " is not in the menu");
	}

	static Game newGame() throws InterruptedException {
		select("New game");
		waitUntil(() -> Starter.display.getCurrent() instanceof Game);
		return (Game) Starter.display.getCurrent();
	}

	/* a new run of the MIDlet, whose statics start anew */
	static void restart() throws InterruptedException {
		// A new Starter does not reset Game's statics, so this does; sound on matches a first run.
		Game.sfStatus = null;
		Game.soundOn = true;
		starter = new Starter();
		// The new Starter has no game yet, so startApp runs its full start.
		serially(() -> starter.startApp());
	}
}
