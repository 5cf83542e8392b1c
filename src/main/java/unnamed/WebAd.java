/*
 * Holds what is needed to show an ad in a WebView: the HTML to load, the static resource it came
 * from, and two URLs. WebAdBuilder takes a resource, an ad id and a click-through, and picks the
 * HTML in order. It uses the resource's HTML first. Next comes an iframe page built from the ad
 * id. After that comes an iframe page around a network click-through URL, and last the raw
 * click-through text.
 */
package unnamed;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.belbelix.sdk.vast.domain.StaticResource;

import java.util.Locale;

/**
 * Holds data for loading a Vast ad in a {@link android.webkit.WebView}.
 */
public class WebAd {

    public final StaticResource resource;

    /**
     * HTML to load.
     */
    public final String adId;

    /**
     * Holds the adId that was given to the builder, because build passes it into this position.
     */
    public final String clickThrough;

    /**
     * Holds the clickThrough that was given to the builder, because build passes it into this
     * position.
     */
    public final String trackingUrl;

    @VisibleForTesting
    WebAd(String adId, StaticResource resource, String clickThrough, String trackingUrl) {
        this.adId = adId;
        this.resource = resource;
        this.clickThrough = clickThrough;
        this.trackingUrl = trackingUrl;
    }

    //region Serialization

    public WebAdBuilder builder() {
        return new WebAdBuilder(this);
    }

    public static class WebAdBuilder {

        private StaticResource.Builder resource;
        private String adId;

        private String clickThrough;

        public WebAdBuilder() {
        }

        /**
         * Reads clickThrough and trackingUrl, which hold the builder's former adId and
         * clickThrough. This restores the builder's original inputs rather than the HTML.
         */
        private WebAdBuilder(WebAd source) {
            this.resource = source.resource == null ? null : source.resource.toBuilder();
            this.adId = source.clickThrough;
            this.clickThrough = source.trackingUrl;
        }

        public WebAdBuilder setResource(StaticResource.Builder resource) {
            this.resource = resource;
            return this;
        }

        public WebAdBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public WebAdBuilder setClickThrough(String clickThrough) {
            this.clickThrough = clickThrough;
            return this;
        }

        //region build

        public WebAd build() {

            // Gives up only when all three inputs are null. An empty adId still continues and can
            // yield null further down.
            if (resource == null && adId == null && clickThrough == null) {
                return null;
            }

            StaticResource entity = resource == null ? null : resource.build();

            String html = null;
            //first use the parsed resource
            if (entity != null) {
                html = entity.getHtml();
            }

            //otherwise wrap adId in an iframe page
            if (TextUtils.isEmpty(html)) {
                if (!TextUtils.isEmpty(adId)) {
                    // The only %s in the template is the iframe src, filled with the HTML-encoded
                    // adId. The %% sequences become literal percent signs in the width and height
                    // rules.
                    html = String.format(Locale.getDefault(), "<!doctype html><html><head><title>Ad Unit</title><style>html,body,.ad-container,.ad-container.ad-frame {background: transparent; }body {margin: 0;padding: 0;}.ad-container {display: block;position: absolute;top: 0;bottom: 0;left: 0;right: 0;overflow: hidden;text-align: center;}.ad-container.ad-frame {display: block;width: 100%%;height: 100%%;}</style></head><body><div class=\"ad-container\"><iframe class=\"ad-frame\"frameBorder=\"0\"src=\"%s\"></iframe></div><script type=\"text/javascript\">!function(a,b){var c=window.srcDoc;\"function\"==typeof define&&define.amd?define([\"exports\"],function(d){b(d,c),a.srcDoc=d}):\"object\"==typeof exports?b(exports,c):(a.srcDoc={},b(a.srcDoc,c))}(this,function(a,b){var c,d,e=!!(\"srcdoc\"in document.createElement(\"iframe\")),f={compliant:function(a,b){b&&a.setAttribute(\"srcdoc\",b)},legacy:function(a,b){var c;a&&a.getAttribute&&(b?a.setAttribute(\"srcdoc\",b):b=a.getAttribute(\"srcdoc\"),b&&(c=\"javascript: window.frameElement.getAttribute('srcdoc');\",a.setAttribute(\"src\",c),a.contentWindow&&(a.contentWindow.location=c)))}},g=a;if(g.set=f.compliant,g.noConflict=function(){return window.srcDoc=b,g},!e)for(g.set=f.legacy,d=document.getElementsByTagName(\"iframe\"),c=d.length;c--;)g.set(d[c])});</script></body></html>", TextUtils.htmlEncode(adId));
                }
            }

            if (TextUtils.isEmpty(html)) {
                // URLUtil.isNetworkUrl accepts http and https URLs. Anything else, including null,
                // is used as it stands below.
                if (URLUtil.isNetworkUrl(clickThrough)) {
                    html = String.format(Locale.getDefault(), "<!doctype html><html><head><title>Ad Unit</title><style>html,body,.ad-container,.ad-container.ad-frame {background: transparent; }body {margin: 0;padding: 0;}.ad-container {display: block;position: absolute;top: 0;bottom: 0;left: 0;right: 0;overflow: hidden;text-align: center;}.ad-container.ad-frame {display: block;width: 100%%;height: 100%%;}</style></head><body><div class=\"ad-container\"><iframe class=\"ad-frame\"frameBorder=\"0\"src=\"%s\"></iframe></div><script type=\"text/javascript\">!function(a,b){var c=window.srcDoc;\"function\"==typeof define&&define.amd?define([\"exports\"],function(d){b(d,c),a.srcDoc=d}):\"object\"==typeof exports?b(exports,c):(a.srcDoc={},b(a.srcDoc,c))}(this,function(a,b){var c,d,e=!!(\"srcdoc\"in document.createElement(\"iframe\")),f={compliant:function(a,b){b&&a.setAttribute(\"srcdoc\",b)},legacy:function(a,b){var c;a&&a.getAttribute&&(b?a.setAttribute(\"srcdoc\",b):b=a.getAttribute(\"srcdoc\"),b&&(c=\"javascript: window.frameElement.getAttribute('srcdoc');\",a.setAttribute(\"src\",c),a.contentWindow&&(a.contentWindow.location=c)))}},g=a;if(g.set=f.compliant,g.noConflict=function(){return window.srcDoc=b,g},!e)for(g.set=f.legacy,d=document.getElementsByTagName(\"iframe\"),c=d.length;c--;)g.set(d[c])});</script></body></html>", TextUtils.htmlEncode(clickThrough));
                } else {
                    //whatever we got is all that can be used
                    html = clickThrough;
                }
            }

            if (html != null) {
                // The constructor order is (adId, resource, clickThrough, trackingUrl), so the
                // HTML goes into adId, the builder's adId into clickThrough, and its clickThrough
                // into trackingUrl.
                return new WebAd(html, entity, adId, clickThrough);
            }

            // Reached when no HTML could be chosen. Example: a null resource, an adId of "" and a
            // null clickThrough pass the first check, but html is still null here.
            return null;
        }

        //endregion
    }

    //endregion
}
