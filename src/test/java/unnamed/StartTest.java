/*
 * Walks from the main screen through the intro and the level grid. A tap on the intro's centre
 * shows the levels, a tap on a grid box picks level 3, and that level's first question is then
 * answered right.
 */
package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static com.sensiblemobiles.template.Emulator.current;
import static com.sensiblemobiles.template.Emulator.key;
import static com.sensiblemobiles.template.Emulator.tap;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.sensiblemobiles.template.Emulator;
import com.sensiblemobiles.template.HitTheBeavers;

public class StartTest {

    @Test
    public void playShowsTheIntroThenATapTheLevelsAndALevelItsQuestions() {
        HitTheBeavers midlet = Emulator.start();
        assertEquals(midlet.mainCanvas, current());
        key(-5);
        await(() -> current() == RacingCanvas.instance && RacingCanvas.currentState == 0);
        tap(88, 100);
        await(() -> RacingCanvas.currentState == 8);
        // With Race.begin's grid of 58 px columns and 33 px rows starting at y 27, x 145 = 2 * 58
        // + 29 is the third column and y 43 is the first row, which gives level 3.
        tap(145, 43);
        await(() -> RacingCanvas.currentState == Race.PLAYING);
        assertEquals(3, RacingCanvas.level);

        Race.roll();
        Race.tapOption(Race.rightOption());
        await(() -> QuestionScreen.answeredCorrect);
    }
}
