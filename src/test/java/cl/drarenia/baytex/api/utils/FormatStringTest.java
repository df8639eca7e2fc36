/*
 * Checks price formatting, price division for storage through the static dividerPriceValue, and
 * conversion of date text into display forms.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatStringTest {

    @Test
    public void prices() {
        assertEquals("$1,234.00", FormatString.formatPrice(1234));
        // Rounded to two decimals: 1234.567 becomes 1,234.57.
        assertEquals("$1,234.57", FormatString.formatPrice(1234.567));
        // dividerPriceValue is static and shared, so the finally block resets it to 1 for the
        // other tests; 1250 / 100 = 12.5.
        FormatString.dividerPriceValue = 100;
        try {
            assertEquals(12.5, FormatString.formatPriceForInsert(1250), 1e-9);
        } finally {
            FormatString.dividerPriceValue = 1;
        }
    }

    @Test
    public void dates() {
        assertEquals("23/05/2016", FormatString.formatDate("2016-05-23T10:00:00"));
        assertEquals("Monday 23 May, 2016", FormatString.toHumanReadableDateFormat("20160523", true));
        assertEquals("Monday 23 May", FormatString.toHumanReadableDateFormat("20160523", false));
        // Text that cannot be parsed as a date is returned unchanged.
        assertEquals("May 23", FormatString.toHumanReadableDateFormat("May 23", true));
    }
}
