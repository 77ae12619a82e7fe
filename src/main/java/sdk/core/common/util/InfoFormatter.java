/*
 * Static checks and masks with no state. The masks return null or short input unchanged, and the
 * check returns false for anything malformed.
 */
package sdk.core.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks and masks the real-name data: the 18-character resident ID number (17 digits, a birth
 * date yyyyMMdd at 7-14, and the ISO 7064 MOD 11-2 check character, digit or X).
 */
public class InfoFormatter {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean isValidIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // A new non-lenient formatter per call, so an impossible date such as month 13 or 30
        // February fails to parse. SimpleDateFormat is not thread-safe to share.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            // Indexes 6 to 13 hold the birth date.
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 picks the expected check character: a sum of 214 leaves 5 and
        // needs '7'. toUpperCase lets a lowercase x pass.
        return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * Keeps the first character: "Zhang San" gives "Z********".
     */
    public static String maskName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        return name.charAt(0) + stars(name.length() - 1);
    }

    /**
     * Keeps the first 4 and the last 4 characters: "110101199003074477" gives "1101**********4477".
     */
    public static String maskIdCard(String id) {
        if (id == null || id.length() <= 8) {
            return id;
        }
        return id.substring(0, 4) + stars(id.length() - 8) + id.substring(id.length() - 4);
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
