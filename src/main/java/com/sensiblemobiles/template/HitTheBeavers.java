package com.sensiblemobiles.template;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdService;

/**
 * The MIDlet: shows the main screen, and starts the ads on/off refresh when it starts.
 */
public class HitTheBeavers extends MIDlet {

    public static HitTheBeavers midlet;
    public static Display display;
    /** A flag the ad manager is made with; nothing here sets it. */
    public static boolean isRFWP;
    /**
     * Which canvas handles ad callbacks: 1 the main canvas, 2 the game canvas. Each sets it when it
     * paints.
     */
    public static int manageCallBack;

    public MainCanvas mainCanvas;

    public HitTheBeavers() {
        midlet = this;
        display = Display.getDisplay(this);
    }

    protected void startApp() {
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();
            AdService.startRefresh(this);
        }
        callMainCanvas();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    /**
     * True only on the Nokia Asha 501, whose platform name starts with "Nokia501".
     */
    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.startsWith("Nokia501");
    }
}
