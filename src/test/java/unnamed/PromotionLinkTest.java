/*
 * Checks both ways the promotion screen opens its link, the full localhost URL ending in /promo,
 * by looking for that URL in the printed output. The first way taps the image after showPromotion
 * is called. The second reaches the screen from the main screen and then presses -4 and fire,
 * which also ends the midlet.
 */
package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static com.sensiblemobiles.template.Emulator.current;
import static com.sensiblemobiles.template.Emulator.key;
import static com.sensiblemobiles.template.Emulator.printed;
import static com.sensiblemobiles.template.Emulator.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sensiblemobiles.template.Emulator;
import com.sensiblemobiles.template.HitTheBeavers;

public class PromotionLinkTest {

    private static final String LINK = "http://localhost:" + Emulator.PORT + "/promo";

    @Test
    public void aTapOnTheImageOrRightThenFireOpensTheLink() throws InterruptedException {
        HitTheBeavers midlet = Emulator.start();
        Vector[] results = new Vector[1];
        // showPromotion runs on its own thread so the test can tap while it waits, and it stores
        // its result in a one-element array that the lambda can write.
        Thread promotion = new Thread(() -> results[0] = GameCanvas.showPromotion(midlet));
        promotion.start();
        await(() -> current() == GameCanvas.getInstance());
        // The 80 px image is centred.
        tap(88, 100);
        // The join waits at most 10 s, and a null result afterwards means showPromotion did not
        // return.
        promotion.join(10000);
        assertNotNull("a promotion that was shown gives its results", results[0]);
        assertTrue(printed(), printed().contains(LINK));

        midlet.callMainCanvas();
        await(() -> current() == midlet.mainCanvas);
        // Only the output from here on is searched, so the link found must come from the second
        // way.
        int from = printed().length();
        key(-2);
        key(-5);
        await(() -> current() == GameCanvas.getInstance());
        key(-4);
        key(-5);
        await(() -> MIDletBridge.getMIDletContext(midlet) == null);
        assertTrue(printed().substring(from).contains(LINK));
    }
}
