package com.sensiblemobiles.template;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;
import unnamed.RacingCanvas;

/**
 * The main screen: Play and Exit, chosen with up/down and fire, or with a tap. It also shows the
 * last message it was given, such as the score server's answer.
 */
public class MainCanvas extends Canvas {

    public static boolean isTouchScreen;

    private static final String[] ITEMS = { "Play", "Exit" };
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private int selected;
    private String message = "";

    public MainCanvas() {
        setFullScreenMode(true);
        isTouchScreen = hasPointerEvents();
    }

    protected void paint(Graphics g) {
        HitTheBeavers.manageCallBack = 1;
        g.setColor(0x203050);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        for (int i = 0; i < ITEMS.length; i++) {
            if (i == selected) {
                g.setColor(0x4070b0);
                g.fillRect(0, itemTop(i), getWidth(), rowHeight());
            }
            g.setColor(0xffffff);
            g.drawString(ITEMS[i], getWidth() / 2, itemTop(i) + rowHeight() / 2 - font.getHeight() / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
        g.drawString(message, getWidth() / 2, getHeight() - 5, Graphics.HCENTER | Graphics.BOTTOM);
    }

    private int rowHeight() {
        return font.getHeight() * 2;
    }

    private int itemTop(int item) {
        return getHeight() / 3 + item * rowHeight();
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == UP || action == DOWN) {
            selected = (selected + 1) % ITEMS.length;
        } else if (action == FIRE) {
            choose(selected);
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (y >= itemTop(i) && y < itemTop(i) + rowHeight()) {
                selected = i;
                choose(i);
            }
        }
        repaint();
    }

    /**
     * Play shows the game canvas, made the first time. Exit shows the promotion and then ends the
     * MIDlet, on a thread of its own, since the promotion blocks until it is left.
     */
    private void choose(int item) {
        if (item == 0) {
            if (RacingCanvas.instance == null) {
                new RacingCanvas();
            }
            HitTheBeavers.display.setCurrent(RacingCanvas.instance);
        } else {
            new Thread(new Runnable() {
                public void run() {
                    GameCanvas.showPromotion(HitTheBeavers.midlet);
                    HitTheBeavers.midlet.notifyDestroyed();
                }
            }).start();
        }
    }

    public void onAdEvent(int eventCode) {
        repaint();
    }

    public void showMessage(String text) {
        message = text;
        repaint();
    }
}
