/* Stand-in for the elrilor ad SDK: a video creative's data: its media and its event pings. */
package com.elrilor.view.plugplay.video;

import com.elrilor.view.plugplay.models.CreativeModel;

public class VideoCreativeModel extends CreativeModel {
    public String mediaUrl;

    public void trackVideoEvent(VideoAdEvent.Event event) {
        track(event.name());
    }
}
