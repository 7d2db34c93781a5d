package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static com.sensiblemobiles.template.Emulator.command;
import static com.sensiblemobiles.template.Emulator.current;
import static com.sensiblemobiles.template.Emulator.key;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.sensiblemobiles.template.HitTheBeavers;

/** The two ways back to the race from the game-over screen. */
public class RestartTest {

    @Test
    public void theLeftSoftKeyGoesOnWithTheRace() {
        Race.begin(1);
        Race.lose();
        key(-6);
        await(() -> !RacingCanvas.tickEnabled);
        key(-6);
        Race.roll();
        Race.tapOption(Race.rightOption());
        await(() -> QuestionScreen.answeredCorrect);
        assertEquals(Race.PLAYING, RacingCanvas.currentState);
    }

    @Test
    public void afterEnterNameTheNextRaceStartsAtLevelOneWithItsQuestions() {
        Race.begin(1);
        Race.lose();
        key(-7);
        await(() -> current() instanceof Form);
        command("Cancel");
        // Play and level 3 return once to the main screen.
        Race.begin(3);
        await(() -> current() == HitTheBeavers.midlet.mainCanvas);
        key(-5);
        await(() -> current() == RacingCanvas.instance && RacingCanvas.currentState == Race.PLAYING);
        assertEquals(1, RacingCanvas.level);

        // Level 1's first question; level 3's has another right option.
        Race.roll();
        Race.tapOption(Race.rightOption());
        await(() -> QuestionScreen.answeredCorrect);
    }
}
