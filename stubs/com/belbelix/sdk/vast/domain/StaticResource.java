/* Part of the belbelix ad SDK's stand-in: a VAST static resource (an image or a script) and its HTML. */
package com.belbelix.sdk.vast.domain;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import unnamed.XmlUtils;

public class StaticResource {

    public final String creativeType;
    public final String url;

    private StaticResource(String creativeType, String url) {
        this.creativeType = creativeType;
        this.url = url;
    }

    /** The page that shows the resource: a script tag for JavaScript, an image otherwise. */
    public String getHtml() {
        String src = TextUtils.htmlEncode(url);
        if (creativeType != null && creativeType.toLowerCase().contains("javascript")) {
            return "<html><body style=\"margin:0\"><script src=\"" + src + "\"></script></body></html>";
        }
        return "<html><body style=\"margin:0\"><img src=\"" + src + "\" style=\"width:100%;height:100%\"/></body></html>";
    }

    public Builder toBuilder() {
        return new Builder(creativeType, url);
    }

    public static class Builder {
        private final String creativeType;
        private final String url;

        private Builder(String creativeType, String url) {
            this.creativeType = creativeType;
            this.url = url;
        }

        public Builder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "StaticResource");
            this.creativeType = parser.getAttributeValue(null, "creativeType");
            this.url = XmlUtils.readText(parser);
        }

        /** Null when the resource has no URL. */
        public StaticResource build() {
            return TextUtils.isEmpty(url) ? null : new StaticResource(creativeType, url.trim());
        }
    }
}
