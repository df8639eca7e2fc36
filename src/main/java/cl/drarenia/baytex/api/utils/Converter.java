/*
 * Static helpers that turn byte arrays, input streams and file paths into strings or Bitmaps.
 * Strings are decoded with the platform default charset.
 */
package cl.drarenia.baytex.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Converter {

    public static String toString(byte[] bytes) {
        return new String(bytes);
    }

    public static Bitmap toBitmap(String pathFile) {
        return BitmapFactory.decodeFile(pathFile);
    }

    public static Bitmap toBitmap(byte[] bytes) {
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String toString(InputStream in) throws IOException {
        byte[] b = toByteArray(in);
        return new String(b);
    }

    /**
     * Reads up to 60000 bytes per call until read returns -1, then closes the stream for the
     * caller. If read throws, the stream is left open.
     */
    public static byte[] toByteArray(InputStream is) throws IOException {
        byte[] buffer = new byte[60000];
        int count = is.read(buffer);
        ByteArrayOutputStream arrayOutput = new ByteArrayOutputStream();
        while (count != -1) {
            arrayOutput.write(buffer, 0, count);
            count = is.read(buffer);
        }
        is.close();
        byte[] arrayFile = arrayOutput.toByteArray();
        arrayOutput.close();
        return arrayFile;
    }
}
