/*
 * Checks that Converter reads a whole stream into bytes and into a String, and decodes PNG bytes
 * into a Bitmap.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    @Test
    public void streamsLargerThanTheBuffer() throws Exception {
        // The input is larger than the buffer the test name refers to, so the copy has to loop
        // rather than stop after one read.
        byte[] bytes = new byte[150001];
        Arrays.fill(bytes, (byte) 'a');
        assertArrayEquals(bytes, Converter.toByteArray(new ByteArrayInputStream(bytes)));
        assertEquals(new String(bytes), Converter.toString(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void pngBytesToBitmap() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 30 by 20 bitmap so that decoding can be checked against the known size.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap bitmap = Converter.toBitmap(png.toByteArray());
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }
}
