/* Part of the survey SDK's stand-in: a log tag and a date re-format with the AM/PM marker. */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MiscUtils {

    public static String prefixTag(String simpleName) {
        return "Adscend." + simpleName;
    }

    /** The value parsed with inPattern, written with outPattern and " a"; the value itself if it does not parse. */
    public static String formatDateWithAmPm(String value, String inPattern, String outPattern) {
        try {
            return new SimpleDateFormat(outPattern + " a", Locale.US).format(new SimpleDateFormat(inPattern, Locale.US).parse(value));
        } catch (Exception e) {
            return value;
        }
    }
}
