/*
 * Checks that Race.lose leaves state 4, game over, with the computer's car at the canvas width.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoseTest {

    @Test
    public void theComputersCarAtTheFinishEndsTheGame() {
        Race.begin(1);
        Race.lose();
        assertEquals(4, RacingCanvas.currentState);
        assertEquals(RacingCanvas.canvasWidth, DiceRoller.computerX);
    }
}
