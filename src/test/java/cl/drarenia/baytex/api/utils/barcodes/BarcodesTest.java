/*
 * Checks EAN-13 and UPC-A check digits, which use alternating 1 and 3 weights. For 400638133393,
 * 20 + 3·23 = 89, giving check digit (10 - 9) mod 10 = 1. UPC-A puts the weight 3 on odd
 * positions: 3·14 + 16 = 58, giving check digit 2.
 */
package cl.drarenia.baytex.api.utils.barcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BarcodesTest {

    @Test
    public void ean13CheckDigitAndValidity() {
        assertEquals(1, EAN13.checkSum("400638133393"));
        assertTrue(EAN13.isValid("4006381333931"));
        assertFalse(EAN13.isValid("4006381333932"));
        assertFalse(EAN13.isValid("400638133393"));
        // Changing the first digit makes the sum 85, so the check digit should be 5 and the 1
        // fails.
        assertFalse(EAN13.isValid("0006381333931"));
        assertFalse(EAN13.isValid("400638133393x"));
    }

    @Test
    public void ean13FontGlyphs() {
        // Pins the exact glyph sequence, so any change to the font mapping breaks this test.
        assertEquals("4AKGDSL*dddjdb+", EAN13.encodeToFontEAN13("4006381333931"));
    }

    @Test
    public void completeEAN13GivesAValidCode() {
        // The expected codes match a leading 2, the input zero-padded to eleven digits, then a
        // check digit: 2+0+1+3+5+7 plus 3·20 gives 78, hence 2.
        assertEquals("2000123456782", EAN13.completeEAN13("12345678"));
        assertTrue(EAN13.isValid(EAN13.completeEAN13("12345678")));
        assertEquals("2000012345678", EAN13.completeEAN13("01234567"));
        assertEquals("1234567a", EAN13.completeEAN13("1234567a"));
    }

    @Test
    public void upcaCheckDigitAndValidity() {
        assertEquals(2, UPCA.checkSum("03600029145"));
        assertTrue(UPCA.isValid("036000291452"));
        assertFalse(UPCA.isValid("036000291453"));
        assertFalse(UPCA.isValid("03600029145"));
        assertFalse(UPCA.isValid("03600029145x"));
    }
}
