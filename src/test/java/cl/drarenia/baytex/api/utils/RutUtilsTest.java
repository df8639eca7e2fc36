/*
 * Tests Chilean RUT handling, where getDvRut computes a mod-11 check digit from the body. For
 * 12345678 the weights 2..7 repeat from the right, giving a sum of 138; 138 mod 11 is 6, and 11 -
 * 6 gives 5. A result of 10 becomes K and 11 becomes 0.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RutUtilsTest {

    @Test
    public void checkDigitAndValidity() {
        assertEquals("5", RutUtils.getDvRut("12345678"));
        assertEquals("K", RutUtils.getDvRut("12345670"));
        assertEquals("0", RutUtils.getDvRut("12345675"));
        // A lowercase k is accepted as the check digit.
        assertTrue(RutUtils.isValidRut("12345670k"));
        assertFalse(RutUtils.isValidRut("123456784"));
        assertFalse(RutUtils.isValidRut(""));
    }

    @Test
    public void formatsOnlyValidRuts() {
        // Valid RUTs get thousands dots, a dash and an uppercase K; an existing dash is
        // re-formatted, while invalid input comes back unchanged.
        assertEquals("12.345.678-5", RutUtils.formatearRUT("123456785"));
        assertEquals("1.000.005-K", RutUtils.formatearRUT("1000005k"));
        assertEquals("12.345.678-5", RutUtils.formatearRUT("12345678-5"));
        assertEquals("123456784", RutUtils.formatearRUT("123456784"));
    }

    @Test
    public void numericCheckDigitBothWays() {
        // The numeric form writes digit d as "0d" and K as "11"; converting back yields a
        // lowercase k.
        assertEquals("1234567805", RutUtils.rutDVnumerico("123456785"));
        assertEquals("1234567011", RutUtils.rutDVnumerico("12345670K"));
        assertEquals("123456785", RutUtils.rutDVnumericoToChar("1234567805"));
        assertEquals("12345670k", RutUtils.rutDVnumericoToChar("1234567011"));
    }
}
