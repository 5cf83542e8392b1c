/*
 * Extends the container config with flow and navbar URL sets, built once in the constructor from
 * container_config.urls. Unlike the parent's ack and impression sets, these use "{}" fallbacks, so
 * both getters return a set even when the keys are absent.
 */
package com.obrorio.android.container;

import com.obrorio.android.configuration.UrlSet;

import unnamed.ConfigJson;

public class ScreenConfig extends ContainerConfig {
    public static enum Orientation {
        PORTRAIT("portrait"),
        LANDSCAPE("landscape");

        private String label;

        private Orientation(String str) {
            this.label = str;
        }

        /**
         * Returns null when no label matches, including for a null argument.
         */
        public static Orientation fromLabel(String str) {
            for (Orientation orientation : values()) {
                if (orientation.label.equals(str)) {
                    return orientation;
                }
            }
            return null;
        }

        public final String getLabel() {
            return this.label;
        }
    }

    private UrlSet flowUrls;
    private UrlSet navbarUrls;

    public ScreenConfig(ConfigJson configStore) {
        super(configStore);
        ConfigJson urls = configStore.child("container_config", "{}").child("urls", "{}");
        ConfigJson flowStore = urls.child("flow", "{}");
        ConfigJson navbarStore = urls.child("navbar", "{}");
        this.flowUrls = new UrlSet(flowStore);
        this.navbarUrls = new UrlSet(navbarStore);
    }

    public final String getOrientation() {
        // Serializes the whole container_config object, or the empty fallback when that key is
        // missing.
        return this.configStore.child("container_config", "{}").serialize();
    }

    public final UrlSet getFlowUrls() {
        return this.flowUrls;
    }

    public final UrlSet getNavbarUrls() {
        return this.navbarUrls;
    }
}
