/*
 * Collects icon builders for a linear creative, from an Icons element, from built icons, or by
 * adding them one at a time. getIcons builds each icon and drops any that come back null. It
 * always returns a list, empty when there is nothing to build.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.Icon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

abstract class IconsHolder {

    static class IconList {

        private List<Icon.Builder> icons;

        /**
         * Leaves the list null; addIcon creates it when needed and getIcons handles null.
         */
        IconList() {
        }

        IconList(List<Icon> source) {
            icons = new ArrayList<>(source.size());
            for (Icon icon : source) {
                icons.add(icon.toBuilder());
            }
        }

        IconList(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Icons");

            while (parser.next() != XmlPullParser.END_TAG) {

                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                if ("Icon".equalsIgnoreCase(parser.getName())) {
                    if (icons == null) {
                        icons = new ArrayList<>();
                    }

                    icons.add(new Icon.Builder(parser));

                } else {
                    //skip
                    XmlUtils.skipElement(parser);
                }
            }
        }

        /**
         * Unlike CreativesList, this never returns null. With no builders it returns the immutable
         * empty list.
         */
        List<Icon> getIcons() {

            if (icons == null || icons.isEmpty()) {
                return Collections.emptyList();
            }

            List<Icon> nIcons = new ArrayList<>(icons.size());

            for (Icon.Builder builder : icons) {
                Icon icon = builder.build();

                if (icon != null) {
                    nIcons.add(icon);
                }
            }

            return nIcons;
        }

        /**
         * Creates the backing list on first use, so this works after any of the three
         * constructors.
         */
        IconList addIcon(Icon.Builder builder) {

            if (icons == null) {
                icons = new ArrayList<>();
            }

            icons.add(builder);

            return this;
        }
    }
}
