/*
 * Parcelable pair of a media cache state and an optional URL. It is written as the enum constant's
 * name followed by a nullable string, and read back in that same order.
 */
package com.belbelix.sdk.vast.domain;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelUtils;

/**
 * Cache status for vast media
 */
public class CacheStatus implements Parcelable {

    public static final Creator<CacheStatus> CREATOR = new Creator<CacheStatus>() {
        @Override
        public CacheStatus createFromParcel(Parcel source) {
            return new CacheStatus(source);
        }

        @Override
        public CacheStatus[] newArray(int size) {
            return new CacheStatus[size];
        }
    };

    public final Status status;
    public final String url;

    protected CacheStatus(Parcel in) {
        // valueOf throws on a name that matches no Status constant, so the enum names and this
        // read order must stay in step with writeToParcel.
        status = Status.valueOf(in.readString());
        url = ParcelUtils.readNullableString(in);
    }

    /**
     * Leaves the URL null, for states that need only the status.
     */
    public CacheStatus(Status status) {
        this(status, null);
    }

    public CacheStatus(Status status, String url) {
        this.status = status;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status.name());
        ParcelUtils.writeNullableString(dest, url);
    }

    public enum Status {
        STREAMING,
        IS_LOADING,
        LOADED,
        ERROR
    }
}
