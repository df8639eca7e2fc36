/*
 * Checks PrintUtils' receipt images under Robolectric by probing column ranges for ink instead of
 * comparing whole bitmaps. Text, label/amount lines and barcodes are all expected to come out 384
 * pixels wide whatever their content. So the tests pin only where ink must appear and where it
 * must not, via the dark helper.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintUtilsTest {

    /** Whether the bitmap has a dark pixel in columns from (inclusive) to to (exclusive). */
    private static boolean dark(Bitmap bitmap, int from, int to) {
        for (int x = from; x < to; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // A red channel below 128 counts as dark, which is enough for black-on-white
                // output.
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void textLines() {
        Bitmap centred = PrintUtils.textAsBitmap("TOTAL", PrintUtils.TextSize.NORMAL, PrintUtils.TextAlign.CENTER, true);
        assertEquals(384, centred.getWidth());
        // Centred text should straddle column 192, so a 42-column band either side must hold ink
        // while the left margin stays blank.
        assertTrue(dark(centred, 150, 234));
        assertFalse(dark(centred, 0, 100));

        Bitmap right = PrintUtils.textAsBitmap("TOTAL", PrintUtils.TextSize.NORMAL, PrintUtils.TextAlign.RIGHT, false);
        // Right-aligned text must land within the last 50 columns and leave the first 250 empty.
        assertTrue(dark(right, 334, 384));
        assertFalse(dark(right, 0, 250));

        // The label should sit at the left edge and the amount at the right edge, with a blank gap
        // between them.
        Bitmap leftRight = PrintUtils.textLeftRightAsBitmap("Pan", "$1.000", PrintUtils.TextSize.SMALL, false, null);
        assertEquals(384, leftRight.getWidth());
        assertTrue(dark(leftRight, 0, 30));
        assertTrue(dark(leftRight, 344, 384));
        assertFalse(dark(leftRight, 100, 300));
    }

    @Test
    public void transparentPixelsTurnWhite() {
        Bitmap transparent = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A freshly created ARGB_8888 bitmap is fully transparent, so the centre pixel shows
        // whether transparency becomes white.
        assertEquals(Color.WHITE, PrintUtils.fixTransparence(transparent).getPixel(5, 5));
    }

    @Test
    public void barcodes() {
        Bitmap code128 = PrintUtils.code128("123456789012");
        assertEquals(384, code128.getWidth());
        assertTrue(dark(code128, 0, 384));
        // Code 128 cannot encode the euro sign, and the expected result is null rather than an
        // exception.
        assertNull(PrintUtils.code128("€"));

        Bitmap pdf417 = PrintUtils.pdf417("BOLETA 123", 2, 10, 3, 30);
        assertEquals(384, pdf417.getWidth());
        assertTrue(dark(pdf417, 0, 384));
    }
}
