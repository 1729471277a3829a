/*
 * Runs one round-based fight on a full-screen canvas. The constructor loads resources and builds
 * both fighters; startGame and startLevel place them, and resumeGame starts a Timer that counts
 * down the static sfStatus.timeLeft and repaints. Keys go to the fighter's queue or, between
 * rounds, advance to the next level. After an attack, checkResult and calcResult decide whether
 * the blow lands, and fighterSuccess or opponentSuccess change score and lives, possibly ending
 * the round or the game. interruptGame stops the clock and the opponent, and is called on pause,
 * on hide and at game end.
 */
package minoVik;

import minoVik.common.NameForm;
import minoVik.common.SFStatus;
import minoVik.man.Fighter;
import minoVik.man.MovableMan;
import minoVik.man.Opponent;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Game extends FullCanvas implements Constants {

	Starter starter;

	public static final String WINNER = "You are Winner";
	public static final String GAME_OVER = "Game Over";
	
	/**
	 * Checked before every AlertType sound played here.
	 */
	public static boolean soundOn = true;
	
	public static int screen_WIDTH;
	public static int screen_HEIGHT;
	/**
	 * Static round status (level, time, lives, score, positions), set by startGame and read by
	 * paint and the clock task.
	 */
	public static SFStatus sfStatus;
	
	public Fighter fighter;
	public Opponent opponent;
	
	private Font nameFont, pauseFont;
	public static int bottomline, start_position;
	
	/**
	 * Replaced by each startClock call after the old one is cancelled, and nulled by
	 * interruptGame, so at most one countdown runs.
	 */
	private Timer timer;
	/* clears the hit mark; one for the whole game, so no hit starts a thread */
	private Timer fireTimer = new Timer();
	
	private Image currentBkg;
	public static Image toppanel, cloud, ri, vi;
	
	/**
	 * currentBkg_X is the left edge of the visible window inside the background, recomputed on
	 * every paint.
	 */
	public static int  currentBkg_X, bkg_H, bkg_width;
	
	private int cloudDown_X, cloudDown_Y, cloudDown_X0, cloudUp_X, cloudUp_Y, cloudUp_X0;
	
	/**
	 * Starts true so resumeGame starts no clock before startLevel clears it; also blocks
	 * checkResult once a round is over.
	 */
	public boolean gameOver = true;
	/**
	 * Between-round banners: the first shows after a won round, the second after a key moves on to
	 * the next level; each waits for a key.
	 */
	public boolean waitingForEndOfLevel = false;
	public boolean waitingForBeginOfNewLevel = false;
	
	
	int counting = 0;
	/**
	 * Makes keyRepeated pass on only the first repeat until keyReleased clears it.
	 */
	boolean pressed = false;
	
	public Game(Starter starter) {
		
		this.starter = starter;
		
		ReadPackage.Init(starter);
		
		// Ground line in pixels, e.g. screen_HEIGHT 208 gives 95*208/100 = 197 with integer
		// division.
		bottomline = BOTTOM_LINE * screen_HEIGHT/100;

		pauseFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

		nameFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		
		fighter = new Fighter(this);
		opponent = new Opponent(this);
		
		cloudDown_X0 = -320;
		cloudDown_Y = 37;

		cloudUp_X0 =  -350;
		cloudUp_Y = 24;

	}
	
	public void startGame(SFStatus sfStatus) {
		// Clearing the sheet makes setBackground load the opponent for the new game's
		// opponentType.
		Opponent.opponentImages = null;
		fighter.init();
		opponent.init();
		Game.sfStatus = sfStatus;
		startLevel(sfStatus.level);
	}

	protected void startLevel(int level) {
		// Must run first: the positions below use the bkg_width and start_position it sets.
		setBackground();

		sfStatus.level = level;

		// Both fighters start start_position inside the centred view, e.g. bkg_width 400, screen
		// 176, start_position 40 gives 152 and 248.
		sfStatus.fighter_x =  bkg_width/2 - screen_WIDTH/2 + start_position;
		sfStatus.opponent_x = bkg_width/2 + screen_WIDTH/2 - start_position;

		fighter.x = sfStatus.fighter_x;
		opponent.x = sfStatus.opponent_x;
		opponent.y = fighter.y = bottomline;
		
		fighter.state = A_PAUSE;

		gameOver = false;
		
		// resumeGame starts the clock and opponent only if no new-level banner is pending.
		Starter.setDisplayable(this);
		resumeGame();
	}
	
	public void startClock(int delay) {
		if (timer != null) timer.cancel();
		timer = new Timer();
		System.gc();
		// Each tick takes BCG_UPDATE_TIME off timeLeft; the first tick that finds it at or below
		// zero ends the game.
		TimerTask decrementTime = new TimerTask() {
			public void run() {
				if (sfStatus.timeLeft > 0) {
					sfStatus.timeLeft = sfStatus.timeLeft - BCG_UPDATE_TIME;
					repaint();
			} else {
				// The flag keeps gameOver() from running twice for ticks that arrive before the
				// timer is cancelled.
				if (!gameOver) {
					gameOver = true;
					gameOver();							
				}
			}
			}
		};
		// The clock ticks every BCG_UPDATE_TIME while the round runs.
		timer.schedule(decrementTime, BCG_UPDATE_TIME, BCG_UPDATE_TIME);
	}
	
	/**
	 * Draws back to front: header, sky and clouds for background 2, background image, score,
	 * ground, fighters, then any banner; header_bottom moves down past each band so the ground
	 * starts under the image.
	 */
	public void paint (Graphics g) {
		calcScreenPosition();
		int footer_top;
		g.setClip(0, 0, screen_WIDTH, screen_HEIGHT);
		int header_bottom = 27;
		paintHeader(g, header_bottom);

		if (sfStatus.bkgNumber == 1) {
			g.setColor(55, 24, 5);
			g.drawLine(0, header_bottom, screen_WIDTH, header_bottom);
			header_bottom++;
		} else if (sfStatus.bkgNumber == 2) {
			// sky bands are drawn behind the background image, which still starts right below the header
			int sky_bottom = header_bottom;
			g.setColor(153, 204, 255);
			g.fillRect(0, sky_bottom, screen_WIDTH, sky_bottom + 60);
			sky_bottom += 60;
			g.setColor(0, 204, 204);
			g.fillRect(0, sky_bottom, screen_WIDTH, sky_bottom + 3);
			sky_bottom += 3;
			g.setColor(0, 153, 153);
			g.fillRect(0, sky_bottom, screen_WIDTH, sky_bottom + 40);
			sky_bottom += 40;
			g.setColor(0, 102, 102);
			g.fillRect(0, sky_bottom, screen_WIDTH, sky_bottom + 7);
			sky_bottom += 7;
			
			
			// Clouds drift left as time runs out: with timeLeft 120000 the upper cloud sits at
			// -350+500 = 150 before the view offset, reaching -350 at zero.
			cloudUp_X = - currentBkg_X + cloudUp_X0 + 500 * sfStatus.timeLeft/LEVEL_TIME_LIMIT;
			cloudDown_X = - currentBkg_X + cloudDown_X0 + 600 * sfStatus.timeLeft/LEVEL_TIME_LIMIT;
			g.drawImage(cloud, cloudDown_X, cloudDown_Y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(cloud, cloudUp_X, cloudUp_Y, Graphics.TOP | Graphics.LEFT);
		}
		try {
			if ( currentBkg != null) { 
				g.drawImage(currentBkg, - currentBkg_X, header_bottom, Graphics.TOP | Graphics.LEFT);
				header_bottom += bkg_H;
			}
		} catch (Exception e) {
			System.out.println("background " + e);
		}

		g.setColor(0xffffff);
		g.drawString(new Integer(sfStatus.score).toString(), screen_WIDTH/2, 41, Graphics.BOTTOM | Graphics.HCENTER);

		paintFooter(g, footer_top = header_bottom);
		try {
			paintFighters(g);
		} catch (Exception e) {
			System.out.println("fighters " + e);
		}

		if (waitingForEndOfLevel) {

			g.setFont(pauseFont);

			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(166, 107, 70);
			// Banners are centred in the area above the ground.
			g.fillRect(screen_WIDTH/2 - 70, footer_top/2 - 30, 140, 45);
			g.setColor(0xffffff);
			g.drawString("You won round " + sfStatus.level, screen_WIDTH/2, footer_top/2 - 10, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("Press any key",  screen_WIDTH/2, footer_top/2 + 10, Graphics.BOTTOM | Graphics.HCENTER);

		}

		if (waitingForBeginOfNewLevel) {

			g.setFont(pauseFont);

			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(166, 107, 70);
			g.fillRect(screen_WIDTH/2 - 70, footer_top/2 - 30, 140, 45);
			g.setColor(0xffffff);
			g.drawString("Level " + sfStatus.level, screen_WIDTH/2, footer_top/2 - 10, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("Press any key",  screen_WIDTH/2, footer_top/2 + 10, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	protected void paintHeader(Graphics g, int header_bottom) {

		g.setColor(166, 107, 70);
		g.fillRect(0, 0, screen_WIDTH, header_bottom);
		g.drawImage(toppanel, screen_WIDTH/2, 1, Graphics.TOP | Graphics.HCENTER);
		g.setFont(nameFont);
		int nameDisplacement = 39;
		int vertical = 13;
		g.setColor(0xffffff);
		g.drawString("You", -nameDisplacement + screen_WIDTH/2, vertical, Graphics.BASELINE | Graphics.HCENTER);
		g.drawString(opponents[sfStatus.opponentType], nameDisplacement + screen_WIDTH/2, vertical, Graphics.BASELINE | Graphics.HCENTER);
		
		// E.g. timeLeft 65400 gives 65 s, minute 1, second 5, shown as 1.05 after zero padding.
		int intTime = sfStatus.timeLeft/1000;
		String minute = new Integer(intTime/60).toString();
		String second = new Integer(intTime - (intTime/60)*60).toString();
		
		if (( intTime - (intTime/60)*60) < 10) {
			second = "0" + second;
		}

		g.setColor(0);
		g.drawString(minute + "." + second, screen_WIDTH/2, vertical + 5, Graphics.BASELINE | Graphics.HCENTER);

		int width = 6;
		int left_border = 17; 

		int t, i;
		
		i =  sfStatus.fighter_life;
		// One icon per fighter life, stepping left from the centre by width pixels.
		while (i > 0) {
			g.drawImage(ri, screen_WIDTH/2 - i * width - left_border, 15, Graphics.TOP | Graphics.HCENTER);
			i--;
		}

		left_border = 23;
		i = sfStatus.opponent_life;
		for (int k = 0; k < i; k++) { 
			// Maps opponent icons onto ten slots; if the level's maximum were 20, k from 0 to 19
			// would place two icons on each slot.
			t = k * 10 / SFStatus.getMax_opponent_life(sfStatus.level);
			g.drawImage(vi, screen_WIDTH/2 + t * width + left_border, 15, Graphics.TOP | Graphics.HCENTER);
		}
	}


	protected void paintFooter(Graphics g, int footer_top) {
		if (sfStatus.bkgNumber == 1) {
			g.setColor(64, 64, 64);
		} else if (sfStatus.bkgNumber == 2) {
			g.setColor(164, 165, 177);
		} else if (sfStatus.bkgNumber == 3) {
			g.setColor(118, 141, 145);
		} else {
			g.setColor(116, 122, 128);
		}
		// Fills from the bottom of the background image to the screen bottom.
		g.fillRect(0, footer_top, screen_WIDTH, screen_HEIGHT - footer_top);
	}


	protected void paintFighters(Graphics g) {
		/*El luchador vuelve la cabeza o no, dependiendo de su localizacion relativa con el otro luchador*/
		int fighterDirection = (distance() > 0)? 1: 0;
		
		fighter.draw(g, fighterDirection);
		opponent.draw(g, 1 - fighterDirection);
	}

	/* el tamaño de la pantalla visible es screen_WIDTH; el tamaño de la imagen de fondo es bkg_width;
	 * donde se representa el fondo - eje X -  depende de la posicion de luchadores 
	 */
	protected void calcScreenPosition() {
		// Centres the view on the fighters' midpoint, clamped to the background: with bkg_width
		// 400 and screen 176, midpoint 60 gives 0, 350 gives 224, 200 gives 112.
		if ((opponent.x + fighter.x)/2 < screen_WIDTH/2) {
			currentBkg_X = 0;
	
		} else if (bkg_width - (opponent.x + fighter.x)/2 < screen_WIDTH/2) {
			currentBkg_X = bkg_width - screen_WIDTH;
	
		} else {
			currentBkg_X = (opponent.x + fighter.x)/2 - screen_WIDTH/2;
		}
	}
	
	/**
	 * Positive when the fighter is to the right of the opponent.
	 */
	public int distance() {
		return fighter.x - opponent.x;
	}
	
	/**
	 * man is the attacker. On a hit, fire becomes 1 for a fighter blow and -1 for an opponent
	 * blow, and the shared fireTimer clears it after FIRE_DELAY.
	 */
	public  boolean checkResult(MovableMan man) {
		/* Se comprueban las colisiones entre ambos luchadores, es decir, según el estado de cada uno
		 * y la distancia que les separa, se valoran los resultados de chocarse los dos jugadores en 
		 * una situacion determinada. */
		
		if (gameOver) return false;
		
		boolean result;
		if (result = calcResult(man)) {
			MovableMan.fire = (man == fighter)? 1: -1;
			this.repaint();
			TimerTask waiting = new TimerTask() {
				public void run() {
					MovableMan.fire = 0;
				}
			};
			fireTimer.schedule(waiting, FIRE_DELAY);
		}
		return result;
	}

	/**
	 * A kick against a jump, or a strike against a crouch, misses whichever side attacks. A
	 * fighter strike or kick must then be in range, and other fighter states land at any range. An
	 * opponent blow has no range check here and fails only when a crouching hand strike meets its
	 * strike, or a jump kick meets its kick.
	 */
	public boolean calcResult(MovableMan man) {
	
		int fighterState = fighter.state;
		int opponentState = opponent.state;

		if (opponentState == S_KICK && fighterState == S_JUMP 	||
			opponentState == S_STRIKE && fighterState == S_CROUCH	||
			fighterState == S_KICK && opponentState == S_JUMP	||
			fighterState == S_STRIKE && opponentState == S_CROUCH) {
			return false;
		}

		if (man == fighter) {
			if ((fighterState == S_STRIKE || fighterState == S_CROUCH_HAND_STRIKE) && !isStrikeDistance() ||
				(fighterState == S_KICK || fighterState == S_JUMP_KICK) && !isKickDistance()) {
				return false;
			}
			fighterSuccess();
			return true;
		}

		if (opponentState == S_STRIKE && fighterState == S_CROUCH_HAND_STRIKE  ||
			opponentState == S_KICK && fighterState == S_JUMP_KICK) {  // fighter rejected attack
			return false;
		}
		opponentSuccess();
		return true;
	}
	
	/**
	 * At zero opponent life the round ends; below LEVEL_AMOUNT the win banner waits for a key,
	 * otherwise gameOver() ends the game.
	 */
	private void fighterSuccess() {
		opponent.jumpoff(1);
		sfStatus.score += SCORE_PER_STRIKE;
		sfStatus.opponent_life--;
		if (soundOn) AlertType.ERROR.playSound(Starter.display);

		if (sfStatus.opponent_life == 0) {
			gameOver = true;
			interruptGame();
			if (soundOn) AlertType.CONFIRMATION.playSound(Starter.display);
			if (sfStatus.level < LEVEL_AMOUNT) {
				waitingForEndOfLevel = true;
				this.repaint();
			} else {
				gameOver();
			}
			
		} else {
			this.repaint();
		}
	}
	
	private void opponentSuccess() {
		fighter.jumpoff(-1);
		sfStatus.score -= SCORE_PER_OPP_STRIKE;
		
		if (sfStatus.score < 0) sfStatus.score = 0;
			// Runs on every opponent hit; the if above covers only the score line.
			sfStatus.fighter_life--;
			
			if (soundOn) AlertType.ERROR.playSound(Starter.display);
			
			if (sfStatus.fighter_life == 0) {
				if (soundOn) AlertType.WARNING.playSound(Starter.display);
				gameOver();
				
			} else {
				this.repaint();
			}
	}

	
	/**
	 * A high-score place from 0 to HIGH_SCORES_MAX-1 opens the name form, anything else returns to
	 * the menu.
	 */
	final void gameOver() {
		gameOver = true;
		interruptGame();
		int position = Starter.scores.evaluateScore();
		
		if (position >= 0 && position < HIGH_SCORES_MAX) {
			Starter.setDisplayable(new NameForm(starter.LD.translate("New high score"), starter.LD.translate("Enter Your Name")));
		} else {
			Starter.showMenu(this);
		}
	}
	
	private void setBackground() {
		// Numbers above 3 wrap to 1, and a failed load falls back to background 1 and tries again.
		while (true) {
			try {
				currentBkg = null;
				if (sfStatus.bkgNumber > 3) sfStatus.bkgNumber = 1;
				currentBkg = ReadPackage.getImage("bg" + sfStatus.bkgNumber + ".png");
			} catch (Exception e) { sfStatus.bkgNumber = 1; continue;}
			System.gc();
			bkg_H = currentBkg.getHeight();
			bkg_width = currentBkg.getWidth();
			start_position = bkg_width * START_POSITION/100;
			
			int i = sfStatus.opponentType;
			try {
				// The sheet is reloaded only when unset or on level 1; type 2 loads "30.png".
				if ((Opponent.opponentImages == null) || sfStatus.level == 1)
					Opponent.opponentImages = ReadPackage.getImage("" + (i + 1) + "0.png");
			} catch (Exception e) {System.out.println("oppp " + e);}
			System.gc();
			break;
		}
	}

	public void keyRepeated(int keyCode) {
		if (!pressed) {
			keyPressed(keyCode);
			pressed = true;
		}
	}

	public void gamePaused() {
		interruptGame();
		Starter.showMenu(this);
	}
	
	public void resumeGame() {
		this.repaint();

		// Clears queued keys so presses made while paused are not replayed.
		fighter.keyStack.removeAllElements();
		System.gc();
		if (!gameOver && !waitingForBeginOfNewLevel) {
			startClock(sfStatus.timeLeft); 
			if (opponent != null)
				opponent.start();
		}
	}

	/**
	 * Also used at round and game end, so the clock stops before any banner or menu is shown.
	 */
	public void interruptGame() {
		this.repaint();
		fighter.keyStack.removeAllElements();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (opponent != null)
			opponent.stop(); 
		System.gc();
	}
	
	public boolean isStrikeDistance() {
		return Math.abs(distance()) < STRIKE_DISTANCE;
	}
	
	public boolean isKickDistance() {
		return Math.abs(distance()) < KICK_DISTANCE;
	}
	
	protected void keyPressed(int keyCode) {
		if (Starter.display.getCurrent() == this) {
			// The first key after a won round resets the level status and moves to the next
			// background, which setBackground wraps after 3.
			if (waitingForEndOfLevel) {
				waitingForEndOfLevel = false;
				// Set before startLevel so that its resumeGame call leaves the clock stopped until
				// the next key.
				waitingForBeginOfNewLevel = true;
				sfStatus.resetLevel();
				sfStatus.bkgNumber++;
				startLevel(sfStatus.level + 1);
				return;
			}
			
			if (waitingForBeginOfNewLevel) {
				waitingForBeginOfNewLevel = false;
				resumeGame();
				return;
			}
			// Any other key during play goes to the fighter's queue.
			fighter.putEvent(keyCode);
		}
	}

	public MIDlet getStarter() {
		return starter;
	}
	
	public void resume() {
		resumeGame();
	}

	public void stop() {
		interruptGame();
	}

	public void closePressed() {	}
	public void keyReleased(int keyCode) {	pressed = false; }

	protected void showNotify() {
		resumeGame();
	}

	protected void hideNotify() {
		// Hiding for the name form does not pause, since gameOver already stopped the round; any
		// other hide pauses and shows the menu.
		if (!(Starter.display.getCurrent() instanceof NameForm)) {
			gamePaused();
		} 
	}
	
}
