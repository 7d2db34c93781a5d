/*
 * Checks two static helpers of GameController on the device the class setup starts before any
 * image or font is made. resize stretches an image to given sides, and wrapText breaks text at
 * spaces into lines that fit a width.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.template.Emulator;

public class GameControllerTest {

    @BeforeClass
    public static void device() {
        Emulator.start();
    }

    @Test
    public void resizeStretchesEachSideAndASideOfZeroKeepsItsOwnSize() {
        Image image = Image.createImage(4, 2);
        Graphics g = image.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, 2, 2);
        g.setColor(0x0000ff);
        g.fillRect(2, 0, 2, 2);

        // Width 8 doubles each column, so red columns 0–1 become 0–3 and blue columns 2–3 become
        // 4–7, while a height of 0 keeps the 2 px height.
        Image wide = GameController.resize(image, 8, 0);
        assertEquals(2, wide.getHeight());
        int[] row = new int[8];
        wide.getRGB(row, 0, 8, 0, 1, 8, 1);
        for (int x = 0; x < 8; x++) {
            // The mask drops the alpha byte that getRGB returns with each pixel.
            assertEquals(x < 4 ? 0xff0000 : 0x0000ff, row[x] & 0xffffff);
        }
        assertEquals(4, GameController.resize(image, 0, 6).getWidth());
    }

    @Test
    public void wrapTextBreaksAtSpacesIntoLinesNoWiderThanTheWidth() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        String text = "Take part in the greatest learning & racing competition";
        // The width is measured from words of the same text in the same font, so the expected
        // breaks follow from that font's metrics.
        int width = font.stringWidth("the greatest learning");
        String[] lines = GameController.wrapText(text, font, width);
        assertArrayEquals(new String[] { "Take part in the", "greatest learning &", "racing competition" }, lines);
        // Each line is checked against the width as well, apart from where the breaks fall.
        for (int i = 0; i < lines.length; i++) {
            assertTrue(font.stringWidth(lines[i]) <= width);
        }
    }
}
