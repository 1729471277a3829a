/*
 * Shared tuning values, action and sprite-state codes, opponent names and storage identifiers,
 * reached by any class that implements this interface, as Game does.
 */
package minoVik;

public interface Constants {
	
	/**
	 * Round length in milliseconds; each clock tick removes BCG_UPDATE_TIME from timeLeft, and the
	 * header shows timeLeft/1000 as minutes and seconds, so 120000 reads 2.00.
	 */
	public static final int LEVEL_TIME_LIMIT = 120000;
	public static final int BCG_UPDATE_TIME = 100;
	
	/**
	 * Percentages, not pixels: Game scales BOTTOM_LINE by screen height and START_POSITION by
	 * background width, e.g. 10% of a 400-pixel background gives 40.
	 */
	public static final int BOTTOM_LINE = 95;
	public static final int START_POSITION = 10;

	/**
	 * A next round follows a win only while level is below this value; winning round 10 ends the
	 * game.
	 */
	public static final int LEVEL_AMOUNT = 10;
	
	/**
	 * A fighter hit adds 100 to the score and an opponent hit takes 10 away, with the score kept
	 * at 0 or more.
	 */
	public static final int SCORE_PER_STRIKE = 100;
	public static final int SCORE_PER_OPP_STRIKE = 10;
	
	public static final int HIGH_SCORES_MAX = 10;
	
	public static final int FIRE_DELAY = 300;

	public static final int KICK_TIME_DELAY = 1000;
	
	public static final int FIGHTER_LIFE = 10;
	public static final int OPPONENT_START_LIFE = 10;
	
	public static final int JUMP_LENGTH = 30;
	public static final int JUMP_HEIGHT = 40;
	public static final int STEP_DELAY = 250;
	public static final int JUMP_DELAY = 500;
	
	public static final int KICK_DELAY = 400;
	public static final int JUMP_OFF = 25;
	public static final int JUMP_OFF_DELAY = 100;
	public static final int ENEMY_FREQUENCY = 420;
	public static final int ENEMY_MOVE = 3;
	/**
	 * Compared strictly with the absolute distance between fighters: 30 apart lets a hand strike
	 * land but not a kick.
	 */
	public static final int KICK_DISTANCE = 25;
	public static final int STRIKE_DISTANCE = 40;
	public static final int OPPONENT_LIFE_INCREMENT = 2;
	public static final int FIGHTER_MOVE = 6;
	
	public static final int A_PAUSE = 0;
	public static final int A_STEP  = 1;
	public static final int A_CROUCH = 2;
	public static final int A_JUMP = 3;
	public static final int A_JUMP_AHEAD = 4;
	public static final int A_KICK = 5;
	public static final int A_HAND_STRIKE = 6;
	public static final int TYPES_AMOUNT = 8;
	
	/**
	 * Sprite states that Game.calcResult pairs up to decide whether a blow lands.
	 */
	public static final int S_STEP1 = 0;
	public static final int S_STEP2 = 1;
	public static final int S_CROUCH = 2;
	public static final int S_JUMP = 3;
	public static final int S_STRIKE = 4;
	public static final int S_KICK = 5;
	public static final int S_CROUCH_HAND_STRIKE = 6;
	public static final int S_JUMP_KICK = 7;
	
	
	/**
	 * Indexed by sfStatus.opponentType for the name shown in the header.
	 */
	public static final String[] opponents = new String[] {
		"Bruce",
		"John",
		"Lui",
		"Tom"
	};
	
	public static final int SCORES_RECORD_ID = 1;
	public static final int STATUSES_RECORD_ID = 2;
	public static final int SOUND_RECORD_ID = 3;
	
	public static final String STORAGE_NAME = "SFdb";

}
