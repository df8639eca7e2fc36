/*
 * Formats prices and dates for display. The public static fields are shared, mutable settings:
 * currencySign prefixes formatted prices and dividerPriceValue scales prices for insertion.
 * Grouping and decimal separators come from DecimalFormat's default-locale symbols.
 */
package cl.drarenia.baytex.api.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatString {

    public static String currencySign = "$";
    public static String milesDividerSign = ".";
    public static int dividerPriceValue = 1;

    public static double formatPriceForInsert(double price) {
        double finalprice = price;

        // Zero and a non-positive divider skip the division, so there is never a division by zero.
        // For example, 1500 with divider 100 gives 15.0.
        if (finalprice != 0 && dividerPriceValue > 0) {
            finalprice = finalprice / dividerPriceValue;
        }
        return finalprice;
    }

    public static String formatPrice(int price) {
        double finalPrice = price;

        // Always two decimals with grouping, so 1234 becomes "$1,234.00" in an English locale.
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        String priceF = formatter.format(finalPrice);

        return currencySign + priceF;
    }

    public static String formatPrice(double price) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        String priceF = formatter.format(price);

        return currencySign + priceF;
    }
    public static String formatDate(String srcDate){
        if ((srcDate == null) || (srcDate.isEmpty())) return srcDate;

        try {
            // Keeps the text through two characters after the last dash, dropping any time part:
            // "yyyy-MM-ddTHH:mm" becomes "yyyy-MM-dd". Fewer than two characters after that dash
            // throws inside the try, and the method returns null.
            String dateText = srcDate.substring(0,srcDate.lastIndexOf('-')+3);
            String[] array = dateText.split("-");
            // Text that does not split into exactly three parts is returned in its trimmed form,
            // not reordered.
            if (array.length != 3)
                return dateText;

            return array[2] + "/" + array[1] + "/" + array[0];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toHumanReadableDateFormat(String rawDate, boolean includeYear){
        try {
            // Input must be eight digits in yyyyMMdd order; on a ParseException the raw text is
            // returned unchanged.
            SimpleDateFormat inform = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date date = inform.parse(rawDate);
            SimpleDateFormat outform;
            // EEEE is the full weekday name and LLLL the standalone month name, both in the
            // default locale.
            if(includeYear)
                 outform = new SimpleDateFormat("EEEE dd LLLL, yyyy", Locale.getDefault());
            else
                 outform = new SimpleDateFormat("EEEE dd LLLL", Locale.getDefault());
            return outform.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return rawDate;
        }
    }
}
