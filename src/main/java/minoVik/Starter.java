package minoVik;

import minoVik.common.HighScores;
import minoVik.common.LanguageDictionary;
import minoVik.common.SFStatus;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet: opens the record store, the game and its main menu.
 */
public class Starter extends MIDlet implements CommandListener, Constants {

	public static Display display;
	public static HighScores scores;
	public LanguageDictionary LD;

	private static RecordStore store;
	private Game game;
	/* the status saved by an earlier run, until it is continued */
	private SFStatus saved;
	private Vector menuItems = new Vector();

	/**
	 * A second call follows pauseApp; only a game still on screen resumes, and any other screen
	 * stays.
	 */
	protected void startApp() {
		if (game != null) {
			if (display.getCurrent() == game) game.resume();
			return;
		}
		display = Display.getDisplay(this);
		LD = new LanguageDictionary();
		try {
			// Creates the store on the first run.
			store = RecordStore.openRecordStore(STORAGE_NAME, true);
			// a new store gets its records in the order of their ids
			while (store.getNumRecords() < SOUND_RECORD_ID) store.addRecord(null, 0, 0);
		} catch (RecordStoreException e) {
			System.out.println("store " + e);
		}
		// An empty sound record gives null, so the first run keeps Game.soundOn as it starts.
		byte[] sound = read(SOUND_RECORD_ID);
		if (sound != null) Game.soundOn = sound[0] == 1;
		scores = new HighScores(LD);
		scores.setCommandListener(this);
		saved = SFStatus.load();
		game = new Game(this);
		showMenu(game);
	}

	protected void pauseApp() {
		if (game != null) game.stop();
	}

	protected void destroyApp(boolean unconditional) {
		save();
	}

	/* a game was played and is over, not only waiting for its next level */
	private boolean ended() {
		// Ended means a status exists, gameOver is set and no next level is pending.
		return Game.sfStatus != null && game.gameOver && !game.waitingForEndOfLevel;
	}

	/* keeps the status of a game in progress, and clears it when the game has ended */
	private void save() {
		// An empty record reads back as null, so after an ended game load() gives null and no
		// Continue appears.
		if (ended()) {
			write(STATUSES_RECORD_ID, new byte[0]);
		} else if (Game.sfStatus != null && !game.gameOver) {
			Game.sfStatus.save();
		}
	}

	public static void setDisplayable(Displayable displayable) {
		// showing the current screen again would hide it first, and a hidden game pauses
		if (display.getCurrent() != displayable) display.setCurrent(displayable);
	}

	public static void showMenu(Game game) {
		Starter starter = game.starter;
		starter.save();
		boolean ended = starter.ended();
		String title = "Menu";
		// An opponent with no life left means the player won.
		if (ended) title = (Game.sfStatus.opponent_life == 0)? Game.WINNER: Game.GAME_OVER;
		Vector items = starter.menuItems;
		// The items stay untranslated keys; commandAction maps the selected index back to them, so
		// their order must match the List.
		items.removeAllElements();
		if (starter.saved != null || Game.sfStatus != null && !ended) items.addElement("Continue");
		items.addElement("New game");
		items.addElement("High scores");
		items.addElement(Game.soundOn? "Sound on": "Sound off");
		items.addElement("Exit");
		List menu = new List(starter.LD.translate(title), List.IMPLICIT);
		for (int i = 0; i < items.size(); i++) {
			menu.append(starter.LD.translate((String) items.elementAt(i)), null);
		}
		menu.setCommandListener(starter);
		setDisplayable(menu);
	}

	public void commandAction(Command c, Displayable d) {
		// The scores form carries only its Back command.
		if (d == scores) {
			showMenu(game);
			return;
		}
		String item = (String) menuItems.elementAt(((List) d).getSelectedIndex());
		// A status saved by an earlier run starts anew; without one, Continue just shows the game
		// in memory.
		if (item.equals("Continue") && saved != null) {
			game.startGame(saved);
			saved = null;
		} else if (item.equals("Continue")) {
			setDisplayable(game);
		} else if (item.equals("New game")) {
			saved = null;
			game.startGame(new SFStatus());
		} else if (item.equals("High scores")) {
			setDisplayable(scores);
		} else if (item.equals("Exit")) {
			// notifyDestroyed does not call destroyApp, so the state is saved here first.
			destroyApp(true);
			notifyDestroyed();
		} else {
			Game.soundOn = !Game.soundOn;
			write(SOUND_RECORD_ID, new byte[] {(byte) (Game.soundOn? 1: 0)});
			showMenu(game);
		}
	}

	/* a record of the store, null when it is empty */
	public static byte[] read(int id) {
		try {
			byte[] record = store.getRecord(id);
			// An empty record counts as absent.
			return (record == null || record.length == 0)? null: record;
		} catch (RecordStoreException e) {
			return null;
		}
	}

	public static void write(int id, byte[] data) {
		try {
			// The record must already exist; a failing write is only printed.
			store.setRecord(id, data, 0, data.length);
		} catch (RecordStoreException e) {
			System.out.println("store " + e);
		}
	}
}
