package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The computer's car. It runs on the lower road from the right edge to its finish at x 0, and moves
 * by the dice that DiceView rolls for it after each wrong answer of the player. The state is
 * static, because RacingCanvas and DiceView each hold an instance.
 */
final class DiceRoller {

    /** The right edge of the computer's car. */
    static int computerX;
    /** The x the computer's car is driving to. */
    static int computerTargetX;
    private static Image car;

    DiceRoller() {
        computerX = RacingCanvas.canvasWidth;
        computerTargetX = RacingCanvas.canvasWidth;
        try {
            car = Image.createImage("/res/game/car2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The computer's roll: its car drives forward by pips, at most to its finish.
     */
    void roll(int pips) {
        computerTargetX = Math.max(computerX - pips * AnswerState.pipLength(), car.getWidth());
    }

    /**
     * Passes the turn to the computer after a wrong answer, moves the car a step toward where it is
     * going, then draws it. Once it arrives the turn returns to the player; at the finish the
     * computer has won.
     */
    void draw(Graphics g) {
        if (AnswerState.answeredWrong && !AnswerState.computerTurn) {
            AnswerState.computerTurn = true;
            AnswerState.answerPending = true;
        }
        if (computerX > computerTargetX) {
            computerX = Math.max(computerX - AnswerState.SPEED, computerTargetX);
            if (computerX == computerTargetX) {
                AnswerState.answeredWrong = false;
                AnswerState.answerPending = false;
                AnswerState.computerTurn = false;
                if (computerX == car.getWidth()) {
                    RacingCanvas.restartPending = true;
                }
            }
        }
        g.drawImage(car, computerX, RacingCanvas.roadOffsetY, Graphics.TOP | Graphics.RIGHT);
    }
}
