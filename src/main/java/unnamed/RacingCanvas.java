/*
 * Drives the game screen as one state machine whose current screen is the static int currentState:
 * intro text, menu, racing play, a full-screen ad, level-up and game over. A Timer calls tick
 * every 40 ms through GameTickTask, while paint both draws the current screen and moves between
 * screens, consuming the restartPending and levelUpPending flags. Touches and keys are mapped onto
 * the same key codes, so a tap on the pause button becomes -6 and a tap on the back image becomes
 * -7. Leaving play always passes through the ad state, and onAdEvent picks the next screen from
 * pendingAction, restartPending and levelComplete.
 */
package unnamed;

import com.sensiblemobiles.template.HitTheBeavers;
import com.sensiblemobiles.template.MainCanvas;
import com.sensiblemobiles.template.MenuScreen;
import com.sensiblemobiles.template.RecordStorage;
import com.sensiblemobiles.template.ScoreClient;
import com.sensiblemobiles.template.TemplateHelper;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import smapps.AdListener;
import smapps.AdManager;

public final  class RacingCanvas extends Canvas implements CommandListener,PlayerListener,AdListener {
 private int lastScore = 0;
 private int highScore;
 /**
  * Screen states are plain ints with distinct values, so each branch of paint, tick and the input
  * handlers that compares currentState against one of them matches exactly one screen.
  */
 private int stateIntro =0;
 private int statePlaying = 7; 
 private int stateLevelUp = 2; 
 private int stateAd = 3; 
 private int stateGameOver = 4; 
 private int stateMenu=8; 
 public AdManager adView;
	private int textY = 0;
	/**
	 * Wrapped once in the constructor into wrappedText, which the intro branch of paint then draws
	 * line by line.
	 */
	private String introText = "Take part in the greatest learning & racing competition in this super educative racing game.Win The Race is a racing game with all the new themes and concepts You are the player and competing with the computer.";
	private int maxSprites = 10;
	public static RacingCanvas instance;
	/**
	 * Slots are null when free; the playing branch of paint moves each filled slot up and empties
	 * it once it rises above the top quarter of the canvas.
	 */
	private Sprite2[] sprites = new Sprite2[maxSprites];
	private String highScoreText;
	private TextRenderer textRenderer;
	private Command backCommand;
	private Image backImage;
	private Image nextLevelImage;
	private Image computerImage;
	private Image playerImage;
	private Font font;
	static int score = 0;
	public static int level;
	/**
	 * Static, so the playing branch of paint can pick it up and send play to the ad; onAdEvent and
	 * a -6 on game over clear it.
	 */
	static boolean restartPending;
	private static int topBarHeight;
	public static int currentState;
	private int keyDirection;
	private Image backgroundImage;
	private Timer timer;
	private GameTickTask tickTask;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Gates every step of tick; paint sets it per state, and the pause logic turns it off and on
	 * again.
	 */
	public static boolean tickEnabled;
	private Image pauseButton;
	private Image playButton;
	private Image hintImage;
	private MenuScreen menuScreen;
	private Image pauseOverlay;
	private TemplateHelper templateHelper;
	private QuestionScreen controller;
	private DiceView hud;
	private AnswerState playerCar;
	static boolean isLandscape;
	private int bottomBarHeight;
	static int canvasHeight;
	static int canvasWidth;
	private boolean levelComplete;
	/**
	 * Consumed by the next playing paint, which clears it after advancing the level.
	 */
	public static boolean levelUpPending;
	private int levelCompleteTicks;
	private Image roadImage;
	private Image gameOverImage;
	private DiceRoller enemyManager;
	/**
	 * Set only by key -7; when the ad closes it decides between leaving play (restart or menu) and
	 * moving on inside the game.
	 */
	private boolean pendingAction;
	private int frameCounter;
	/**
	 * Counts down once per 50 ticks while playing.
	 */
	private int timeLeft = 30;
	private Image finishImage;
	private boolean pauseRequested;
	private boolean isPaused;
	/**
	 * Both are rewritten on every playing paint from the computer image height, so they follow the
	 * current image size.
	 */
	static int roadOffsetY;
	static int roadTopY;
	/**
	 * Entries may be null; the intro paint skips them without advancing the line position.
	 */
	private String[] wrappedText;
	private Form nameForm;
	private Command okCommand;
	private Command cancelCommand;
	private TextField nameField;
	/**
	 * Captured when the name form opens, so the score submitted is the one at game over even
	 * though score is reset later.
	 */
	private int pendingScore;

