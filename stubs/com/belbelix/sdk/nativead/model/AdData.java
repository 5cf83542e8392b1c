/* Part of the belbelix ad SDK's stand-in: a native ad's data with its optional video, under the short builder names the code calls. */
package com.belbelix.sdk.nativead.model;

import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.vast.domain.VastMediaModel;
import com.belbelix.sdk.vast.domain.VastModel;

public class AdData {

    public final NativeAdData.AdData coreAdData;
    public final VastTag vastTag;
    private final b video;

    AdData(NativeAdData.AdData coreAdData, b video) {
        this.coreAdData = coreAdData;
        this.vastTag = new VastTag(coreAdData.vastTag);
        this.video = video;
    }

    public VastModel getVastModel() {
        return video == null ? null : video.vastModel;
    }

    public VastMediaModel getMediaModel() {
        return video == null || video.vastModel == null ? null : video.vastModel.mediaModel;
    }

    public a newBuilder() {
        return new a(this);
    }

    /** The VAST tag of the ad; a is its URL or XML. */
    public static class VastTag {
        public final String a;

        VastTag(String tag) {
            this.a = tag;
        }
    }

    /** The builder. */
    public static class a {
        private final NativeAdData.AdData core;
        private b video;

        public a(NativeAdData.AdData core) {
            this.core = core;
        }

        private a(AdData source) {
            this.core = source.coreAdData;
            this.video = source.video;
        }

        /** Changes the video part. */
        public a a(NativeAdData.Setter<b.a> setter) {
            video = setter.set(video == null ? new b.a(null) : new b.a(video.vastModel)).build();
            return this;
        }

        /** Builds. */
        public AdData a() {
            return new AdData(core, video);
        }
    }

    /** The video part: the VAST model of the ad's VAST tag. */
    public static class b {
        final VastModel vastModel;

        b(VastModel vastModel) {
            this.vastModel = vastModel;
        }

        /** The builder of the video part. */
        public static class a {
            private VastModel vastModel;

            public a(VastModel vastModel) {
                this.vastModel = vastModel;
            }

            /** Changes the VAST model. */
            public a a(VastModel.Setter<VastModel.Builder> setter) {
                if (vastModel != null) {
                    vastModel = setter.set(vastModel.newBuilder()).build();
                }
                return this;
            }

            public a setVastModel(VastModel vastModel) {
                this.vastModel = vastModel;
                return this;
            }

            b build() {
                return new b(vastModel);
            }
        }
    }
}
