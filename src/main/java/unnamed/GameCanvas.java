/*
 * Shows a GameController's promotion image and blocks the caller until it is dismissed.
 * showPromotion builds a screen-sized controller, activates it and waits on lock until wakeWaiter
 * clears waiting, returning results for controller state 0 or 3 and null otherwise. paint centres
 * the image on a light-grey fill, stretching it to full screen when it is taller than 100 px, and
 * stores the offsets that pointerPressed hit-tests. A tap on the image, OK, or FIRE after RIGHT
 * opens the controller's URL; EXIT or other FIRE presses clear the display. run repaints every 50
 * ms or, if finished was set first, replays the timeline while running holds.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Singleton canvas that shows the controller's image, plays its timeline, and keeps showPromotion
 * blocked until wakeWaiter releases the lock.
 */
public final class GameCanvas 
extends Canvas
implements Runnable, CommandListener {
    /**
     * Created when the class loads; getInstance builds a new one only if this is null.
     */
    private static GameCanvas instance = new GameCanvas();
    /**
     * The screen size is static and set by the constructor, so it is the size the singleton saw
     * when it was built; the controller and the stretch in paint both use it.
     */
    private static int screenWidth;
    private static int screenHeight;
    private GameController engine;
    /**
     * The one monitor shared by the wait in showPromotion and the notify in wakeWaiter.
     */
    private static Object lock = new Object();
    private int pointerX;
    private int pointerY;
    private Image image;
    /**
     * Replaced by a new empty Vector on each showPromotion call, and handed back only when the
     * controller's state is 0 or 3.
     */
    protected Vector results;
    private int imageWidth;
    private int imageHeight;
    private int offsetX;
    private int offsetY;
    /**
     * True from showPromotion until wakeWaiter clears it; the wait loop keeps parking while it
     * holds.
     */
    private static boolean waiting = false;
    /**
     * finished is read once when run starts and picks its branch; running keeps the timeline loop
     * going and is cleared by openLink and exitGame.
     */
    static boolean finished = false;
    static boolean running = false;
    /**
     * 1 after RIGHT, 2 after LEFT, 0 before either; it is never reset, so RIGHT followed later by
     * FIRE still opens the link.
     */
    private int keyState;
    protected static MIDlet midlet;

    private GameCanvas(){
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
    }

    /**
     * Must run on a thread that may block, because it does not return until wakeWaiter is called
     * or an exception escapes.
     */
    public static Vector showPromotion(MIDlet m) {
        try{
        	midlet = m;
        	GameCanvas.getInstance().results=null;
            getInstance().results = new Vector(2);
            finished = false;
            getInstance().engine = new GameController(midlet, screenWidth, screenHeight);
            // waiting is raised before the controller is activated, so a wakeWaiter call made any
            // time after this line clears it and the loop below does not block.
            waiting = true;
            getInstance().engine.setActive(true);
            // lock.wait() must run while holding lock, or it throws IllegalMonitorStateException.
            // Only the untimed wait runs, since -1 is never above 0. waiting, cleared by wakeWaiter,
            // keeps a wake that comes before the wait from being lost.
            synchronized(lock) {
                try {
                    while(waiting)
                    if(-1L > 0L)
                    {
                        lock.wait(-1L);
                    } else
                    {
                        lock.wait();
                    }
                 }catch(Exception e)
                {
                	 e.printStackTrace();
                }
            }
            // The controller's state after the wake decides the result: 0 or 3 returns the results
            // Vector, and any other value returns null.
            int state = GameCanvas.getInstance().engine.getState();
            if(state == 0 || state == 3){
            	return GameCanvas.getInstance().results;
            }
            else{
            	return null;
            }
            		
        }catch(Exception any){
            // Any exception outside the wait gives the same null as a rejected state.
            return null;
        }
    }

    static GameCanvas getInstance() {
        if(instance != null){
            return instance;
        }
        instance = new GameCanvas();
        return instance;
    }

    /**
     * Command types other than OK and EXIT are ignored.
     */
    public final void commandAction(Command c, Displayable s) {
        if(c.getCommandType() == Command.OK)
        {
            openLink();
            return;
        }
        if(c.getCommandType() == Command.EXIT)
        {
            exitGame();
        }
    }
    
    /**
     * running is cleared first so the timeline loop in run stops. Under MIDP, platformRequest
     * returning true means the platform needs the MIDlet to exit before it handles the URL, hence
     * notifyDestroyed. If the URL cannot be handled, the trace is printed and the display is left
     * as it is.
     */
    private void openLink()
    {
    	running = false;
    	try
        {
        	
        	String url = engine.getUrl();
        	
            if(midlet.platformRequest(url))
                midlet.notifyDestroyed();
            clearDisplay();
            return;
        }
        catch(ConnectionNotFoundException e)
        {
        	e.printStackTrace();
        }
    }

    /**
     * In MIDP, passing null to setCurrent asks for the application to be moved to the background;
     * the MIDlet is not destroyed.
     */
    private static void exitGame()
    {
    	running = false;
        Display.getDisplay(midlet).setCurrent(null);
    }

    /**
     * Wakes one thread parked in showPromotion. It must hold lock, for the same reason as the wait.
     */
    protected static void wakeWaiter()
    {
        synchronized(lock)
        {
            try
            {
                lock.notify();
                // waiting is cleared inside the same synchronized block, so the waiter sees false
                // when it re-checks its loop after the notify.
                waiting = false;
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
    }

    public final void pointerDragged(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    /**
     * The caller's clip is saved here and restored at the end, so the widened clip used for the
     * fill does not leak out.
     */
    public final void paint(Graphics g)
    {
        int clip[] = new int[4];
        clip[0] = g.getClipX();
        clip[1] = g.getClipY();
        clip[2] = g.getClipWidth();
        clip[3] = g.getClipHeight();
        g.setColor(0xf5f5f5);
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(0, 0, getWidth(), getHeight());
        // Until showPromotion creates a controller, only the grey background is painted.
        if(null != getInstance().engine)
        {
            getInstance().image = getInstance().engine.getImage();
            if(null != getInstance().image)
            {
                imageWidth = getInstance().image.getWidth();
                imageHeight = getInstance().image.getHeight();
                Image back;
                // Images taller than 100 px are stretched to exactly the screen size; smaller ones
                // are centred at their own size.
                if(imageHeight > 100)
                {
                    // Stretch the image to the screen size in 16.16 fixed point, columns first, then rows
                    Image img = getInstance().image;
                    int w = img.getWidth();
                    int h = img.getHeight();
                    Image imgVer = Image.createImage(screenWidth, h);
                    Graphics gVer = imgVer.getGraphics();
                    // dx is the source step per screen column in 16.16 fixed point. For w=120 and
                    // screenWidth=240, dx=32768 (0.5) and posX starts at 16384, so screen columns
                    // 0 and 1 read source column 0 and column 2 reads source column 1; each source
                    // column is used twice.
                    int dx = 0x10000 * w / screenWidth;
                    int posX = dx / 2;
                    for(int i = 0; i < screenWidth; i++)
                    {
                        gVer.setClip(i, 0, 1, h);
                        // Shifting the image left by posX>>16 puts that source column under the
                        // 1-px clip.
                        gVer.drawImage(img, i - (posX >> 16), 0, Graphics.TOP | Graphics.LEFT);
                        posX += dx;
                    }

                    // The second pass repeats the sampling on rows, reading from the
                    // column-stretched imgVer.
                    Image imgHor = Image.createImage(screenWidth, screenHeight);
                    Graphics gHor = imgHor.getGraphics();
                    int dy = 0x10000 * h / screenHeight;
                    int posY = dy / 2;
                    for(int i = 0; i < screenHeight; i++)
                    {
                        gHor.setClip(0, i, screenWidth, 1);
                        gHor.drawImage(imgVer, 0, i - (posY >> 16), Graphics.TOP | Graphics.LEFT);
                        posY += dy;
                    }

                    back = imgHor;
                    // After stretching, the image size equals the screen size, so both offsets
                    // below come out as 0.
                    imageWidth = back.getWidth();
                    imageHeight = back.getHeight();
                } else
                {
                    back = getInstance().image;
                }
                // These offsets must match the centred draw below, because pointerPressed
                // hit-tests against them.
                offsetX = (screenWidth - imageWidth) / 2;
                offsetY = (screenHeight - imageHeight) / 2;
                g.drawImage(back, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            } else
            {
                // A controller with no image makes paint clear the current display.
                clearDisplay();
            }
        }
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * The bounds are inclusive and use the offsets and size from the last paint. For a 240x320
     * screen and a 200x50 image, offsetX=20 and offsetY=135, so a tap at (220,185) on the far
     * corner still opens the link.
     */
    protected final void pointerPressed(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        if(pointerX >= offsetX && pointerX <= offsetX + imageWidth && pointerY >= offsetY && pointerY <= offsetY + imageHeight)
        {
            openLink();
        }
        repaint();
    }

    protected final void pointerReleased(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    /**
     * Release does nothing, so keyState keeps the last RIGHT or LEFT.
     */
    protected final void keyReleased(int k)
    {
    }

    /**
     * FIRE opens the link only if the last direction was RIGHT; otherwise it exits.
     */
    protected final void keyPressed(int k)
    {
        // Game actions other than RIGHT, LEFT and FIRE change nothing and only repaint.
        switch(getGameAction(k))
        {
        case RIGHT:
            keyState = 1;
            break;

        case LEFT:
            keyState = 2;
            break;

        case FIRE:
            if(keyState == 1)
            {
                openLink();
            } else
            {
                exitGame();
            }
            break;

       
        }
        repaint();
    }

    /**
     * Unlike exitGame, this leaves running as it is.
     */
    private static void clearDisplay()
    {
        Display.getDisplay(midlet).setCurrent(null);
    }

    /**
     * If finished is false when run starts, the first branch loops for good, repainting every 50
     * ms and printing and skipping any exception. Otherwise it returns at once when there is no
     * controller or no image.
     */
    public final void run()
    {
        if(!finished)
        {
            do
            {
                try
                {
                    repaint();
                    // wait needs the monitor of this; wait(50) acts as a 50 ms pause that a notify
                    // on this could cut short.
                    synchronized(this)
                    {
                        wait(50L);
                    }
                }
                catch(Exception e)
                {
                	e.printStackTrace();
                }
            } while(true);
        }
        if(engine == null || getInstance().engine.getImage() == null)
        {
            return;
        }
        else
        {
            // The whole timeline is replayed from the start on each pass, and its size is read
            // again every pass.
            while(running) 
            {
            	int len = engine.timeline.size();
 		        for(int i = 0; i < len; i++)
 		        {
 		        	int frame = engine.timeline.frameAt(i);
 		        	engine.onFrame(frame);
 		        	int delay = engine.timeline.delayAt(i);
 		        	repaint();
 		        	// serviceRepaints makes the frame finish painting before the sleep, so each
 		        	// frame stays up for its own delay.
 		        	serviceRepaints();
 		        	try{
 		        		// Interruption is swallowed, and so is the IllegalArgumentException that
 		        		// Thread.sleep throws for a negative delay.
 		        		Thread.sleep(delay);
 		        	}catch(Exception any){
 		        	}
 		        }
            }
        }
    }
}
