/*
 * Holds a span of days, hours, minutes and seconds exactly as given, without carrying, so 90
 * minutes stays 90 minutes. parse accepts "d", "d.h:m:s" and "h:m:s", with missing trailing parts
 * left as 0, and returns null for anything it cannot read. equals and hashCode use all four
 * fields, so 1 day and 24 hours are unequal.
 */
package cl.drarenia.baytex.api.utils;

import java.util.Objects;

public class TimeSpan
{
    private int seconds;
    private int minutes;
    private int hours;
    private int days;

    /**
     * No range checks: negative or oversized values are stored as passed.
     */
    public TimeSpan(int hours, int minutes, int seconds)
    {
        this.seconds = seconds;
        this.minutes = minutes;
        this.hours = hours;
        this.days = 0;
    }

    public TimeSpan(int days, int hours, int minutes, int seconds)
    {
        // The three-argument constructor sets days to 0, so days is assigned after it runs.
        this(hours, minutes, seconds);
        this.days = days;
    }


    //region Getters
    public int getSeconds()
    {
        return seconds;
    }

    public int getMinutes()
    {
        return minutes;
    }

    public int getHours()
    {
        return hours;
    }

    public int getDays()
    {
        return days;
    }
    //endregion

    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        if (!(object instanceof TimeSpan))
        {
            return false;
        }

        TimeSpan timeSpan = (TimeSpan) object;

        return days == timeSpan.getDays() &&
                hours == timeSpan.getHours() &&
                minutes == timeSpan.getMinutes() &&
                getSeconds() == timeSpan.getSeconds();
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(days, hours, minutes, seconds);
    }

    @Override
    public String toString()
    {
        String toString = getClass().getName() + "[";
        // Produces text like "...TimeSpan[1.2:3:4]", with no zero padding.
        toString += days + "." + hours + ":" + minutes + ":" + seconds + "]";
        return toString;
    }

    public static TimeSpan zero()
    {
        return new TimeSpan(0, 0, 0, 0);
    }

    public static TimeSpan parse(String pattern)
    {
        int dPattern = pattern.indexOf('.');
        int hPattern = pattern.indexOf(':');

        // A bare number is read as days: "3" gives 3 days.
        if (dPattern == -1 && hPattern == -1 && Utilities.isNumber(pattern))
        {
            int day = Integer.parseInt(pattern);
            return new TimeSpan(day, 0, 0,0);
        }

        int day = 0;
        int hour = 0;
        int minutes = 0;
        int seconds = 0;

        if (dPattern != -1)
        {
            // The first piece is days and each later piece is read as h:m:s, with the last one
            // winning. "2.10:30" gives 2 days, 10 hours, 30 minutes; "2." gives 2 days only.
            String[] existsDayArray = pattern.split("\\.");

            if (existsDayArray.length == 0 || !Utilities.isNumber(existsDayArray[0]))
            {
                return null;
            }

            day = Integer.parseInt(existsDayArray[0]);

            for (int i = 1; i < existsDayArray.length; i++)
            {
                String[] hms = existsDayArray[i].split(":");
                // Parts missing from the input stay 0, so "10" sets only hours.
                int[] hmmArray = new int[]{0,0,0};

                boolean success = parseHms(hms, hmmArray);

                if (!success)
                {
                    return null;
                }

                hour = hmmArray[0];
                minutes = hmmArray[1];
                seconds = hmmArray[2];
            }
        }
        else if (hPattern != -1)
        {
            String[] hms = pattern.split(":");

            // ":" splits into an empty array and ":30" has an empty first piece; both return null.
            if (hms.length == 0 || hms[0].equals(""))
            {
                return null;
            }

            int[] hmmArray = new int[]{0,0,0};

            boolean success = parseHms(hms, hmmArray);

            if (!success)
            {
                return null;
            }

            hour = hmmArray[0];
            minutes = hmmArray[1];
            seconds = hmmArray[2];
        }
        else
        {
            return null;
        }

        return new TimeSpan(day, hour, minutes, seconds);
    }

    private static boolean parseHms(String[] patterSplit, int[] time)
    {
        int idx = 0;
        for (String strNumber : patterSplit)
        {
            // More than three parts fail here, before idx could index past the three-slot array.
            if (!Utilities.isNumber(strNumber) || idx > 2)
            {
                return false;
            }

            int intDataNumber = Integer.parseInt(strNumber);
            time[idx] = intDataNumber;
            idx++;
        }

        return true;
    }
}
