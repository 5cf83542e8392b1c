/* Part of the belbelix ad SDK's stand-in: what the VAST player plays: the media, its tracking events and impressions. */
package com.belbelix.sdk.vast.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracking;
import unnamed.Impression;
import unnamed.ParcelUtils;
import unnamed.Tracking;

public class VastModel implements Parcelable {

    public static final Creator<VastModel> CREATOR = new Creator<VastModel>() {
        @Override
        public VastModel createFromParcel(Parcel in) {
            VastMediaModel media = ParcelUtils.readParcelable(in, VastMediaModel.CREATOR);
            List<TrackingEvent> trackings = new ArrayList<TrackingEvent>();
            in.readTypedList(trackings, TrackingEvent.CREATOR);
            return new VastModel(media, ParcelUtils.readNullableString(in), trackings);
        }

        @Override
        public VastModel[] newArray(int size) {
            return new VastModel[size];
        }
    };

    public final VastMediaModel mediaModel;
    /** The companion's HTML, if any. */
    public final String companionAdModel;
    public final List<TrackingEvent> trackings;

    VastModel(VastMediaModel mediaModel, String companionAdModel, List<TrackingEvent> trackings) {
        this.mediaModel = mediaModel;
        this.companionAdModel = companionAdModel;
        this.trackings = trackings;
    }

    /** The model of a processed VAST document: its playable file, its tracking events, click pixels and impressions; null without a file. */
    public static VastModel from(Vast vast) {
        MediaFile file = vast.pickMediaFile(null);
        if (file == null) {
            return null;
        }
        List<TrackingEvent> trackings = new ArrayList<TrackingEvent>();
        if (file.linear != null) {
            for (Tracking tracking : file.linear.trackingEvents) {
                // A Tracking keeps the event type in its url field and the URL in its event field.
                trackings.add(new TrackingEvent(tracking.event.code, tracking.url, tracking.offset));
            }
            if (file.linear.videoClicks != null) {
                for (ClickTracking click : file.linear.videoClicks.clickTrackings) {
                    trackings.add(new TrackingEvent(TrackingEvent.CLICK, click.url, null));
                }
            }
            if (file.linear.inLine != null) {
                for (Impression impression : file.linear.inLine.impressions) {
                    trackings.add(new TrackingEvent(12, impression.url, null));
                }
            }
        }
        return new VastModel(new VastMediaModel(file, new CacheStatus(CacheStatus.Status.STREAMING)), null, trackings);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeParcelable(dest, flags, mediaModel);
        dest.writeTypedList(trackings);
        ParcelUtils.writeNullableString(dest, companionAdModel);
    }

    public interface Setter<T> {
        T set(T value);
    }

    public static class Builder {
        private VastMediaModel mediaModel;
        private final String companionAdModel;
        private final List<TrackingEvent> trackings;

        private Builder(VastModel source) {
            this.mediaModel = source.mediaModel;
            this.companionAdModel = source.companionAdModel;
            this.trackings = source.trackings;
        }

        public Builder setVastMediaModel(Setter<VastMediaModel.Builder> setter) {
            VastMediaModel.Builder builder = mediaModel == null ? new VastMediaModel.Builder() : mediaModel.newBuilder();
            mediaModel = setter.set(builder).build();
            return this;
        }

        public VastModel build() {
            return new VastModel(mediaModel, companionAdModel, trackings);
        }
    }
}
