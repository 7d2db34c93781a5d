package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WinTest {

    @Test
    public void thePlayersCarAtTheFinishOpensTheNextLevelWithItsQuestions() {
        Race.begin(1);
        win();
        assertEquals(2, RacingCanvas.level);
        assertEquals(0, AnswerState.playerX);
        await(() -> RacingCanvas.currentState == Race.PLAYING);

        Race.roll();
        Race.tapOption(Race.rightOption());
        await(() -> QuestionScreen.answeredCorrect);
    }

    @Test
    public void winningTheLastLevelGoesOnFromLevelOne() {
        Race.begin(15);
        win();
        await(() -> RacingCanvas.currentState == Race.PLAYING);
        assertEquals(1, RacingCanvas.level);

        // Level 1's first question; level 15's has another right option.
        Race.roll();
        Race.tapOption(Race.rightOption());
        await(() -> QuestionScreen.answeredCorrect);
    }

    /** Wins the level with a right answer: the next-level screen shows. */
    private static void win() {
        // One pip from the finish, where the 24 px car's right edge meets the screen's.
        // x before target, so that the car never sees a target ahead of it.
        AnswerState.playerX = RacingCanvas.canvasWidth - 24 - AnswerState.pipLength();
        AnswerState.playerTargetX = AnswerState.playerX;
        Race.roll();
        Race.tapOption(Race.rightOption());
        await(() -> RacingCanvas.currentState == 2);
    }
}
