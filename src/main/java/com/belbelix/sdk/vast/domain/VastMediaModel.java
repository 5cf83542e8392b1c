/*
 * Parcelable description of the media to play: the media URL, an optional click-through URL and a
 * cache status. The Builder refuses a missing media URL and defaults the cache status to
 * STREAMING. Parcel reads also go through the Builder, so an unparcelled model can be null.
 * isVastEventSubscriberRequired is true only while the cache status is IS_LOADING or ERROR.
 */
package com.belbelix.sdk.vast.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import unnamed.ParcelUtils;

public class VastMediaModel implements Parcelable {

    public static final Creator<VastMediaModel> CREATOR = new Creator<VastMediaModel>() {
        @Override
        public VastMediaModel createFromParcel(Parcel source) {
            // Yields null when the parcelled media URL is null or empty.
            return new Builder(source).build();
        }

        @Override
        public VastMediaModel[] newArray(int size) {
            return new VastMediaModel[size];
        }
    };

    public final String mediaUrl;
    public final String videoClickThroughUrl;
    public final CacheStatus cacheStatus;

    VastMediaModel(MediaFile mediaFile, CacheStatus cacheStatus) {
        // Copies the URL and the click-through URL out of a MediaFile.
        this(mediaFile.url, mediaFile.getClickThroughUrl(), cacheStatus);
    }

    @VisibleForTesting
    VastMediaModel(String mediaUrl, String videoClickThroughUrl, CacheStatus cacheStatus) {
        this.mediaUrl = mediaUrl;
        this.videoClickThroughUrl = videoClickThroughUrl;
        this.cacheStatus = cacheStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isVastEventSubscriberRequired() {
        // Example: STREAMING or LOADED gives false, while IS_LOADING or ERROR gives true;
        // cacheStatus must be non-null, which build guarantees.
        return cacheStatus.status != CacheStatus.Status.STREAMING
                && cacheStatus.status != CacheStatus.Status.LOADED;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match Builder(Parcel); the media URL uses a plain writeString,
        // unlike the two optional fields.
        dest.writeString(this.mediaUrl);
        ParcelUtils.writeNullableString(dest, videoClickThroughUrl);
        ParcelUtils.writeParcelable(dest, flags, cacheStatus);
    }

    public static class Builder {

        private String mediaUrl;
        private String videoClickThroughUrl;
        private CacheStatus cacheStatus;

        Builder() {
        }

        private Builder(Parcel parcel) {
            // Reads in exactly the order that writeToParcel writes.
            mediaUrl = parcel.readString();
            videoClickThroughUrl = ParcelUtils.readNullableString(parcel);
            cacheStatus = ParcelUtils.readParcelable(parcel, CacheStatus.CREATOR);
        }

        Builder(VastMediaModel vastVideo) {
            mediaUrl = vastVideo.mediaUrl;
            videoClickThroughUrl = vastVideo.videoClickThroughUrl;
            cacheStatus = vastVideo.cacheStatus;
        }

        public VastMediaModel build() {
            // Null or empty media URLs both make build return null.
            if (TextUtils.isEmpty(mediaUrl)) {
                return null;
            }
            if (cacheStatus == null) {
                // A model without an explicit status is treated as streaming.
                cacheStatus = new CacheStatus(CacheStatus.Status.STREAMING);
            }
            return new VastMediaModel(mediaUrl, videoClickThroughUrl, cacheStatus);
        }

        public Builder setCacheStatus(CacheStatus cacheStatus) {
            this.cacheStatus = cacheStatus;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setVideoClickThroughUrl(String videoClickThroughUrl) {
            this.videoClickThroughUrl = videoClickThroughUrl;
            return this;
        }
    }
}
