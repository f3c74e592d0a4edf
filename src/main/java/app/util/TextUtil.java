/*
 * Appends number and suffix to the caller's builder and returns its entire text.
 */
package app.util;

public class TextUtil {
    public static String append(StringBuilder sb, double value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
