package unnamed;

import java.util.TimerTask;

/**
 * The game canvas's clock: each run advances its counters and, unless the game is paused, repaints
 * it, since every animation advances one step per paint.
 */
final class GameTickTask extends TimerTask {

    private final RacingCanvas canvas;

    GameTickTask(RacingCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.tick();
        if (RacingCanvas.tickEnabled) {
            canvas.repaint();
        }
    }
}
