/* Stand-in for the elrilor ad SDK: the events of a video ad. */
package com.elrilor.view.plugplay.video;

public class VideoAdEvent {
    public enum Event {
        AD_START, AD_COMPLETE, AD_CLOSE
    }
}
