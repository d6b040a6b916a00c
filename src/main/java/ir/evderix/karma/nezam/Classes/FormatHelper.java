package ir.evderix.karma.nezam.Classes;

/**
 * Turns the ASCII digits of a text into Persian ones, the reverse of
 * LoginActivity.Persian2EnglishDigit.
 */
public class FormatHelper {
    public static String toPersianNumber(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            result.append(ch >= '0' && ch <= '9' ? (char) ('۰' + (ch - '0')) : ch);
        }
        return result.toString();
    }
}
