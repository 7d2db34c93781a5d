/*
 * Tests pausing and leaving a race by keys and by taps on the 176x220 screen. Before each test,
 * the emulator is started and level 1 is begun unless the racing canvas already shows.
 */
package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static com.sensiblemobiles.template.Emulator.current;
import static com.sensiblemobiles.template.Emulator.key;
import static com.sensiblemobiles.template.Emulator.tap;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import com.sensiblemobiles.template.Emulator;
import com.sensiblemobiles.template.HitTheBeavers;

public class PauseAndBackTest {

    @Before
    public void race() {
        Emulator.start();
        if (current() != RacingCanvas.instance) {
            Race.begin(1);
        }
    }

    @Test
    public void pauseStopsTheGameUntilTheKeyOrThePauseButton() throws InterruptedException {
        // A roll is started before -6 pauses, so a finished roll would show that the pause did not
        // hold.
        key(Canvas.KEY_NUM5);
        key(-6);
        await(() -> !RacingCanvas.tickEnabled);
        key(-3);
        // 1.5 s is longer than the one second a roll takes, per the message below.
        Thread.sleep(1500);
        assertFalse("a roll takes a second of play", DiceView.rollDone);
        assertFalse("another key keeps the pause", RacingCanvas.tickEnabled);
        // The tap near the bottom-left corner hits the pause button, which resumes play so that
        // the roll finishes.
        tap(10, 210);
        await(() -> DiceView.rollDone);
    }

    @Test
    public void backByKeyOrTheBackImageLeavesForTheMainScreen() {
        key(-6);
        await(() -> !RacingCanvas.tickEnabled);
        key(-7);
        // Leaving also sets state 8, as well as showing the main screen.
        await(() -> current() == HitTheBeavers.midlet.mainCanvas && RacingCanvas.currentState == 8);
        Race.begin(1);
        await(() -> RacingCanvas.tickEnabled);
        // A tap near the bottom-right corner hits the back image and must give the same result as
        // -7.
        tap(165, 210);
        await(() -> current() == HitTheBeavers.midlet.mainCanvas && RacingCanvas.currentState == 8);
    }
}
