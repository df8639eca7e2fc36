/*
 * Renders receipt content as bitmaps sized for a 384-pixel-wide print area: single text lines,
 * left/right text pairs, Code 128 barcodes and PDF417 symbols, using ZXing for the codes. The
 * enums give callers names for line kinds, text sizes and alignment. fixTransparence flattens an
 * image onto white.
 */
package cl.drarenia.baytex.api.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public class PrintUtils {

    /**
     * Kinds of printable line for callers building print jobs; none is referenced inside this
     * class.
     */
    public enum LineType {
        TEXT,
        TEXT_COLUMN_2,
        TEXT_COLUMN_3,
        TEXT_LEFT_RIGHT,
        IMAGE_TEXT_RIGHT,
        IMAGE,
        DOT_LINE,
        LINE,
        LINE_BREAK,
        SYMBOL_PDF417_STANDARD,
        BARCODE_GS1_128,
        CUT
    }

    public enum TextSize {
        /**
         * Each value is the pixel size passed to setTextSize.
         */
        SMALL(16),
        NORMAL(20),
        BIG(28);

        private final int value;

        TextSize(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum TextAlign {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * The copy keeps the original's size and config with white behind transparent pixels. The
     * original is recycled, so callers must not use it afterwards.
     */
    public static Bitmap fixTransparence(Bitmap original) {
        // Create bitmap with the original's size and config
        Bitmap imageWithBG = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
        // Create canvas
        Canvas canvas = new Canvas(imageWithBG);
        // Initialize with white color
        canvas.drawColor(Color.WHITE);
        // Draw bitmap on canvas
        canvas.drawBitmap(original, 0, 0, null);
        // Original with alpha not needed anymore.
        original.recycle();
        return imageWithBG;
    }

    public static Bitmap textAsBitmap(String text, TextSize textSize, TextAlign textAlign, boolean isBold) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize.getValue());
        paint.setFakeBoldText(isBold);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        // Text is always drawn from its left edge at x; alignment is done by choosing x.
        paint.setTextAlign(Paint.Align.LEFT);

        // Drawing at y = -ascent puts the tops of the tallest glyphs at row 0.
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        // Height is ascent plus descent, rounded. For example, ascent -18.5 and descent 4.9 give
        // 23.4 + 0.5, which truncates to 23.
        int height = (int) (baseline + paint.descent() + 0.5f);
        // The width is fixed at 384 whatever the text length, so text wider than that is clipped.
        Bitmap image = Bitmap.createBitmap(384, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);

        float x = 0f;

        if (textAlign == TextAlign.CENTER) {
            // Integer division: a 101-px text gives (384 - 101) / 2 = 141. Text wider than 384
            // gets a negative x and is clipped on both sides.
            x = (384 - width) / 2;
        }

        if (textAlign == TextAlign.RIGHT) {
            x = 384 - width;
        }

        canvas.drawText(text, x, baseline, paint);
        return image;
    }

    public static Bitmap textLeftRightAsBitmap(String textLeft, String textRight, TextSize textSize, boolean isBold, Typeface typeface) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize.getValue());
        paint.setFakeBoldText(isBold);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }

        float baseline = -paint.ascent(); // ascent() is negative
        // Only the right text is measured and placed flush right. The left text starts at 0, so
        // long pairs are drawn over each other.
        int width = (int) (paint.measureText(textRight) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(384, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);

        float xLeft = 0;
        float xRight = 384 - width;

        canvas.drawText(textLeft, xLeft, baseline, paint);
        canvas.drawText(textRight, xRight, baseline, paint);
        return image;
    }

    /**
     * ARGB values written into the pixel arrays for set and clear modules.
     */
    public static int WHITE = 0xFFFFFFFF;
    public static int BLACK = 0xFF000000;

    public static Bitmap code128(final String data){
        try{
            // The writer fits the symbol to a 384x50 matrix; no hints are passed.
            BitMatrix result = new Code128Writer().encode(data, BarcodeFormat.CODE_128,384, 50, null);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++)
            {
                int offset = y * w;
                for (int x = 0; x < w; x++)
                {
                    // Row-major fill: index y * w + x holds module (x, y).
                    pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            // Any encoding failure, such as characters Code 128 cannot hold, returns null, so
            // callers must check for it.
            return null;
        }
    }

    public static Bitmap pdf417(final String data, int minCols, int maxCols, int minRows, int maxRows){
        try{
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // A zero margin leaves no quiet zone around the symbol.
            hints.put(EncodeHintType.MARGIN, 0);
            // Limits the column and row counts the PDF417 encoder may choose.
            Dimensions dimensions = new Dimensions(minCols, maxCols, minRows, maxRows);
            hints.put(EncodeHintType.PDF417_DIMENSIONS, dimensions);
            hints.put(EncodeHintType.PDF417_COMPACTION, Compaction.TEXT);

            // A 1x1 request leaves the matrix at its natural module size; scaling to print width
            // happens afterwards.
            BitMatrix result = new MultiFormatWriter().encode(data, BarcodeFormat.PDF_417,1, 1, hints);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++)
            {
                int offset = y * w;
                for (int x = 0; x < w; x++)
                {
                    pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer copies raw ints in memory order. Only pure black and pure white
            // are used, and their bytes read the same in any channel order.
            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
            // Scale to the 384 px print width
            float scale = 384f / w;
            // scale = 384 / w, so w = 192 doubles both sides. Scaling without filtering keeps
            // module edges sharp.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w * scale), (int) (h * scale), false);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
