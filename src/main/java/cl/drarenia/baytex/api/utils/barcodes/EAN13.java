/*
 * Turns a 13-digit EAN-13 string into text for a barcode font, computes and verifies its check
 * digit, and pads 8-digit codes out to 13 digits. encodeToFontEAN13 uses the first digit to pick a
 * pattern that chooses between two glyph tables for digits 2 to 7. It then maps digits 8 to 13
 * through a third table via encodeNumber. isValid and completeEAN13 both rely on checkSum over the
 * 12 digits before the check digit.
 */
package cl.drarenia.baytex.api.utils.barcodes;

public class EAN13 {

    public static String encodeToFontEAN13(String barcode) {
        StringBuilder encode = new StringBuilder("");

        encode.append(barcode.charAt(0));

        // A non-digit here throws NumberFormatException, since nothing validates the input first.
        int firstNumber = Integer.valueOf("" + barcode.charAt(0));
        String codeFormat = formatEncodingToFirstNumber(firstNumber);

        // For example, a first digit of 4 gives "ABAABB", so the second digit uses table 1, the
        // third table 2, and so on.
        for (int i = 0; i < codeFormat.length(); i++) {
            int number = Integer.valueOf("" + barcode.charAt(i + 1));
            if (codeFormat.charAt(i) == 'A') {
                encode.append(encodeNumber(1, number));
            } else {
                encode.append(encodeNumber(2, number));
            }
        }
        // '*' separates the left half from the right half; '+' after the loop below closes the code.
        encode.append("*");

        // Reads indices 7 to 12, so input shorter than 13 characters throws
        // StringIndexOutOfBoundsException.
        for (int i = 7; i < 13; i++) {
            int number = Integer.valueOf("" + barcode.charAt(i));
            encode.append(encodeNumber(3, number));
        }
        encode.append("+");
        return encode.toString();
    }

    // Maps a digit to the barcode font glyph of the given table (1: 'A'.., 2: 'K'.., 3: 'a'..)
    private static char encodeNumber(int tablaIndex, int number) {
        int start = 0;
        switch (tablaIndex) {
            case 1:
                start = 'A';
                break;
            case 2:
                start = 'K';
                break;
            case 3:
                start = 'a';
                break;
        }
        // For example, table 2 and digit 3 give 'K' + 3 = 'N'.
        return (char) (start + number);
    }

    private static String formatEncodingToFirstNumber(int firstNumber) {
        switch (firstNumber) {
            case 0:
                return "AAAAAA";
            case 1:
                return "AABABB";
            case 2:
                return "AABBAB";
            case 3:
                return "AABBBA";
            case 4:
                return "ABAABB";
            case 5:
                return "ABBAAB";
            case 6:
                return "ABBBAA";
            case 7:
                return "ABABAB";
            case 8:
                return "ABABBA";
            case 9:
                return "ABBABA";
            default:
                return "";
        }
    }

    public static int checkSum(String code) {
        int val = 0;
        for (int i = 0; i < code.length(); i++) {
            // Weights alternate 1, 3, 1, 3, starting at index 0.
            val += Integer.parseInt(code.charAt(i) + "") * (i % 2 == 0 ? 1 : 3);
        }
        int checksum_digit = 10 - (val % 10);
        // When the sum is a multiple of 10 the subtraction yields 10, which must become 0 to stay
        // one digit.
        if (checksum_digit == 10) {
            checksum_digit = 0;
        }
        return checksum_digit;
    }

    public static boolean isValid(String code) {
        // Any length other than 13 is rejected, and so is any code starting with "0".
        if (code.length() == 13 && !code.startsWith("0")) {
            String skuSmall = code.substring(0, code.length() - 1);
            String checksum_digit = code.substring(code.length() - 1);
            int intCheckSum;
            try {
                intCheckSum = Integer.parseInt(checksum_digit);
                // A non-digit in the first 12 characters makes checkSum throw, which the catch
                // turns into false.
                if (checkSum(skuSmall) != intCheckSum) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public static String completeEAN13(String ean13) {
        String result = ean13;
        // Only 8-character numeric input without spaces is completed: "2000" plus the 8 digits,
        // and its check digit.
        if (result.length() == 8 && !result.contains(" ")) {
            try {
                Integer.parseInt(result);
                // For example, "12345678" becomes "200012345678". Its weighted sum is 78, so the
                // check digit is 10 - 8 = 2, giving "2000123456782".
                result = "2000" + result;
                result = result + checkSum(result);
            } catch (Exception ex) {
                // non-numeric input is returned unchanged
            }
            
        }
        return result;
    }
}
