package cl.drarenia.baytex.api.utils.barcodes;

public class UPCA {

    public static int checkSum(String code) {
        int sumOdd = 0;
        int sumEven = 0;
        // Reads only the first 11 characters, so shorter input throws
        // StringIndexOutOfBoundsException, and a non-digit NumberFormatException.
        for (int i = 1; i <= 11; i++) {
            if (i % 2 == 0) {
                sumEven = sumEven + Integer.parseInt(code.charAt(i - 1) + "");
            } else {
                sumOdd = sumOdd + Integer.parseInt(code.charAt(i - 1) + "");
            }
        }
        // Odd positions weigh 3. Example: 3*15 + 13 = 58, giving check digit 10 - 8 = 2.
        int remainder = (sumOdd * 3 + sumEven) % 10;
        return (remainder == 0) ? remainder : 10 - remainder;
    }

    public static boolean isValid(String code) {
        // Exactly 12 characters are required. A non-digit character is rejected through the
        // caught exception.
        if (code.length() == 12) {
            try {
                String checksum_digit = code.substring(code.length() - 1);
                int intCheckSum = Integer.parseInt(checksum_digit);
                if (checkSum(code) != intCheckSum) {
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
}
