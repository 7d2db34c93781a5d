/*
 * Starts the midlet, presses -2 then fire, waits for the promotion screen, and fires again. The
 * test checks that the midlet ends, seen as a null context from MIDletBridge, and that no /promo
 * request was printed.
 */
package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static com.sensiblemobiles.template.Emulator.current;
import static com.sensiblemobiles.template.Emulator.key;
import static com.sensiblemobiles.template.Emulator.printed;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sensiblemobiles.template.Emulator;
import com.sensiblemobiles.template.HitTheBeavers;

public class ExitTest {

    @Test
    public void exitShowsThePromotionAndFireLeavesItAndEndsTheMidlet() {
        HitTheBeavers midlet = Emulator.start();
        key(-2);
        key(-5);
        await(() -> current() == GameCanvas.getInstance());
        key(-5);
        await(() -> MIDletBridge.getMIDletContext(midlet) == null);
        assertFalse(printed().contains("/promo"));
    }
}
