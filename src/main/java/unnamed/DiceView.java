/*
 * Draws a six-frame dice sprite beside a scaled base image and animates it from paint calls. While
 * a roll or a held answer button is active, each paint moves the die to the next frame. A roll
 * stops after 25 ticks and sets rollDone. A held answer hands the current frame to rollAnimation
 * after 50 ticks. It shares state with other classes through static fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DiceView {

    static Image baseImage;
    static Image diceImage;
    private Sprite diceSprite;
    private static int frameIndex = 1;
    static boolean rolling;
    private AnswerState resultView = new AnswerState();
    private DiceRoller rollAnimation = new DiceRoller();
    private int tickCount;
    private int counter;
    static boolean rollDone;

    public DiceView() {
        try {
            baseImage = Image.createImage("/res/game/base.png");
            if (RacingCanvas.isLandscape) {
                baseImage = GameController.resize(baseImage,
                        GameController.percent(RacingCanvas.screenWidth, 17), GameController.percent(RacingCanvas.screenHeight, 21));
            } else {
                baseImage = GameController.resize(baseImage,
                        GameController.percent(RacingCanvas.screenWidth, 29), GameController.percent(RacingCanvas.screenHeight, 13));
            }
            diceImage = Image.createImage("/res/game/dice1.png");
            if (RacingCanvas.canvasWidth <= 240) {
                // Only canvases up to 240 wide are rescaled; a 240x320 canvas gives 38 by 25 pixel
                // frames and a strip 228 wide.
                int scaledWidth = (RacingCanvas.canvasWidth * 16) / 100;
                int scaledHeight = (RacingCanvas.canvasHeight * 8) / 100;
                // The dice strip holds six frames side by side
                diceImage = GameController.resize(diceImage, scaledWidth * 6, scaledHeight);
            }
            diceSprite = new Sprite(diceImage, diceImage.getWidth() / 6, diceImage.getHeight());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void paint(Graphics graphics) {
        // The top right anchor puts the base flush with the right edge, with its top edge half its
        // own height below mid-screen.
        graphics.drawImage(baseImage, RacingCanvas.canvasWidth, (RacingCanvas.canvasHeight / 2) + baseImage.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
        diceSprite.setFrame(frameIndex);
        // The reference pixel is the sprite's top-left by default, so the die's corner sits three
        // quarters of the base width in from the right edge.
        diceSprite.setRefPixelPosition(
                RacingCanvas.canvasWidth - (baseImage.getWidth() / 2 + baseImage.getWidth() / 4),
                RacingCanvas.canvasHeight / 2 + baseImage.getHeight() / 2);
        diceSprite.paint(graphics);

        if (rolling) {
            tickCount++;
            // tickCount is also counted by the held-button branch below.
            if (tickCount == 25) {
                tickCount = 0;
                rollDone = true;
                rolling = false;
                counter = 0;
                // Returning before the advance leaves the die on its last shown face.
                return;
            }
            // The cycle runs through frames 1 to 5 only, so frame 0 is never shown.
            if (++frameIndex == 6) {
                frameIndex = 1;
            }
        }

        if (AnswerState.answerPending && QuestionScreen.buttonHeld) {
            tickCount++;
            if (tickCount == 50) {
                tickCount = 0;
                QuestionScreen.buttonHeld = false;
                rollAnimation.roll(frameIndex);
                return;
            }
            if (++frameIndex == 6) {
                frameIndex = 1;
            }
        }

        if (QuestionScreen.answeredCorrect) {
            counter++;
            // counter goes back to 0 only when a roll ends, so show runs at most once per roll.
            if (counter == 2) {
                resultView.show(frameIndex);
                rollDone = false;
            }
        }
    }
}
