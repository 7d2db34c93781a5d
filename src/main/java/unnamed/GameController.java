package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * The image and text helpers the game's screens share, and the engine of the exit promotion that
 * GameCanvas shows: the Promo-Image resource, a strip of square frames played in turn, and the
 * Promo-URL link.
 */
public final class GameController implements Runnable {

    /** Milliseconds each frame of the promotion shows. */
    private static final int FRAME_DELAY = 400;
    private static final Command OK = new Command("Open", Command.OK, 1);
    private static final Command EXIT = new Command("Exit", Command.EXIT, 1);

    final Timeline timeline;
    private final MIDlet midlet;
    private Image strip;
    private Image image;
    /** -1 until shown; 0 once the promotion is shown, 1 when it has no image, 3 once its link was taken. */
    private int state = -1;

    /**
     * The screen's width and height are not needed here: GameCanvas fits the image itself.
     */
    GameController(MIDlet midlet, int width, int height) {
        this.midlet = midlet;
        try {
            strip = Image.createImage(midlet.getAppProperty("Promo-Image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeline = new Timeline(strip == null ? 0 : strip.getWidth() / strip.getHeight());
        if (timeline.size() > 0) {
            onFrame(0);
        }
    }

    /**
     * Shows GameCanvas with its commands and plays the promotion on a thread of its own, which wakes
     * showPromotion once the promotion is left. Without an image only the wake happens.
     */
    void setActive(boolean active) {
        GameCanvas canvas = GameCanvas.getInstance();
        if (image != null) {
            state = 0;
            canvas.addCommand(OK);
            canvas.addCommand(EXIT);
            canvas.setCommandListener(canvas);
            Display.getDisplay(midlet).setCurrent(canvas);
        } else {
            state = 1;
        }
        GameCanvas.finished = true;
        GameCanvas.running = active;
        new Thread(this).start();
    }

    public void run() {
        GameCanvas.getInstance().run();
        GameCanvas.wakeWaiter();
    }

    void onFrame(int frame) {
        int side = strip.getHeight();
        image = Image.createImage(strip, frame * side, 0, side, side, Sprite.TRANS_NONE);
    }

    Image getImage() {
        return image;
    }

    /**
     * The promotion's link; GameCanvas asks for it only when it opens the link.
     */
    String getUrl() {
        state = 3;
        return midlet.getAppProperty("Promo-URL");
    }

    int getState() {
        return state;
    }

    /**
     * Scales source to width by height by nearest pixel; a side given as 0 keeps its own size.
     */
    static Image resize(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        if (width == 0) {
            width = sourceWidth;
        }
        if (height == 0) {
            height = sourceHeight;
        }
        int[] from = new int[sourceWidth * sourceHeight];
        source.getRGB(from, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] to = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                to[y * width + x] = from[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(to, width, height, true);
    }

    /** percent percent of value. */
    static int percent(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * Breaks text at its spaces into lines no wider than width; a single word wider than width gets
     * a line of its own.
     */
    static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = line.length() == 0 ? word : line + " " + word;
            }
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * The promotion's frames in the order they play, one entry per frame of the strip.
     */
    static final class Timeline {

        private final int frames;

        Timeline(int frames) {
            this.frames = frames;
        }

        int size() {
            return frames;
        }

        int frameAt(int index) {
            return index;
        }

        int delayAt(int index) {
            return FRAME_DELAY;
        }
    }
}
