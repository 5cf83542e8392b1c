/* Part of the belbelix ad SDK's stand-in: a VAST tracking pixel and the event it is fired at. */
package com.belbelix.sdk.vast.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackingEvent implements Parcelable {

    public static final Creator<TrackingEvent> CREATOR = new Creator<TrackingEvent>() {
        @Override
        public TrackingEvent createFromParcel(Parcel in) {
            TrackingEvent event = new TrackingEvent(in.readInt(), in.readString());
            event.tracked = in.readInt() == 1;
            return event;
        }

        @Override
        public TrackingEvent[] newArray(int size) {
            return new TrackingEvent[size];
        }
    };

    public final int event;
    public final String url;
    public boolean tracked;

    public TrackingEvent(int event, String url) {
        this.event = event;
        this.url = url;
    }

    public boolean isTracked() {
        return tracked;
    }

    /** Events carry no offsets here, so each is due as soon as its moment comes. */
    public boolean isDue(int duration, int playhead) {
        return true;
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
    }
}
