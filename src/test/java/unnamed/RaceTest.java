/*
 * Plays single turns of a level-1 race: a right answer chosen with keys, a wrong one chosen by
 * tap, and a check of the question bank. Before each test a race is begun unless one is playing,
 * so the tests share the race the previous test left.
 */
package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static com.sensiblemobiles.template.Emulator.key;
import static com.sensiblemobiles.template.Emulator.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class RaceTest {

    @Before
    public void race() {
        if (RacingCanvas.currentState != Race.PLAYING) {
            Race.begin(1);
        }
    }

    @Test
    public void rightAnswerByKeysScoresAndMovesThePlayersCarByTheDice() {
        int x = AnswerState.playerX;
        int score = RacingCanvas.score;
        Race.roll();
        // The selection starts on the first option; only this test moves it.
        for (int i = 0; i < Race.rightOption(); i++) {
            // Each -4 moves the selection one option along, so the loop runs as many times as the
            // right option's index.
            key(-4);
        }
        key(-5);
        // Two waits are needed: the flag first goes up, then goes down once the score has gained
        // 10.
        await(() -> QuestionScreen.answeredCorrect);
        await(() -> !QuestionScreen.answeredCorrect && RacingCanvas.score == score + 10);
        int moved = AnswerState.playerX - x;
        // A move of 1 to 5 pips follows from the dice.
        assertTrue(moved >= AnswerState.pipLength() && moved <= 5 * AnswerState.pipLength());
        assertEquals(0, moved % AnswerState.pipLength());
        assertFalse("the player may roll again", QuestionScreen.buttonHeld);
    }

    @Test
    public void wrongAnswerByTapGivesTheComputerARollAndMovesItsCar() {
        int x = DiceRoller.computerX;
        int row = QuestionScreen.currentQuestion;
        // (150, 138) lies inside the dice base, x 125–176 and y 124–152, so the tap starts a roll.
        tap(150, 138);
        await(() -> DiceView.rollDone);
        // (right + 1) % 4 always picks another option, e.g. a right option of 3 gives 0.
        Race.tapOption((Race.rightOption() + 1) % 4);
        await(() -> AnswerState.computerTurn);
        assertEquals("the next question", row + 1, QuestionScreen.currentQuestion);
        assertEquals("the player's car stays", AnswerState.playerTargetX, AnswerState.playerX);
        await(() -> !AnswerState.computerTurn);
        // The computer's car moves toward smaller x, so the distance is the old position minus the
        // new one.
        int moved = x - DiceRoller.computerX;
        assertTrue(moved >= AnswerState.pipLength() && moved <= 5 * AnswerState.pipLength());
        assertEquals(0, moved % AnswerState.pipLength());
        assertFalse(AnswerState.answeredWrong);
    }

    @Test
    public void everyQuestionHasItsAnswerAmongItsChoices() {
        for (String[][] set : new QuestionBank().questionSets) {
            for (String[] question : set) {
                // Indices 1–4 hold the options and 5 holds the answer, while the question at 0
                // serves as the failure message.
                assertTrue(question[0], Arrays.asList(question).subList(1, 5).contains(question[5]));
            }
        }
    }
}
