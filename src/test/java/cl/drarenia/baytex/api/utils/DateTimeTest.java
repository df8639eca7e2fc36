/*
 * Checks DateTime's fields and day arithmetic, the weekend of a given week, reformatting of date
 * text, the translation of weekday names, and differences expressed as a TimeSpan.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DateTimeTest {

    @Test
    public void fieldsAndUnits() {
        // Arguments are day, month as a zero-based Calendar constant, year, hours, minutes and
        // seconds.
        DateTime date = new DateTime(31, Calendar.JANUARY, 2016, 13, 45, 30);
        assertEquals(31, date.getDay());
        assertEquals(Calendar.JANUARY, date.getMonth());
        assertEquals(2016, date.getYear());
        assertEquals(13, date.getHours());
        assertEquals(45, date.getMinutes());
        assertEquals(30, date.getSeconds());
        assertEquals(Calendar.SUNDAY, date.getDayOfWeek());
        assertEquals(1, date.addDay(1).getDay());
        // addDay does not change the object it is called on: date still reads 31, and the next
        // line again moves from January 31 to February 1.
        assertEquals(31, date.getDay());
        assertEquals(Calendar.FEBRUARY, date.addDay(1).getMonth());

        DateTime next = new DateTime(31, Calendar.JANUARY, 2016, 13, 45, 30).addDay(1);
        assertEquals(1, next.getDay());
        assertEquals(Calendar.FEBRUARY, next.getMonth());
    }

    @Test
    public void weekendOfAWednesday() {
        // February 10, 2016 is a Wednesday, so that week's Saturday and Sunday fall on the 13th
        // and 14th.
        DateTime wednesday = new DateTime(10, Calendar.FEBRUARY, 2016, 0, 0, 0);
        assertEquals(13, wednesday.getSaturday());
        assertEquals(14, wednesday.getSunday());
    }

    @Test
    public void formatsAndReformats() {
        assertEquals("2016/05/23", DateTime.getFormattedDate("23-05-2016", DateTime.FormatType.dd_MM_yyyy, "yyyy/MM/dd"));
        // Text that does not match the input format gives an empty string.
        assertEquals("", DateTime.getFormattedDate("fecha", DateTime.FormatType.dd_MM_yyyy, "yyyy/MM/dd"));
    }

    @Test
    public void weekDayNames() {
        assertEquals("Miercoles", DateTime.convertWeekDay("wednesday", DateTime.TO_SPANISH));
        assertEquals("Sunday", DateTime.convertWeekDay("Domingo", DateTime.TO_ENGLISH));
        // A name that is neither English nor Spanish is returned unchanged.
        assertEquals("Funday", DateTime.convertWeekDay("Funday", DateTime.TO_ENGLISH));
    }

    @Test
    public void differenceAsTimeSpan() {
        DateTime then = new DateTime(1000000000L);
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, that is 1 day, 1 hour, 1 minute and 1
        // second.
        assertEquals(new TimeSpan(1, 1, 1, 1), new DateTime(1000000000L + 90061000L).getDateDifference(then));
    }
}
