/*
 * Wraps a ConfigJson store for one container and exposes its settings through typed getters. The
 * constructor reads the ack and impression URL sets and the optional third-party SDK blocks once
 * and keeps them in fields, while the other getters read the store on each call. Subflow configs
 * are parsed lazily and memoized in a map, and saveSubflows and clearSubflows replace that map
 * whenever the stored subflows change.
 */
package com.obrorio.android.container;

import com.obrorio.android.configuration.BaseConfig;
import com.obrorio.android.configuration.UrlSet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AdZoneConfig;
import unnamed.ConfigSettings;
import unnamed.ConfigJson;
import unnamed.Dispatcher;
import unnamed.MobileDisplayInfo;
import unnamed.SubflowConfig;

public class ContainerConfig extends BaseConfig {
    public enum ContainerType {
        FULLSCREEN("fullscreen"),
        POPUP("popup"),
        VIDEO("video"),
        ADCOLONY("adcolony"),
        HYPRMX("hyprmx");

        private String label;

        ContainerType(String label) {
            this.label = label;
        }

        /**
         * Returns null instead of throwing when no constant matches; a null label also yields
         * null, because label.equals(null) is false.
         */
        static ContainerType fromLabel(String label) {
            for (ContainerType container : ContainerType.values()) {
                if (container.label.equals(label)) {
                    return container;
                }
            }
            return null;
        }
    }

    private AdZoneConfig adColonyConfig;
    private Map subflowCache;
    private UrlSet ackUrls;
    private UrlSet impressionUrls;
    private ConfigSettings hyprMxConfig;

    public ContainerConfig(ConfigJson store) {
        super(store);
        this.subflowCache = new HashMap();

        // Missing container_config or urls levels fall back to empty objects, while the null
        // fallback on ack lets an absent key leave ackUrls null.
        ConfigJson ackStore = this.configStore.child("container_config", "{}").child("urls", "{}").child("ack", null);
        if (ackStore != null) {
            this.ackUrls = new UrlSet(ackStore);
        }

        ConfigJson impressionStore = this.configStore.child("container_config", "{}").child("urls", "{}").child("impression", null);
        if (impressionStore != null) {
            this.impressionUrls = new UrlSet(impressionStore);
        }

        // Each SDK block is built only when its key is present, so getAdColonyConfig and
        // getHyprMxConfig return null for configs without them.
        ConfigJson thirdPartySdks = this.configStore.child("third_party_sdks", null);
        if (thirdPartySdks != null) {
            ConfigJson adColonyConfig = thirdPartySdks.child("adcolony", null);
            if (adColonyConfig != null) {
                this.adColonyConfig = new AdZoneConfig(adColonyConfig);
            }

            ConfigJson hyprMxConfig = thirdPartySdks.child("hyprmx", null);
            if (hyprMxConfig != null) {
                this.hyprMxConfig = new ConfigSettings(hyprMxConfig);
            }
        }
    }

    @Override
    public final JSONObject toJson() {
        return null;
    }

    public final void clearSubflows() {
        Dispatcher.getInstance().checkThread();
        this.configStore.remove("subflows");
        // A fresh map drops every cached subflow, including remembered misses, so the next
        // getSubflow reparses the store.
        this.subflowCache = new HashMap();
    }

    public final void saveSubflows(JSONObject json) {
        Dispatcher.getInstance().checkThread();
        this.configStore.putJson("subflows", json);
        // The cache is reset after the new JSON is stored, so lookups parse the saved subflows
        // rather than entries cached from the old ones.
        this.subflowCache = new HashMap();
    }

    public final SubflowConfig getSubflow(String type) {
        SubflowConfig subflowConfig = null;
        Dispatcher.getInstance().checkThread();
        // Uses containsKey rather than a null result from get, so a type cached as null still
        // counts as already looked up.
        if (this.subflowCache.containsKey(type)) {
            subflowConfig = (SubflowConfig) this.subflowCache.get(type);
        } else {
            // Records a miss up front along the path subflows, type, offer_rotation,
            // video_trailer_data. If any level is absent the null stays cached, and later calls
            // for this type return null without walking the store again.
            this.subflowCache.put(type, null);
            ConfigJson subflows = this.configStore.child("subflows", null);
            if (subflows != null) {
                ConfigJson subflow = subflows.child(type, null);
                if (subflow != null) {
                    ConfigJson offerRotation = subflow.child("offer_rotation", null);
                    if (offerRotation != null) {
                        ConfigJson videoTrailerData = offerRotation.child("video_trailer_data", null);
                        if (videoTrailerData != null) {
                            subflowConfig = new SubflowConfig(videoTrailerData);
                            this.subflowCache.put(type, subflowConfig);
                        }
                    }
                }
            }
        }
        return subflowConfig;
    }

    public final String getVic() {
        return this.configStore.getString("vic", "undefined");
    }

    public final ContainerType getContainer() {
        // A store without a container key passes null here, and an unrecognized label such as
        // "banner" also gives null.
        return ContainerType.fromLabel(this.configStore.getString("container", (String) null));
    }

    public final MobileDisplayInfo getMobileDisplayInfo() {
        // The has check makes an absent key return null instead of reaching the "{}" fallback
        // below.
        if (!this.configStore.has("mobile_display_info")) {
            return null;
        }
        return new MobileDisplayInfo(this.configStore.child("mobile_display_info", "{}"));
    }

    public final Integer getTtl() {
        return this.configStore.getInt("ttl", Integer.valueOf(0));
    }

    public final AdZoneConfig getAdColonyConfig() {
        return this.adColonyConfig;
    }

    public final ConfigSettings getHyprMxConfig() {
        return this.hyprMxConfig;
    }

    public final UrlSet getAckUrls() {
        return this.ackUrls;
    }
}
