/*
 * Holds one game's level, score, clock, lives, positions, background and opponent kind, with
 * level-one values by default. It stores them as nine ints in a fixed order, and load reads them
 * back in that same order.
 */
package minoVik.common;

import minoVik.Constants;
import minoVik.Starter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The status of the game in progress, kept in the STATUSES_RECORD_ID record.
 */
public class SFStatus implements Constants {

	public int level = 1;
	public int score;
	public int timeLeft = LEVEL_TIME_LIMIT;
	public int fighter_life = FIGHTER_LIFE;
	/**
	 * At level one this is OPPONENT_START_LIFE.
	 */
	public int opponent_life = getMax_opponent_life(1);
	public int fighter_x, opponent_x;
	public int bkgNumber = 1;
	/**
	 * Each new status picks a random index into opponents; load overwrites it.
	 */
	public int opponentType = new Random().nextInt(opponents.length);

	public static int getMax_opponent_life(int level) {
		// Grows linearly: level 3 gives OPPONENT_START_LIFE plus two increments.
		return OPPONENT_START_LIFE + (level - 1) * OPPONENT_LIFE_INCREMENT;
	}

	/* Game calls it before startLevel(level + 1) */
	public void resetLevel() {
		timeLeft = LEVEL_TIME_LIMIT;
		// Uses level + 1 because level itself is not raised here.
		opponent_life = getMax_opponent_life(level + 1);
	}

	public void save() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// The write order must match the read order in load, so a new field goes into both at
			// the same place.
			out.writeInt(level);
			out.writeInt(score);
			out.writeInt(timeLeft);
			out.writeInt(fighter_life);
			out.writeInt(opponent_life);
			out.writeInt(fighter_x);
			out.writeInt(opponent_x);
			out.writeInt(bkgNumber);
			out.writeInt(opponentType);
		} catch (IOException e) {}
		Starter.write(STATUSES_RECORD_ID, bytes.toByteArray());
	}

	/* null when no game is saved */
	public static SFStatus load() {
		byte[] record = Starter.read(STATUSES_RECORD_ID);
		// An empty record, which Starter writes once a game has ended, comes back null and means
		// no saved game.
		if (record == null) return null;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
		SFStatus status = new SFStatus();
		try {
			status.level = in.readInt();
			status.score = in.readInt();
			status.timeLeft = in.readInt();
			status.fighter_life = in.readInt();
			status.opponent_life = in.readInt();
			status.fighter_x = in.readInt();
			status.opponent_x = in.readInt();
			status.bkgNumber = in.readInt();
			status.opponentType = in.readInt();
		} catch (IOException e) {
			// A record too short for nine ints counts as no saved game rather than as a partly
			// filled status.
			return null;
		}
		return status;
	}
}
