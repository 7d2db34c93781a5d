package com.sensiblemobiles.template;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.RacingCanvas;

/**
 * The level choice that the game canvas paints in its menu state: a grid of levels, of which those
 * opened so far can be picked with up/down and fire, or with a tap. Picking one starts the race on
 * that level's question set.
 */
public class MenuScreen {

    private static final int COLUMNS = 3;
    /** RacingCanvas's playing state. */
    private static final int STATE_PLAYING = 7;

    private final int width;
    private final int height;
    private final int levels;
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int openLevels = 1;
    private int selected = 1;

    public MenuScreen(int width, int height, int levels) {
        this.width = width;
        this.height = height;
        this.levels = levels;
    }

    /**
     * Opens the levels up to level; a level once open stays open.
     */
    public void setLevel(int level) {
        if (level > openLevels) {
            openLevels = level;
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x203050);
        g.fillRect(0, 0, width, height);
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString("Select Level", width / 2, gridTop() - 2, Graphics.HCENTER | Graphics.BOTTOM);
        for (int level = 1; level <= levels; level++) {
            int x = ((level - 1) % COLUMNS) * cellWidth();
            int y = gridTop() + ((level - 1) / COLUMNS) * cellHeight();
            g.setColor(level == selected ? 0x4070b0 : level <= openLevels ? 0x305080 : 0x404040);
            g.fillRect(x + 2, y + 2, cellWidth() - 4, cellHeight() - 4);
            g.setColor(level <= openLevels ? 0xffffff : 0x808080);
            g.drawString("" + level, x + cellWidth() / 2, y + cellHeight() / 2 - font.getHeight() / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    /** Up and down move the selection among the open levels; fire picks it. */
    public void keyPressed(int keyCode) {
        if (keyCode == -1 && selected > 1) {
            selected--;
        } else if (keyCode == -2 && selected < openLevels && selected < levels) {
            selected++;
        } else if (keyCode == -5) {
            pick(selected);
        }
    }

    public void pointerPressed(int x, int y) {
        if (x >= cellWidth() * COLUMNS || y < gridTop()) {
            return;
        }
        int level = ((y - gridTop()) / cellHeight()) * COLUMNS + x / cellWidth() + 1;
        if (level <= levels && level <= openLevels) {
            selected = level;
            pick(level);
        }
    }

    private void pick(int level) {
        RacingCanvas.level = level;
        RacingCanvas.instance.setLevel(level);
        RacingCanvas.currentState = STATE_PLAYING;
    }

    /** The grid leaves an eighth of the height free above and below it, for the title and buttons. */
    private int gridTop() {
        return height / 8;
    }

    private int cellWidth() {
        return width / COLUMNS;
    }

    private int cellHeight() {
        return (height - 2 * gridTop()) / ((levels + COLUMNS - 1) / COLUMNS);
    }
}
