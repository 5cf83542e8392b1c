/* Stand-in for MoPub's ViewBinder: which views of a layout show which parts of a native ad. */
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public class ViewBinder {

    final int layoutId;
    int mainImageId;
    int titleId;
    int textId;
    int privacyInformationIconImageId;
    int callToActionId;
    final Map<String, Integer> extras = new HashMap<String, Integer>();

    private ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final ViewBinder binder;

        public Builder(int layoutId) {
            binder = new ViewBinder(layoutId);
        }

        public Builder mainImageId(int id) {
            binder.mainImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            binder.privacyInformationIconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder addExtra(String key, int id) {
            binder.extras.put(key, id);
            return this;
        }

        /**
         * Hands back the one binder this builder edits, so later builder calls still change it;
         * MoPub's builder makes a new ViewBinder on each build.
         */
        public ViewBinder build() {
            return binder;
        }
    }
}
