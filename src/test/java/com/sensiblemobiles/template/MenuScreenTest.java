/*
 * Checks that MenuScreen opens levels only upward, ignores taps on closed levels and picks the
 * selected open level with fire.
 */
package com.sensiblemobiles.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.RacingCanvas;

public class MenuScreenTest {

    @Test
    public void onlyOpenLevelsCanBePickedAndAnOpenLevelStaysOpen() {
        Emulator.start();
        new RacingCanvas();
        MenuScreen menu = new MenuScreen(176, 220, 15);
        menu.setLevel(3);
        menu.setLevel(2);
        // Level 4 begins the second row of three boxes, 33 px high under the 27 px title.
        menu.pointerPressed(29, 27 + 33 + 16);
        // Level 4 is closed, since only levels 1 to 3 are open, so the tap leaves level and state
        // unchanged.
        assertEquals(1, RacingCanvas.level);
        assertEquals(0, RacingCanvas.currentState);

        // Down stops at open level 3, so five presses stay there.
        for (int i = 0; i < 5; i++) {
            menu.keyPressed(-2);
        }
        menu.keyPressed(-5);
        assertEquals(3, RacingCanvas.level);
        assertEquals(7, RacingCanvas.currentState);
    }
}
