/*
 * Static helpers for reading VAST XML with a pull parser. They create parsers, read element text
 * and attributes, and skip whole subtrees. Every builder in this package uses them while walking
 * elements. The reading helpers expect the parser on a START_TAG and, for text and skipping, leave
 * it on that element's END_TAG so the caller's loop can move on.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlUtils {

    /**
     * Checks the parser is on a START_TAG named name, reads its text, and verifies it ends on the
     * matching END_TAG. Either check throws if the structure differs.
     */
    public static String readTextElement(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, name);
        String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, name);
        return text;
    }

    public static XmlPullParser newParser(InputStream stream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespace processing off, the other helpers can match tags by plain name with a
        // null namespace.
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(stream, null);
        // Moves to the root START_TAG, so callers can call require on it at once.
        parser.nextTag();
        return parser;
    }

    /**
     * Consumes the current element and everything inside it, ending on its END_TAG.
     */
    public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // For <a><b/></a>, starting at a, depth goes 1, then 2 at b's start, 1 at b's end, and 0
        // at a's end.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                default:
            }
        }
    }

    /**
     * Returns null when the attribute is missing or not an integer, because parseInt throws on
     * both and the exception is swallowed.
     */
    public static Integer readIntAttribute(XmlPullParser parser, String attribute) {
        Integer value = null;
        try {
            value =  Integer.parseInt(parser.getAttributeValue(null, attribute));
        } catch (Exception ignored) {}
        return value;
    }

    /**
     * Reads the text right after a START_TAG, trimmed. For an empty element the next event is not
     * TEXT, so it returns null and the parser stays on the END_TAG. Otherwise nextTag moves past
     * the text to the following tag.
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            if (result != null) {
                result = result.trim();
            }
            parser.nextTag();
        }
        return result;
    }

    public static Boolean readBooleanAttribute(XmlPullParser parser, String attribute) {
        Boolean value = null;
        try {
            // Boolean.parseBoolean gives false for a missing attribute or any value other than
            // true, ignoring case, so this never returns null.
            value =  Boolean.parseBoolean(parser.getAttributeValue(null, attribute));
        } catch (Exception ignored) {}
        return value;
    }

    // Parses an "HH:MM:SS" value (seconds may be fractional) into milliseconds.
    public static Integer readDurationAttribute(XmlPullParser parser, String name) {
        Integer result = null;
        String duration = parser.getAttributeValue(null, name);
        // A missing attribute returns null.
        if (duration != null) {
            String[] parts = duration.split(":");
            // Any value without exactly three colon-separated parts returns null.
            if (parts.length == 3) {
                // For 01:02:03.5 this gives 1000 * (3600 + 120) + 3500 = 3723500. A non-numeric
                // part throws NumberFormatException to the caller.
                result = 1000 * (60 * 60 * Integer.parseInt(parts[0]) + 60 * Integer
                        .parseInt(parts[1])) + (int) (1000 * Float.parseFloat(parts[2]));
            }
        }
        return result;
    }
}
