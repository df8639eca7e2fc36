/*
 * Checks that TimeSpan.parse reads a bare number as days, two fields as hours and minutes, and an
 * optional "days." prefix. It returns null for non-numbers, an empty day part or too many fields.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimeSpanTest {

    @Test
    public void parseReadsDaysHoursMinutesAndSeconds() {
        assertEquals(new TimeSpan(3, 0, 0, 0), TimeSpan.parse("3"));
        assertEquals(new TimeSpan(1, 2, 3, 4), TimeSpan.parse("1.02:03:04"));
        assertEquals(new TimeSpan(0, 2, 3, 0), TimeSpan.parse("02:03"));
        assertEquals(TimeSpan.parse("0.02:03"), TimeSpan.parse("02:03"));
    }

    @Test
    public void parseRefusesWhatIsNotANumber() {
        assertNull(TimeSpan.parse("a:b"));
        assertNull(TimeSpan.parse(".5"));
        assertNull(TimeSpan.parse("1.2:3:4:5"));
    }
}