	public RacingCanvas() {
		// Full-screen mode comes first, so that the size read below is the full-screen one.
		setFullScreenMode(true);
		// Orientation is read once here; every image size and layout choice below follows it, and
		// it is never rechecked.
		if (getWidth() > getHeight()) {
			isLandscape = true;
		}

		// Published before anything else refers to it, so other classes can reach this canvas
		// through the static field.
		instance = this;

		canvasWidth = this.getWidth();
		canvasHeight = this.getHeight();
		level = 1;

		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// An empty stored string means no high score yet and maps to 0; otherwise the stored text
		// is parsed as the number.
		highScoreText = RecordStorage.read("highscore");
		if (highScoreText.length() == 0) {
			highScore = 0;
		} else {
			highScore = Integer.parseInt(highScoreText);
		}
		currentState = stateIntro;

		RacingCanvas.screenWidth = getWidth();
		/* set screen width */
		RacingCanvas.screenHeight = getHeight();
		/* set screen height */
		/* initialize game timer */
		timer = new Timer();
		// First tick runs at once and then every 40 ms, so 50 ticks are about 2 seconds and 30
		// ticks about 1.2 seconds.
		tickTask = new GameTickTask(this);
		long interval = 40;
		timer.schedule(tickTask, 0, interval);

		textRenderer = new TextRenderer();
		templateHelper = new TemplateHelper();
		enemyManager = new DiceRoller();
		playerCar = new AnswerState();
		hud = new DiceView();
		controller = new QuestionScreen();

		// A failed load jumps straight to the catch, so every image after it stays unscaled or
		// null and the Back command is not added.
		try {
			roadImage = Image.createImage("/res/game/road.png");
			pauseOverlay = Image.createImage("/res/game/pauseImg.png");
			computerImage = Image.createImage("/res/game/comput.png");
			playerImage = Image.createImage("/res/game/your.png");
			finishImage = Image.createImage("/res/game/finish.png");
			hintImage = Image.createImage("/res/game/hint.png");
			backgroundImage = Image.createImage("/res/game/background/1.png");
			backgroundImage = GameController.resize(backgroundImage, getWidth(), getHeight());
			pauseButton = Image.createImage("/res/menu/pause.png");
			playButton = Image.createImage("/res/menu/play.png");

			if (isLandscape) {
				roadImage = GameController.resize(roadImage, screenWidth, GameController.percent(getHeight(), 16));

				computerImage = GameController.resize(computerImage, GameController.percent(screenWidth, 22),
						GameController.percent(screenHeight, 12));
				playerImage = GameController.resize(playerImage, GameController.percent(screenWidth, 22),
						GameController.percent(screenHeight, 12));
				finishImage = GameController.resize(finishImage, GameController.percent(screenWidth, 5),
						GameController.percent(screenHeight, 12));
				pauseButton = GameController.resize(pauseButton, GameController.percent(screenWidth, 12),
						GameController.percent(screenHeight, 12));
				playButton = GameController.resize(playButton, GameController.percent(screenWidth, 12),
						GameController.percent(screenHeight, 12));
				hintImage = GameController.resize(hintImage, GameController.percent(screenWidth, 50),
						GameController.percent(screenHeight, 20));

			} else {
				roadImage = GameController.resize(roadImage, GameController.percent(screenWidth, 166),
						GameController.percent(this.getHeight(), 10));
				computerImage = GameController.resize(computerImage, GameController.percent(screenWidth, 37),
						GameController.percent(screenHeight, 7));
				playerImage = GameController.resize(playerImage, GameController.percent(screenWidth, 37),
						GameController.percent(screenHeight, 7));
				finishImage = GameController.resize(finishImage, GameController.percent(screenWidth, 5),
						GameController.percent(screenHeight, 8));
				pauseButton = GameController.resize(pauseButton, GameController.percent(screenWidth, 20),
						GameController.percent(screenHeight, 10));
				playButton = GameController.resize(playButton, GameController.percent(screenWidth, 20),
						GameController.percent(screenHeight, 10));
				hintImage = GameController.resize(hintImage, GameController.percent(screenWidth, 65),
						GameController.percent(screenHeight, 12));

			}

			// On devices where this check holds, a BACK command stands in for the drawn back
			// image, and paint skips that image.
			if (HitTheBeavers.isNokiaAsha501()) {
				backCommand = new Command("BACK", Command.BACK, 1);
				addCommand(backCommand);
				this.setCommandListener(this);
			}

		} catch (IOException iO) {
			iO.printStackTrace();
		}

		// The banner heights are read once, but paint and pointerPressed ask adView again for the
		// top height on each call.
		adView = AdManager.getInstance(HitTheBeavers.midlet, canvasWidth, canvasHeight, this, this,
				HitTheBeavers.isRFWP);
		topBarHeight = adView.getTopHeight();
		bottomBarHeight = adView.getBottomHeight();

		
		menuScreen = new MenuScreen(screenWidth, screenHeight, 15);
		
		menuScreen.setLevel(15);
		

		// Lines are centred vertically: with a 320-pixel canvas, 5 lines and a 14-pixel font,
		// textY is 160 - 5 * 14 / 2 = 125.
		wrappedText =GameController.wrapText(introText, font, canvasWidth - GameController.percent(canvasWidth, 20));
		if (wrappedText.length == 1) {
			textY = canvasHeight / 2;
		} else {
			textY = canvasHeight /2- wrappedText.length * font.getHeight() / 2;
		}

		try {
			backImage = Image.createImage("/res/menu/back.png");
			nextLevelImage = Image.createImage("/res/game/nextlevel.png");
			nextLevelImage = GameController.resize(nextLevelImage, screenWidth, nextLevelImage.getHeight());
			gameOverImage = Image.createImage("/res/game/Game-over.png");
			gameOverImage = GameController.resize(gameOverImage, screenWidth, gameOverImage.getHeight());

			if (isLandscape) {
				backImage = GameController.resize(backImage, GameController.percent(canvasWidth, 12),
						GameController.percent(canvasHeight, 12));
			} else {
				backImage = GameController.resize(backImage, GameController.percent(canvasWidth, 25),
						GameController.percent(canvasHeight, 10));
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draws the screen for currentState and also moves between states: playing moves to the ad on
	 * a restart or level-up, and the ad state falls through to onAdEvent when no ad can be shown.
	 */
	protected final void paint(Graphics g) {
		// Setting 2 here makes onAdEvent handle events on this canvas; with 1 it forwards them to
		// the main canvas.
		HitTheBeavers.manageCallBack = 2;

		g.setFont(font);

		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		if (currentState == stateIntro) {
			tickEnabled = true;

			g.setColor(0xffffff);
			g.setFont(font);
			int yPos = textY;
			g.setColor(0x808080 /* gray */);
			// The grey fill covers the background drawn just above, so the intro shows only text
			// on grey.
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff /* white */);
			for (int i = 0; i < wrappedText.length; i++) {

				if (wrappedText[i] != null) {
					g.drawString(wrappedText[i], canvasWidth / 2, yPos, Graphics.HCENTER | Graphics.TOP);
					yPos = yPos + font.getHeight() + 2;

				}
			}
			String pressKey = "Touch/Press Any Key";
			// Anchored at its bottom 5 pixels above the canvas edge.
			int pressedYPos = canvasHeight-5;
			g.drawString(pressKey, canvasWidth / 2, pressedYPos, Graphics.HCENTER | Graphics.BOTTOM);

		}
		if (currentState == statePlaying) {
			tickEnabled = !isPaused;
			g.setColor(0x000000);
			g.fillRect(0, 0, canvasWidth, canvasHeight);
			// drawing a background image
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// sprites move up 5 pixels per frame and are dropped above the top quarter
			for (int i = 0; i < maxSprites; i++) {
				if (sprites[i] != null) {
					Sprite2 sprite = sprites[i];
					g.setFont(null);
					g.setColor(0);
					g.drawString(null, 0, sprite.y, 0);
					sprite.y -= 5;
					g.setFont(null);
					if (sprites[i].y < canvasHeight / 4) {
						sprites[i] = null;
					}
				}
			}
			// Two lanes stacked under the top bar: with a 22-pixel computer image the first road
			// is drawn at y 62 and the second at y 84, which become roadTopY and roadOffsetY.
			g.drawImage(roadImage, 0, 40 + computerImage.getHeight(),
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(finishImage, canvasWidth, 42 + computerImage.getHeight(),
					Graphics.RIGHT | Graphics.TOP);
			RacingCanvas.roadOffsetY = 40 + (computerImage.getHeight() << 1);
			RacingCanvas.roadTopY = 40 + computerImage.getHeight();
			g.drawImage(roadImage, 0, 40 + (computerImage.getHeight() << 1),
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(finishImage, 0, 42 + (computerImage.getHeight() << 1),
					Graphics.TOP | Graphics.LEFT);
			// currentQuestion wraps from 14 back to 0.
			if (QuestionScreen.currentQuestion == 14) {
				QuestionScreen.currentQuestion = 0;
			}
			// Car positions are reset to their starting edges here, and the ad close later decides
			// between game over and restart.
			if (restartPending) {
				currentState = stateAd;
				DiceRoller.computerX = canvasWidth;
				AnswerState.playerX = 0;
				QuestionScreen.buttonHeld = false;
				DiceRoller.computerTargetX = canvasWidth;
				AnswerState.playerTargetX = 0;
				System.out.println("i m heree");
			}
			// A level-up is consumed once per flag. It advances the level, from the last back to
			// the first, resets turn state and goes to the ad. levelComplete makes the ad's close
			// show the level-up screen.
			if (levelUpPending) {
				System.out.println("i mhre in levelup" + levelUpPending);
				AnswerState.playerX = 0;
				DiceRoller.computerX = canvasWidth;
				AnswerState.playerTargetX = 0;
				DiceRoller.computerTargetX = canvasWidth;
				// Wraps after 15 levels: level 3 becomes 4, and level 15 becomes 1.
				level = level % 15 + 1;
				setLevel(level);
				QuestionScreen.currentQuestion = 0;
				DiceView.rollDone = false;
				AnswerState.computerTurn = false;
				QuestionScreen.buttonHeld = false;
				menuScreen.setLevel(level);
				currentState = stateAd;
				levelComplete = true;
				levelUpPending = false;
			}

			playerCar.draw(g);
			enemyManager.draw(g);
			hud.paint(g);
			
			controller.drawScreen(g);
			// The hint shows only while the player still has to roll, that is, no roll has
			// finished and it is not the computer's turn.
			if ((!DiceView.rollDone) && !(AnswerState.computerTurn)) {
				g.drawImage(hintImage,0,
							(RacingCanvas.canvasHeight/2)+ (RacingCanvas.canvasHeight/6) , Graphics.LEFT|Graphics.VCENTER);
			}

			g.setColor(0xffffff /* white */);
      		
			// Narrow screens draw short labels such as S12 and L3 through TextRenderer instead of
			// the font.
			if (getWidth() < 240) {
				g.setColor(0x000000 /* black */);
				textRenderer.draw(g, "S" + score, 0, adView.getTopHeight(), 3, 1);
				textRenderer.draw(g, "L" + level, RacingCanvas.screenWidth / 2 + (RacingCanvas.screenWidth / 3) - 20, this.adView.getTopHeight(), 4, 1);
			} else {
				g.setColor(0x000000 /* black */);
				g.drawString("Score" + score, 0, this.adView.getTopHeight(), 0);
				g.drawString("Level" + level, getWidth() / 2 + getWidth() / 3, this.adView.getTopHeight(), 0);
			}
			// Shows whose turn it is, centred just under the top banner.
			if(AnswerState.computerTurn)
			{
				g.drawImage(computerImage,RacingCanvas.screenWidth/2,this.adView.getTopHeight(), Graphics.HCENTER|Graphics.TOP);

			}else
			{
				g.drawImage(playerImage,RacingCanvas.screenWidth/2,this.adView.getTopHeight(), Graphics.HCENTER|Graphics.TOP);

			}
			
			adView.drawBanners(g, 0, 0);
			adView.setFullScreen(false);
			
			// A pause request takes effect only at the next paint. That paint sets isPaused and
			// stops ticking, and later paints keep the pause until the next -6 key resumes.
			if (!pauseRequested && !isPaused) {
				tickEnabled = true;
				g.drawImage(pauseButton, 0,RacingCanvas.screenHeight, Graphics.BOTTOM|Graphics.LEFT);
			}
			
			// Also draws the play button and the pause overlay on every frame while paused, not
			// only on the frame that starts the pause.
			if (pauseRequested || isPaused) {
				g.drawImage(playButton, 0, RacingCanvas.screenHeight, Graphics.BOTTOM|Graphics.LEFT);
				g.drawImage(pauseOverlay, RacingCanvas.screenWidth/2, RacingCanvas.screenHeight/2, Graphics.HCENTER|Graphics.VCENTER);
			    isPaused = true;
			    tickEnabled = false;
				pauseRequested = false;
			}

			if (!HitTheBeavers.isNokiaAsha501()) {
				g.drawImage(backImage, canvasWidth,canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
			}

		} else if (currentState == stateGameOver) {
			g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(gameOverImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

			g.setColor(0x00000000 /* black */);

			lastScore = score;

         if(getWidth()>240){
				 if(lastScore > highScore){
				String highest = "Congratulation You are a high scorrer";
				g.drawString(highest, RacingCanvas.screenWidth/2, RacingCanvas.screenHeight/2 -gameOverImage.getHeight()-gameOverImage.getHeight()/3-20, Graphics.HCENTER|Graphics.TOP);
			
				String highScoreLine = "High score :"+score;
				
				g.drawString(highScoreLine, RacingCanvas.screenWidth/2,
						RacingCanvas.screenHeight/2 - (gameOverImage.getHeight()<<1)-gameOverImage.getHeight()/4-20, Graphics.HCENTER|Graphics.TOP);
				}else{
				String highScoreLine = "High score :"+highScore;
				
				g.drawString(highScoreLine, RacingCanvas.screenWidth/2, RacingCanvas.screenHeight/2 - (gameOverImage.getHeight()/2)-gameOverImage.getHeight()/4-20, Graphics.HCENTER|Graphics.TOP);
			
				String curScr = "Current Score :"+score;
				
				g.drawString(curScr,RacingCanvas.screenWidth/2,RacingCanvas.screenHeight/2 - gameOverImage.getHeight()-20, Graphics.HCENTER|Graphics.TOP);
				}
			}else{
			String curScr = "Current Score :"+score;
				
			g.drawString(curScr,RacingCanvas.screenWidth/2, RacingCanvas.screenHeight/2 - (gameOverImage.getHeight()/2)-20, Graphics.HCENTER|Graphics.TOP);
			
			}
		

			adView.drawBanners(g, 0, 0);
			adView.setFullScreen(false);
			
			if (MainCanvas.isTouchScreen && !HitTheBeavers.isNokiaAsha501()) {
				g.drawImage(backImage, canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
			}

		} else if (currentState == stateAd) {
			adView.setFullScreen(true);
			adView.setFullScreenTimeout(55030);
			boolean showAd = adView.drawFullScreenAd(g);
			if (!showAd) {
				onAdEvent(AdManager.AD_CLOSED);
			}

		} else if (currentState == stateLevelUp) {
			levelComplete = true;
			g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(nextLevelImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

		} else if (currentState == stateMenu) {

			menuScreen.paint(g);

			adView.drawBanners(g, 0, 0);
			adView.setFullScreen(false);
		}
	}

	/**
	 * Advances the play-time and level-up counters while ticking is enabled.
	 */
	public final void tick() {
		if (tickEnabled) {
			if (currentState == statePlaying) {
				frameCounter = frameCounter + 1;
				// At 40 ms per tick, 50 frames take about 2 seconds, so timeLeft drops from 30 to
				// 0 in about a minute.
				if (frameCounter == 50) {
					timeLeft = timeLeft - 1;
					frameCounter = 0;
				}
			}
			if (currentState == stateLevelUp) {
				levelCompleteTicks = levelCompleteTicks + 1;
				if (levelCompleteTicks == 30) {
					currentState = statePlaying;
					levelCompleteTicks = 0;
				}
			}
			lastScore = score;
			
		}
	}

	/**
	 * Releases during play go to QuestionScreen, through a static method.
	 */
	protected final void pointerReleased(int x, int y) {
		if (currentState == statePlaying) {
			QuestionScreen.handleTap(x, y);
		}
	}

	/**
	 * Maps touches onto the same actions as keys, so pause and back behave as -6 and -7 do in
	 * keyPressed.
	 */
	protected final void pointerPressed(int x, int y) {
		if ((currentState == statePlaying) && MainCanvas.isTouchScreen) {
			controller.handlePress(x, y);
		}

		if (currentState == stateMenu && menuScreen != null) {
			menuScreen.pointerPressed(x, y);
		}

		// The hit box is the bottom-left rectangle the size of the pause button, where paint draws
		// the pause or play image.
		if ((currentState != stateGameOver) && (y > (RacingCanvas.screenHeight - pauseButton.getHeight()))
				&& (y < RacingCanvas.screenHeight) && (x > 0) && (x < (pauseButton.getWidth()))) {
			keyPressed(-6);
		} else {
			if (currentState == stateIntro) {
				currentState = stateMenu;
			}
			if ((currentState == statePlaying) || (currentState == stateGameOver) || (currentState == stateLevelUp)) {
				// A tap inside the top or bottom banner band focuses that banner, and any other
				// tap clears focus; the bottom band leaves out the back image's width.
				if (y > 0 && y < adView.getTopHeight()) {
					if (x > 0 && x < canvasWidth) {
						adView.setFocus(true, false);
					}
				} else if (y > (canvasHeight - adView.getBottomHeight()) && y < canvasHeight) {
					if (x > 0 && x < (canvasWidth - backImage.getWidth())) {
						adView.setFocus(false, true);
					}
				} else {
					adView.setFocus(false, false);
				}
			}
			// A tap on the bottom-right back image acts as key -7; any other tap repaints and is
			// passed to the ad manager.
			if (!HitTheBeavers.isNokiaAsha501() && y > (canvasHeight - backImage.getHeight()) && y < (canvasHeight)
					&& x > (canvasWidth - backImage.getWidth()) && x < (canvasWidth)) {
				keyPressed(-7);
			} else {
				repaint();
				adView.pointerPressed(x, y);
			}
		}
	}

	/**
	 * Several independent checks run in sequence, so one key can do more than one thing, such as
	 * leaving game over and then pausing.
	 */
	protected final void keyPressed(int keyCode) {
		// -6 on game over goes back to playing and drops the pending restart.
		if (currentState == stateGameOver && keyCode == -6) {
			currentState = statePlaying;
			restartPending = false;
		}

		// Key 5 starts a roll only when no roll is held and it is not the computer's turn, so
		// repeated presses roll once.
		if (keyCode == KEY_NUM5) {
			if (!QuestionScreen.buttonHeld && !AnswerState.computerTurn) {
				DiceView.rolling = true;
				QuestionScreen.buttonHeld = true;
			}

		}
		// Answer keys reach the controller only after the roll has finished.
		if (currentState == statePlaying && DiceView.rollDone) {
			controller.handleKey(keyCode);

		}

		// These four codes move banner focus in every state, before the state-specific handling
		// below.
		if (keyCode == -1) {
			adView.setFocus(true, false);
		} else if (keyCode == -2) {
			adView.setFocus(false, true);
		} else if (keyCode == -3) {
			adView.setFocus(false, false);
		} else if (keyCode == -4) {
			adView.setFocus(false, false);
		}

		// Returning here keeps the key that leaves the intro from also reaching the menu in the
		// same call.
		if (currentState == stateIntro && keyCode == -5) {
			currentState = stateMenu;
			return;
		}
		
		if ((currentState == statePlaying) || (currentState == stateGameOver) || (currentState == stateLevelUp)) {
			// The name form replaces the display, and the -7 branch below still runs, setting
			// pendingAction and moving to the ad state.
			if (currentState == stateGameOver && keyCode == -7) {
				System.out.println("come in Enter Name");
				pendingScore = score;
				nameForm = new Form("");
				nameField = new TextField("Enter Name", "", 12, TextField.ANY);
				okCommand = new Command("Ok", Command.OK, 2);
				cancelCommand = new Command("Cancel", Command.CANCEL, 2);
				nameForm.append(nameField);
				nameForm.addCommand(okCommand);
				nameForm.addCommand(cancelCommand);
				nameForm.setCommandListener(this);
				HitTheBeavers.display.setCurrent(nameForm);
			}

			if (keyCode == -1) {
				keyDirection = 1;
				if (keyDirection == 1) {
					adView.setFocus(true, false);
				} else {
					adView.setFocus(false, false);
				}
			} else if (keyCode == -2) {
				keyDirection = 2;
				if (keyDirection == 2) {
					adView.setFocus(false, true);
				} else {
					adView.setFocus(false, false);
				}
			} else if (keyCode == -5) {
				if (keyDirection == 1) {
				} else if (keyDirection == 2) {
				}
			} else if (keyCode == -7) {
				// Leaving play or game over always shows the ad first, and pendingAction tells
				// onAdEvent to leave the game when it closes.
				pendingAction = true;
				currentState = stateAd;
				isPaused = false;
			} else if (keyCode == -6) {
				if(currentState == statePlaying)
				pauseRequested = true;
				if (isPaused ) {
					tickEnabled =true;
					pauseRequested = false;
				}
				isPaused = false;
			}
		}

		if (menuScreen != null && currentState == stateMenu) {
			menuScreen.keyPressed(keyCode);

		}

		// The key also reaches the ad manager after the repaint is requested.
		repaint();
		adView.keyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
	}

	/**
	 * Handles ad events; when the ad is closed, moves on to the pending screen.
	 */
	public final void onAdEvent(int eventCode) {
		// 1 means the main canvas has painted since this one, so events belong to it; paint sets 2
		// to claim them here.
		if (HitTheBeavers.manageCallBack == 1) {
			HitTheBeavers.midlet.mainCanvas.onAdEvent(eventCode);
			return;
		}

		if (eventCode == AdManager.AD_CLOSED) {
			// Both leaving branches hand the display back to the main canvas before changing this
			// canvas's state.
			if (pendingAction) {
				if (restartPending) {
					HitTheBeavers.midlet.callMainCanvas();

					System.out.println("i m here in reseettttt");
					currentState = statePlaying;
					score = 0;
					level = 1;
					setLevel(level);
					QuestionScreen.currentQuestion = 0;

					tickEnabled = true;
					// The high score is read again, so a score saved during the last game is
					// compared on the next game-over screen.
					highScoreText = RecordStorage.read("highscore");
					
					if (highScoreText.length() == 0) {
						highScore = 0;
					} else {
						highScore = Integer.parseInt(highScoreText);
					}
					restartPending = false;
					pendingAction = false;

				} else {

					HitTheBeavers.midlet.callMainCanvas();

					currentState = stateMenu;

					pendingAction = false;

				}
			} else {
				// Without pendingAction the close was reached from inside play, so restartPending
				// is checked first and wins over a completed level.
				if (restartPending) {
					currentState = stateGameOver;
				} else if (levelComplete) {
					currentState = stateLevelUp;
					DiceView.rollDone = false;
					AnswerState.computerTurn = false;
					QuestionScreen.buttonHeld = false;
					levelComplete = false;
				}
			}
		}
		repaint();
	}

	/**
	 * Loads the given level into the game controller.
	 * 
	 * @param level
	 *            the level to load
	 */
	public final void setLevel(int level) {
		if (controller != null) {
			controller.loadLevel(level);
			System.out.println("i m here" + level);
		}
	}

	@Override
	public final void playerUpdate(Player player, String event, Object eventData) {

	}

	@Override
	public final void onAdClosed() {

	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if (command == okCommand) {
			System.out.println("ok press ");
			String name = nameField.getString();
			nameField = null;
			System.out.println("getting text from ");
			// An empty name skips the submission and goes back to the menu, and score keeps its
			// value.
			if ((name.length() == 0)) {
				currentState = stateMenu;
				HitTheBeavers.midlet.callMainCanvas();
			} else {
				// Submits the score saved when the form opened, with the typed name passed as both
				// name arguments, then resets score to 0.
				ScoreClient serverClient = new ScoreClient(HitTheBeavers.midlet.mainCanvas);
				serverClient.submit(pendingScore, name, name);
				score = 0;
				currentState = stateMenu;
				HitTheBeavers.midlet.callMainCanvas();

			}

		} else if (command == cancelCommand) {
			currentState = stateMenu;
			HitTheBeavers.midlet.callMainCanvas();
		}

		else if (command == backCommand && HitTheBeavers.isNokiaAsha501()
				&& HitTheBeavers.manageCallBack == 2) {
				keyPressed(-7);
		}
		nameForm=null;

	}

}
