/*
 * Runs a four-option quiz on a shared canvas. The constructor loads and scales the images, and
 * loadLevel must run before drawing or answering because questions starts null. drawScreen paints
 * the current question row and option boxes while DiceView.rollDone is set, and shows a right or
 * wrong banner for 15 calls. handlePress and handleKey take an answer by tap or by key codes. A
 * wrong answer sets AnswerState.answeredWrong, clears DiceView.rollDone and moves currentQuestion
 * on; a right answer sets answeredCorrect and adds 10 to RacingCanvas.score when its banner ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QuestionScreen {
	/**
	 * The strip behind the question text; it is scaled only in portrait, to a height of 15 percent
	 * of the screen height.
	 */
	private Image selectionImage;
	private Image optionAImage;
	private Image optionBImage;
	private Image optionCImage;
	private Image optionDImage;
	/**
	 * Drawn over the box of the selected option, at the same size as the option boxes.
	 */
	private Image selectImage;
	private Image rightAnswImage;
	private Image wrongAnswImage;
	
	/**
	 * Set true by a right answer and never cleared in this class.
	 */
	static boolean answeredCorrect = false;
	/**
	 * Set when the roll area is tapped; while it is true, handlePress ignores further taps there,
	 * and nothing here clears it.
	 */
	static boolean buttonHeld;
	
	/**
	 * Ranges from 0 to lastOption and wraps at both ends in handleKey.
	 */
	private int selectedOption = 0;
	/**
	 * The highest option index, so the selection runs from 0 to 3 inclusive.
	 */
	private int lastOption = 3;	
	/**
	 * showRight and showWrong each keep a banner up for 15 drawScreen calls, and both count on the
	 * single frameCounter, which goes back to 0 when it reaches 15.
	 */
	private boolean showRight;
	private boolean showWrong;
	private int frameCounter;
	
	private QuestionBank levels;
	
	/**
	 * In each row, index 0 is the question and 1 to 4 are the option texts. Index 5 is the correct
	 * answer text, and currentQuestion picks the row.
	 */
	private String [][]questions;
	/**
	 * Static, so every instance shares it; it only grows, by one per wrong answer, and loadLevel
	 * does not reset it. It must stay below the row count of questions, because drawScreen and
	 * every answer check index questions with it.
	 */
	static int currentQuestion;
	

	/**
	 * All four option boxes load the same file and get the same scaling: 11 percent of the screen
	 * width in landscape or 18 percent in portrait, and 12 percent of the height either way. If
	 * one load throws, that image and every image after it stay null.
	 */
	public QuestionScreen() 
	{
		levels = new QuestionBank();

		try 
		{
			selectionImage = Image.createImage("/res/game/selection.png");
			
			if(RacingCanvas.isLandscape == false)
				selectionImage = GameController.resize(selectionImage, 0, GameController.percent(RacingCanvas.screenHeight, 15));

			optionAImage = Image.createImage("/res/game/option.png");
			
			if(RacingCanvas.isLandscape)
				optionAImage = GameController.resize(optionAImage, GameController.percent(RacingCanvas.screenWidth, 11), GameController.percent(RacingCanvas.screenHeight, 12));
			
			else
				optionAImage = GameController.resize(optionAImage, GameController.percent(RacingCanvas.screenWidth, 18), GameController.percent(RacingCanvas.screenHeight, 12));

			optionBImage = Image.createImage("/res/game/option.png");
			
			if(RacingCanvas.isLandscape)
				optionBImage = GameController.resize(optionBImage, GameController.percent(RacingCanvas.screenWidth, 11), GameController.percent(RacingCanvas.screenHeight, 12));
			
			else
				optionBImage = GameController.resize(optionBImage, GameController.percent(RacingCanvas.screenWidth, 18), GameController.percent(RacingCanvas.screenHeight, 12));
			
			optionCImage = Image.createImage("/res/game/option.png");

			if(RacingCanvas.isLandscape)
				optionCImage = GameController.resize(optionCImage, GameController.percent(RacingCanvas.screenWidth, 11), GameController.percent(RacingCanvas.screenHeight, 12));

			else
				optionCImage = GameController.resize(optionCImage, GameController.percent(RacingCanvas.screenWidth, 18), GameController.percent(RacingCanvas.screenHeight, 12));

			optionDImage = Image.createImage("/res/game/option.png");

			if(RacingCanvas.isLandscape)
				optionDImage = GameController.resize(optionDImage, GameController.percent(RacingCanvas.screenWidth, 11), GameController.percent(RacingCanvas.screenHeight, 12));

			else
				optionDImage = GameController.resize(optionDImage, GameController.percent(RacingCanvas.screenWidth, 18), GameController.percent(RacingCanvas.screenHeight, 12));

			selectImage =  Image.createImage("/res/game/slct.png");

			if(RacingCanvas.isLandscape)
				selectImage = GameController.resize(selectImage, GameController.percent(RacingCanvas.screenWidth, 11), GameController.percent(RacingCanvas.screenHeight, 12));

			else
				selectImage = GameController.resize(selectImage, GameController.percent(RacingCanvas.screenWidth, 18), GameController.percent(RacingCanvas.screenHeight, 12));

			rightAnswImage = Image.createImage("/res/game/right.png");
			wrongAnswImage = Image.createImage("/res/game/wrong.png");
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * levelId 1 selects questionSets[0]. A levelId of 0, or one above the number of sets, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void loadLevel(int levelId) 
	{	
		// Level ids start at 1.
		questions = levels.questionSets[levelId - 1];
		System.out.println("i  m here in level" + (levelId - 1));
	}

	/**
	 * The question and options are drawn only while rollDone is set, but the banners are drawn
	 * regardless. The option row's top is canvasHeight*3/4 minus 5, so a 320-px canvas gives
	 * 160+80-5=235.
	 */
	public final void drawScreen(Graphics g) 
	{		
		if(DiceView.rollDone)
		{
			// The two orientations differ only by a 15-px upward shift of the question strip. For
			// a strip 48 px high on a 320-px canvas, portrait puts it at 160+24+12-15=181.
			if(RacingCanvas.isLandscape == false)
			{
				g.drawImage(selectionImage, 0, (RacingCanvas.canvasHeight / 2) + (selectionImage.getHeight() / 2 + selectionImage.getHeight() / 4) - 15, Graphics.TOP | Graphics.LEFT);
				g.setColor(0x0FFFFF);
				// The question text is inset by a quarter of an option box's height, both from the
				// left edge and from the top of the strip.
				g.drawString(questions[currentQuestion][0], optionAImage.getHeight() / 4, (RacingCanvas.canvasHeight / 2) + (selectionImage.getHeight() / 2 + selectionImage.getHeight() / 4) - 15 + optionAImage.getHeight() / 4, Graphics.TOP | Graphics.LEFT);
			}
			
			else
			{
				g.drawImage(selectionImage, 0, (RacingCanvas.canvasHeight / 2) + (selectionImage.getHeight() / 2 + selectionImage.getHeight() / 4), Graphics.TOP | Graphics.LEFT);
				g.setColor(0x0FFFFF);
				g.drawString(questions[currentQuestion][0], optionAImage.getHeight() / 4, (RacingCanvas.canvasHeight / 2) + (selectionImage.getHeight() / 2 + selectionImage.getHeight() / 4) + optionAImage.getHeight() / 4, Graphics.TOP | Graphics.LEFT);
			}

			g.drawImage(optionAImage, 0, (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5, Graphics.TOP | Graphics.LEFT);

			if(selectedOption == 0)
				g.drawImage(selectImage, 0, (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5, Graphics.TOP | Graphics.LEFT);

			selectionImage.getWidth();
			optionAImage.getHeight();

			g.setColor(0x0FFFFF);
			// Each option label is inset by a quarter of box A's height, measured from the left
			// and from the top of its box.
			g.drawString(questions[currentQuestion][1], optionAImage.getHeight() / 4, (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 + optionAImage.getHeight() / 4, Graphics.TOP | Graphics.LEFT);

			g.drawImage(optionBImage, optionAImage.getWidth() + optionAImage.getHeight() / 4, (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5, Graphics.TOP | Graphics.LEFT);
			
			if(selectedOption == 1)
				g.drawImage(selectImage, optionAImage.getWidth() + optionAImage.getHeight() / 4, (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5, Graphics.TOP | Graphics.LEFT);

			g.setColor(0x0FFFFF);
			g.drawString(questions[currentQuestion][2], optionAImage.getHeight() / 4 + (optionAImage.getWidth() + 5 ), (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 + optionAImage.getHeight() / 4, Graphics.TOP | Graphics.LEFT);
			
			// The gap between boxes is optionA height/4. With boxes 40 wide and 24 high, the gap is
			// 6, so B is at 46, C at 92 and D at 138.
			int optionBX = optionAImage.getWidth() + optionAImage.getHeight() / 4;

			g.drawImage(optionCImage, optionBX + optionBImage.getWidth() + optionAImage.getHeight() / 4, (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5, Graphics.TOP | Graphics.LEFT);

			if(selectedOption == 2)
				g.drawImage(selectImage, optionBX + optionBImage.getWidth() + optionAImage.getHeight() / 4, (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5, Graphics.TOP | Graphics.LEFT);

			g.setColor(0x0FFFFF);
			g.drawString(questions[currentQuestion][3], optionAImage.getHeight() / 4 + (optionBX + optionBImage.getWidth() + 5), (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 + optionAImage.getHeight() / 4, Graphics.TOP | Graphics.LEFT);
			
			// optionCX is the x of box C; box D starts one gap after C ends.
			int optionCX = optionBX + optionBImage.getWidth() + optionAImage.getHeight() / 4;

			g.drawImage(optionDImage, optionCX + optionCImage.getWidth() + optionAImage.getHeight() / 4, (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5, Graphics.TOP | Graphics.LEFT);

			if(selectedOption == 3)
				g.drawImage(selectImage, optionCX + optionCImage.getWidth() + optionAImage.getHeight() / 4, (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5, Graphics.TOP | Graphics.LEFT);

			g.setColor(0x0FFFFF);
			// D's label adds 10 after C's right edge, where B's and C's labels add 5.
			g.drawString(questions[currentQuestion][4], optionAImage.getHeight() / 4 + (optionCX + optionCImage.getWidth() + 10), (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 + optionAImage.getHeight() / 4, Graphics.TOP | Graphics.LEFT);
		}
		
		if(showRight)
		{	
			g.drawImage(rightAnswImage, RacingCanvas.canvasWidth / 2, RacingCanvas.canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

			// frameCounter advances once per drawScreen call, so the banner lasts as long as 15
			// paints, however far apart they are.
			frameCounter++;

			if(frameCounter == 15)
			{
				frameCounter = 0;
				// The 10 points are added when the right banner ends, not when the answer is
				// taken.
				RacingCanvas.score += 10;
				showRight = false;
			}
		}
		
		if(showWrong)
		{
			g.drawImage(wrongAnswImage, RacingCanvas.canvasWidth / 2, RacingCanvas.canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

			frameCounter++;

			if(frameCounter == 15)
			{
				frameCounter = 0;
				showWrong = false;
			}
		}
	}

	/**
	 * The box bounds mirror drawScreen's x positions and are strict, so a tap on an edge does not
	 * count. A wrong answer sets answeredWrong, clears rollDone and moves to the next row. A right
	 * answer returns and keeps the row.
	 */
	protected final void handlePress(int pointerX, int pointerY) 
	{
		if(DiceView.rollDone)
		{
			// Every box shares this y band, from the top of the option row to that top plus the
			// box height, with both ends excluded.
			if(pointerY > (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 && pointerY < (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 + optionAImage.getHeight() && pointerX > 0 && pointerX < optionAImage.getWidth() )
			{
				if(questions[currentQuestion][1] == questions[currentQuestion][5])
				{
					answeredCorrect = true;
					showRight = true;
					return;
				}

				AnswerState.answeredWrong = true;
				DiceView.rollDone = false;
				// There is no return after a wrong answer. The four boxes' x ranges do not
				// overlap, so one tap matches at most one box, and the answeredWrong just set
				// makes the roll-area check below skip.
				currentQuestion++;
				showWrong = true;
			}

			if(pointerY > (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 && pointerY < (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 + optionBImage.getHeight() && pointerX > optionAImage.getWidth() + (optionAImage.getHeight() / 4 ) && pointerX < optionAImage.getWidth() + (optionAImage.getHeight() / 4 ) + (optionBImage.getWidth()))
			{
				if(questions[currentQuestion][2] == questions[currentQuestion][5])
				{
					answeredCorrect = true;
					showRight = true;
					return;
				}

				AnswerState.answeredWrong = true;
				DiceView.rollDone = false;
				currentQuestion++;
				showWrong = true;
			}

			if(pointerY > (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 && pointerY < (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 + optionCImage.getHeight() && pointerX > (optionAImage.getWidth() + (optionAImage.getHeight() / 4 ) + (optionBImage.getWidth() + optionAImage.getHeight() / 4) ) && pointerX < (optionAImage.getWidth() + (optionAImage.getHeight() / 4 ) + (optionBImage.getWidth() + optionAImage.getHeight() / 4) ) + (optionCImage.getWidth()))
			{
				if(questions[currentQuestion][3] == questions[currentQuestion][5])
				{
					showRight = true;
					answeredCorrect = true;
					return;
				}

				AnswerState.answeredWrong = true;
				DiceView.rollDone = false;
				currentQuestion++;
				showWrong = true;
			}
			
			if(pointerY > (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 && pointerY < (RacingCanvas.canvasHeight / 2) + (RacingCanvas.canvasHeight / 4) - 5 + optionDImage.getHeight() && pointerX > ((optionAImage.getWidth() + (optionAImage.getHeight() / 4 )) + (optionBImage.getWidth() + optionAImage.getHeight() / 4) + (optionCImage.getWidth() + optionAImage.getHeight() / 4 )) && pointerX < ((optionAImage.getWidth() + (optionAImage.getHeight() / 4 )) + (optionBImage.getWidth() + optionAImage.getHeight() / 4) + (optionCImage.getWidth() + optionAImage.getHeight() / 4 )) + (optionDImage.getWidth()))
			{
				if(questions[currentQuestion][4] == questions[currentQuestion][5])
				{
					showRight = true;
					answeredCorrect = true;
					return;
				}

				AnswerState.answeredWrong = true;
				DiceView.rollDone = false;
				currentQuestion++;
				showWrong = true;
			}
		}

		
		// The roll area is tested only while no wrong answer is pending and the button is not
		// held. It is a box of baseImage's size at the right edge, starting half a base height
		// below the middle. For a 240x320 canvas and a 60x40 base, it takes y from 180 to 220 and
		// x from 180 to 240, both ends excluded.
		if(AnswerState.answeredWrong == false)
		{
			if(buttonHeld == false)
			{
				if(pointerY > RacingCanvas.canvasHeight / 2 + DiceView.baseImage.getHeight() / 2 && pointerY < RacingCanvas.canvasHeight / 2 + DiceView.baseImage.getHeight() / 2 + DiceView.baseImage.getHeight() && pointerX > RacingCanvas.canvasWidth -  DiceView.baseImage.getWidth() && pointerX < RacingCanvas.canvasWidth)
				{
					DiceView.rolling = true;
					buttonHeld = true;
					return;
				}
			}
		}
	}
	
	protected static void handleTap(int pointerX, int pointerY)
	{
		
		
		if(pointerY > 60 && pointerY < 60 + DiceView.diceImage.getHeight() && pointerX > 25 && pointerX < 25 + (DiceView.diceImage.getWidth() / 6) )
		{
			return;
		}
	}
	
	/**
	 * A code of -3 moves the selection down one and wraps 0 to 3; -4 moves it up one and wraps 3
	 * to 0; -5 submits the selected option.
	 */
	public final void handleKey(int keyCode) 
	{
		if(keyCode == -3)
		{
			if(selectedOption == 0)
				selectedOption = lastOption;
			
			else
				selectedOption--;
		}
		
		if(keyCode == -4)
		{
			if(selectedOption == lastOption)
				selectedOption = 0;
			
			else
				selectedOption++;
		}
		
		if(keyCode == -5)
		{
			// Submitting works only while rollDone is set. Here the answer text is compared with
			// equals, so the strings only need equal content. The selection is kept after an
			// answer, so only one of the four branches below matches.
			if(DiceView.rollDone)
			{
				if(selectedOption == 0)
				{
					if(questions[currentQuestion][1].equals(questions[currentQuestion][5]))
					{
						showRight = true;
						answeredCorrect = true;
					}

					else
					{
						AnswerState.answeredWrong = true;
						DiceView.rollDone = false;
						// A wrong answer moves straight on to the next row, and selectedOption is
						// not reset.
						currentQuestion++;
						showWrong = true;
					}
				}

				if(selectedOption == 1)
				{
					if(questions[currentQuestion][2].equals(questions[currentQuestion][5]))
					{
						showRight = true;
						answeredCorrect = true;
					}

					else
					{
						AnswerState.answeredWrong = true;
						DiceView.rollDone = false;
						currentQuestion++;
						showWrong = true;
					}
				}
				if(selectedOption == 2)
				{
					if(questions[currentQuestion][3].equals(questions[currentQuestion][5]))
					{
						showRight = true;
						answeredCorrect = true;
					}

					else
					{
						AnswerState.answeredWrong = true;
						DiceView.rollDone = false;
						currentQuestion++;
						showWrong = true;
					}
				}

				if(selectedOption == 3)
				{
					if(questions[currentQuestion][4].equals(questions[currentQuestion][5]))
					{
						showRight = true;
						answeredCorrect = true;
					}

					else
					{
						AnswerState.answeredWrong = true;
						DiceView.rollDone = false;
						currentQuestion++;
						showWrong = true;
					}
				}
			}
		}
	}
}
