package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the short score and level labels on narrow screens.
 */
final class TextRenderer {

    /**
     * Draws text with its top-left corner padLeft pixels right of x and padTop pixels below y.
     */
    void draw(Graphics g, String text, int x, int y, int padLeft, int padTop) {
        g.drawString(text, x + padLeft, y + padTop, Graphics.TOP | Graphics.LEFT);
    }
}
