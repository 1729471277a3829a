/*
 * Keeps a ranked table of names and scores in two parallel vectors. The constructor reads it once
 * from the store record. Each new entry is placed by the current game's score, and the whole table
 * is then written back. The form's lines are rebuilt from the vectors after every change.
 */
package minoVik.common;

import minoVik.Constants;
import minoVik.Game;
import minoVik.Starter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
 * The best HIGH_SCORES_MAX names and scores, best first, kept in the SCORES_RECORD_ID record;
 * the screen lists them.
 */
public class HighScores extends Form implements Constants {

	/**
	 * Parallel to scores: entry i of each belongs together, best first.
	 */
	private Vector names = new Vector();
	private Vector scores = new Vector();

	public HighScores(LanguageDictionary LD) {
		super(LD.translate("High scores"));
		addCommand(new Command(LD.translate("Back"), Command.BACK, 1));
		byte[] record = Starter.read(SCORES_RECORD_ID);
		if (record != null) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
			try {
				// The record holds the entry count first, then a UTF name and an int score for
				// each entry; a truncated record keeps the entries read before the failure.
				for (int i = in.readInt(); i > 0; i--) {
					names.addElement(in.readUTF());
					scores.addElement(new Integer(in.readInt()));
				}
			} catch (IOException e) {
				System.out.println("scores " + e);
			}
		}
		list();
	}

	/* the place that the game's score takes, or -1 */
	public int evaluateScore() {
		int score = Game.sfStatus.score;
		// A score of zero or less never ranks.
		if (score <= 0) return -1;
		// place counts the entries whose score is at least as high, so a tie goes below the
		// earlier holder; with entries 900, 500, 500 a score of 500 gets place 3.
		int place = 0;
		while (place < scores.size() && ((Integer) scores.elementAt(place)).intValue() >= score) place++;
		return (place < HIGH_SCORES_MAX)? place: -1;
	}

	public void addName(String name) {
		int place = evaluateScore();
		names.insertElementAt(name, place);
		scores.insertElementAt(new Integer(Game.sfStatus.score), place);
		// An insert can push the table one over the limit, and the entry then at index
		// HIGH_SCORES_MAX is the lowest, so it is dropped.
		if (names.size() > HIGH_SCORES_MAX) {
			names.removeElementAt(HIGH_SCORES_MAX);
			scores.removeElementAt(HIGH_SCORES_MAX);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// Same layout that the constructor reads: the count, then name and score pairs.
			out.writeInt(names.size());
			for (int i = 0; i < names.size(); i++) {
				out.writeUTF((String) names.elementAt(i));
				out.writeInt(((Integer) scores.elementAt(i)).intValue());
			}
		} catch (IOException e) {}
		Starter.write(SCORES_RECORD_ID, bytes.toByteArray());
		list();
	}

	private void list() {
		deleteAll();
		for (int i = 0; i < names.size(); i++) {
			// Lines are numbered from 1, as "1. NAME 4900".
			append((i + 1) + ". " + names.elementAt(i) + " " + scores.elementAt(i) + "\n");
		}
	}
}
