/*
 * Computes and checks Chilean RUT check digits with the modulo-11 scheme, using weights 2 to 7
 * that repeat from the rightmost digit. It also converts a K digit to a numeric form and back, and
 * formats a RUT with dots and a dash. isValidRut and formatearRUT expect digits followed by the
 * check digit, with dots and dashes removed first.
 */
package cl.drarenia.baytex.api.utils;

public class RutUtils {

    public static boolean isValidRut(String rut) {
        if ((rut == null) || (rut.isEmpty())) return false;
       // The last character is the check digit and the rest is the body.
       String mod = getDvRut(rut.substring(0, rut.length() - 1));
       return  rut.toUpperCase().substring(rut.length() - 1).equals(mod);
    }

    public static String getDvRut(String rut) {
        if ((rut == null) || (rut.isEmpty())) return "";

        String val = rut;
        int pivot = 2;
        int sum = 0;

        // Weights run 2..7 and repeat from the right. Body "12345678" gives 8·2 + 7·3 + 6·4 + 5·5
        // + 4·6 + 3·7 + 2·2 + 1·3 = 138.
        for (int i = (val.length() - 1); i >= 0; i--, pivot++) {
            if (pivot > 7) pivot = 2;
            sum += (val.charAt(i) - '0') * pivot;
        }
        // With 138 % 11 = 6, mod is 5, giving "5". mod ranges 1..11: 10 maps to "K" and 11 to "0".
        int mod = 11 - (sum % 11);


        if (mod >= 1 && mod <= 9) return String.valueOf(mod);
        else if (mod == 10) return "K";
        else return "0";
    }

    public static String rutDVnumerico(String rut) {
        if (rut == null) return null;
        // A trailing k becomes "11": "1234567k" gives "123456711".
        if (rut.toLowerCase().endsWith("k")) return rut.toLowerCase().replace("k","11");
        // Inserts 0 before the last digit: "123456785" gives "1234567805", which
        // rutDVnumericoToChar turns back into "123456785".
        return new StringBuilder(rut).insert(rut.length() - 1, "0").toString();
    }

    public static String rutDVnumericoToChar(String rut) {
        if (rut == null) return null;
        if (rut.toLowerCase().endsWith("11")) return rut.substring(0,rut.length()-2) + "k";
        return rut.substring(0,rut.length()-2) + rut.charAt(rut.length()-1);
    }

    public static String formatearRUT(String rut) {
        String format = "";
        int digitCount = 0;
        String digits = rut == null ? null : rut.replace(".", "").replace("-", "");
        if(isValidRut(digits)) {
            rut = digits;
            format = "-" + rut.substring(rut.length() - 1).toUpperCase();
            // Walks the body right to left, adding a dot after every three digits except at the
            // start: "123456785" gives "12.345.678-5".
            for (int i = rut.length() - 2; i >= 0; i--) {
                format = rut.substring(i, i + 1) + format;
                digitCount++;
                if (digitCount == 3 && i != 0) {
                    format = "." + format;
                    digitCount = 0;
                }
            }
        } else format = rut;
        return format;
    }
}
