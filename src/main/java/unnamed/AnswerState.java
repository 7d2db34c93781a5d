package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's car and the turn flags. The car runs on the upper road from x 0 to its finish at the
 * right edge, and moves forward by the dice after each right answer. The state is static, because
 * RacingCanvas and DiceView each hold an instance.
 */
final class AnswerState {

    /** Pixels a car moves each frame. */
    static final int SPEED = 3;
    /** A pip moves a car this share of the canvas width. */
    private static final int PIPS_PER_ROAD = 15;

    /** The left edge of the player's car. */
    static int playerX;
    /** The x the player's car is driving to. */
    static int playerTargetX;
    /** Set by a wrong answer, until the computer's car has moved. */
    static boolean answeredWrong;
    /** Set while the computer's dice roll and its car moves. */
    static boolean answerPending;
    static boolean computerTurn;
    private static Image car;

    AnswerState() {
        try {
            car = Image.createImage("/res/game/car1.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static int pipLength() {
        return RacingCanvas.canvasWidth / PIPS_PER_ROAD;
    }

    /**
     * After a right answer: the car drives forward by pips, at most to its finish.
     */
    void show(int pips) {
        playerTargetX = Math.min(playerX + pips * pipLength(), RacingCanvas.canvasWidth - car.getWidth());
    }

    /**
     * Moves the car a step toward where it is going, then draws it. Once it arrives the player may
     * roll again; at the finish the level is won.
     */
    void draw(Graphics g) {
        if (playerX < playerTargetX) {
            playerX = Math.min(playerX + SPEED, playerTargetX);
            if (playerX == playerTargetX) {
                QuestionScreen.answeredCorrect = false;
                QuestionScreen.buttonHeld = false;
                if (playerX == RacingCanvas.canvasWidth - car.getWidth()) {
                    RacingCanvas.levelUpPending = true;
                }
            }
        }
        g.drawImage(car, playerX, RacingCanvas.roadTopY, Graphics.TOP | Graphics.LEFT);
    }
}
