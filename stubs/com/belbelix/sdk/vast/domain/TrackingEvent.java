/* Part of the belbelix ad SDK's stand-in: a VAST tracking pixel and the event it is fired at. */
package com.belbelix.sdk.vast.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackingEvent implements Parcelable {

    public static final Creator<TrackingEvent> CREATOR = new Creator<TrackingEvent>() {
        @Override
        public TrackingEvent createFromParcel(Parcel in) {
            TrackingEvent event = new TrackingEvent(in.readInt(), in.readString(), null);
            event.tracked = in.readInt() == 1;
            event.offset = new Offset.Builder(in.readString()).build();
            return event;
        }

        @Override
        public TrackingEvent[] newArray(int size) {
            return new TrackingEvent[size];
        }
    };

    /** The event of a click's ClickTracking pixels (VAST's event names have no code for it). */
    public static final int CLICK = 21;

    public final int event;
    public final String url;
    public boolean tracked;
    /** When the event is due, or null for as soon as its moment comes. */
    private Offset offset;

    public TrackingEvent(int event, String url, Offset offset) {
        this.event = event;
        this.url = url;
        this.offset = offset;
    }

    public boolean isTracked() {
        return tracked;
    }

    /** Due once the playhead reaches the offset (a time, or a percent of the duration); without one, at once. */
    public boolean isDue(int duration, int playhead) {
        return offset == null || playhead >= offset.millisOf(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(event);
        dest.writeString(url);
        dest.writeInt(tracked ? 1 : 0);
        dest.writeString(offset == null ? null : offset.value);
    }
}
