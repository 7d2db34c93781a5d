package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static com.sensiblemobiles.template.Emulator.current;
import static com.sensiblemobiles.template.Emulator.key;
import static com.sensiblemobiles.template.Emulator.tap;

import javax.microedition.lcdui.Canvas;

import com.sensiblemobiles.template.Emulator;
import com.sensiblemobiles.template.HitTheBeavers;

/**
 * Plays the race on the emulator's 176x220 screen, where the option boxes are 31 px wide with
 * 6 px between them, in a row from y 160 to 186, and the dice base spans x 125 to 176, y 124 to 152.
 */
final class Race {

    static final int PLAYING = 7;

    /**
     * From the main screen, or from a race that -7 leaves once both cars have stopped: Play, fire on
     * the intro if it shows, and a tap on the level's box.
     */
    static void begin(int level) {
        Emulator.start();
        if (current() == RacingCanvas.instance && RacingCanvas.currentState == PLAYING) {
            await(() -> !QuestionScreen.buttonHeld && !AnswerState.computerTurn);
            key(-7);
            await(() -> current() == HitTheBeavers.midlet.mainCanvas);
        }
        key(-5);
        await(() -> current() == RacingCanvas.instance);
        if (RacingCanvas.currentState == 0) {
            key(-5);
        }
        await(() -> RacingCanvas.currentState == 8);
        tap((level - 1) % 3 * 58 + 29, 27 + (level - 1) / 3 * 33 + 16);
        await(() -> RacingCanvas.currentState == PLAYING);
    }

    /** The question on screen: the question, four options and the answer. */
    static String[] question() {
        return new QuestionBank().questionSets[RacingCanvas.level - 1][QuestionScreen.currentQuestion];
    }

    static int rightOption() {
        String[] question = question();
        for (int option = 0; option < 4; option++) {
            if (question[option + 1].equals(question[5])) {
                return option;
            }
        }
        throw new AssertionError("no right option");
    }

    static void roll() {
        key(Canvas.KEY_NUM5);
        await(() -> DiceView.rollDone);
    }

    static void tapOption(int option) {
        tap(option * 37 + 15, 173);
    }

    /**
     * Moves the computer's 24 px car one pip from its finish (x before target, so that the car never
     * sees a target ahead of it), then answers wrong: the game is over.
     */
    static void lose() {
        DiceRoller.computerX = 24 + AnswerState.pipLength();
        DiceRoller.computerTargetX = DiceRoller.computerX;
        roll();
        tapOption((rightOption() + 1) % 4);
        await(() -> RacingCanvas.currentState == 4);
    }
}
