package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's ad manager, which is not rebuilt. It shows no ads: both banners are 0
 * px high, nothing is drawn, and a full-screen ad is never shown, so the caller treats it as closed.
 * The focus, key and pointer calls change nothing.
 */
public final class AdManager {

    public static final int AD_CLOSED = 1;

    private static AdManager instance;

    private AdManager() {
    }

    public static AdManager getInstance(MIDlet midlet, int width, int height, AdListener listener, Canvas canvas,
            boolean rfwp) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public void drawBanners(Graphics g, int x, int y) {
    }

    public boolean drawFullScreenAd(Graphics g) {
        return false;
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void setFullScreenTimeout(int timeout) {
    }

    public void setFocus(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
