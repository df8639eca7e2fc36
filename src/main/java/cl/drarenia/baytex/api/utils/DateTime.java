/*
 * Wraps one moment in time, kept in time, with a Calendar used to read its fields. Each
 * constructor sets time and then syncs calendar to it through getCalendar. The add methods work on
 * a cloned calendar and return a new DateTime, so an instance keeps its date. Static helpers
 * format and reparse dates and translate weekday names between English and Spanish.
 */
package cl.drarenia.baytex.api.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
    public static final int TO_SPANISH = 1;
    public static final int TO_ENGLISH = 2;

    public enum FormatType {ddMMyyyy,dd_MM_yyyy,ddMMyy,MMddyy,MMddyyyy,yyyyMMdd,yyyy_MM_dd};

    private static String[] formatValues = new String[]{"ddMMyyyy","dd-MM-yyyy" ,"ddMMyy","MMddyy","MMddyyyy","yyyyMMdd","yyyy-MM-dd"};

    private static final String[] englishWeek = new String[]{"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
    private static final String[] spanishWeek = new String[]{"Lunes","Martes","Miercoles","Jueves","Viernes","Sábado","Domingo"};

    /**
     * Millisecond units used to split differences in getDateDifference.
     */
    public static final long SECOND = 1000;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;

    /**
     * The value every reading comes from; calendar is only a view of it.
     */
    private Date time;
    private Calendar calendar;

    public Date getDate(){
        return getCalendar().getTime();
    }


    /**
     * month is zero-based as in Calendar.set. Milliseconds are not cleared, so they keep the value
     * from the moment of construction.
     */
    public DateTime(int day, int month, int year,int hour,int min,int sec) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, min, sec);
        this.time = cal.getTime();
        this.calendar = getCalendar();
    }

    public DateTime() {
        this.time = new Date(Calendar.getInstance().getTime().getTime());
        this.calendar = getCalendar();
    }

    public DateTime(long milliseconds) {
        this.time = new Date(milliseconds);
        this.calendar = getCalendar();
    }

    public int getHours() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinutes() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSeconds() {
        return calendar.get(Calendar.SECOND);
    }

    public int getDay() {
        return calendar.get(Calendar.DATE);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Calendar numbering, 1 for Sunday through 7 for Saturday.
     */
    public int getDayOfWeek() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Adds the days left until Saturday to the day of the month. For a Wednesday the 10th (dayWeek
     * 4), 7 - 4 = 3 gives 13; on a Saturday it returns the same day.
     */
    public int getSaturday() {
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);

        int toSaturday = 7 - dayWeek;

        int day = getDay();

        return day + toSaturday;
    }

    /**
     * One day past getSaturday. On a Wednesday the 10th this gives 14, and on a Sunday (dayWeek 1)
     * it gives the Sunday seven days later.
     */
    public int getSunday() {
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);

        int toSunday = 8 - dayWeek;

        int day = getDay();

        return day + toSunday;
    }

    public DateTime addHours(int hours) {
        return add(Calendar.HOUR_OF_DAY, hours);
    }

    public DateTime addMinutes(int minutes) {
        return add(Calendar.MINUTE, minutes);
    }

    public DateTime addSeconds(int seconds) {
        return add(Calendar.SECOND, seconds);
    }

    public DateTime addDay(int days) {
        return add(Calendar.DAY_OF_MONTH, days);
    }


    public DateTime addMonth(int months) {
        return add(Calendar.MONTH, months);
    }

    public DateTime addWeek(int weeks) { return add(Calendar.WEEK_OF_MONTH, weeks); }

    public DateTime addYear(int years) {
        return add(Calendar.YEAR, years);
    }

    /**
     * Resets the calendar to time on every call, so anything that changed the shared calendar is
     * overwritten.
     */
    private Calendar getCalendar() {
        if (this.calendar == null) {
            calendar = Calendar.getInstance();
        }

        calendar.setTime(time);
        return calendar;
    }

    /**
     * Adds on a copy of this instance's calendar, so the receiver keeps its date.
     */
    private DateTime add(int field, int quantity) {
        Calendar cal = (Calendar) getCalendar().clone();
        cal.add(field, quantity);
        return new DateTime(cal.getTimeInMillis());
    }

    public String getFormattedStartWeekend(String pattern) {
        return getFormattedDate(this.time, pattern);
    }

    public String getFormattedCurrentDate(String pattern) {
        return getFormattedDate(this.time, pattern);
    }


   /**
    * Splits this instance minus pastDate into whole days, hours, minutes and seconds. For example,
    * 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second. If pastDate is later, each part comes
    * out negative or zero.
    */
   public TimeSpan getDateDifference(DateTime pastDate) {
        long nowTime = getCalendar().getTimeInMillis();
        long thenMs = pastDate.getCalendar().getTimeInMillis();
        long diff = nowTime - thenMs;

        long diffSeconds = (diff / SECOND) % 60;
        long diffMin = (diff / MINUTE) % 60;
        long diffHour = (diff / HOUR) % 24;
        long diffDay = diff / DAY;

        return new TimeSpan((int) diffDay,(int) diffHour, (int) diffMin, (int) diffSeconds);
    }

    public TimeSpan getDateDifference(Date pastDate) {
        DateTime pastDateTime = new DateTime(pastDate.getTime());
        return getDateDifference(pastDateTime);
    }

    public static String getFormattedDate(Date date, String pattern) {
        SimpleDateFormat dayFormatter = new SimpleDateFormat(pattern);

        return dayFormatter.format(date);
        }

      /**
       * Parses strDate with the layout chosen by fType and reformats it with pattern. It returns
       * an empty string when the parse fails.
       */
      public static String getFormattedDate(String strDate,FormatType fType,String pattern){
        // Index by enum ordinal, so FormatType and formatValues must stay in the same order.
        String format = formatValues[fType.ordinal()];

        SimpleDateFormat df = new SimpleDateFormat(format);
        String result  = "";
        try {
            Date formattedDay = df.parse(strDate);

            result = getFormattedDate(formattedDay, pattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
        }

        /**
         * Matches the name in the other table at the same index, ignoring case. When nothing
         * matches, or toConvert is neither constant, the input comes back unchanged.
         */
        public static String convertWeekDay(String strWeek,int toConvert){
            if (toConvert==TO_SPANISH){
                for (int idx = 0;idx < englishWeek.length;idx++){
                    if(englishWeek[idx].toLowerCase().equals(strWeek.toLowerCase())){
                        return spanishWeek[idx];
                    }
                }
            }else

            if (toConvert==TO_ENGLISH){
                for (int idx = 0;idx < spanishWeek.length;idx++){
                    if(spanishWeek[idx].toLowerCase().equals(strWeek.toLowerCase())){
                        return englishWeek[idx];
                    }
                }
            }

            return strWeek;
        }

    }
