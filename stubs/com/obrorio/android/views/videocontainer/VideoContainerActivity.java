package com.obrorio.android.views.videocontainer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EndcapWebViewClient;
import unnamed.ExternalBridge;
import unnamed.Logger2;
import unnamed.VideoCompletionListener;
import unnamed.VideoErrorListener;

/**
 * Stand-in (obrorio SDK): plays a flow's video (its cached file, if it was fetched ahead); when it ends the viewer is rewarded and a plain
 * end card offers to close. It reports its start and end to the SDK.
 */
public class VideoContainerActivity extends Activity {
    /** The video being played. */
    public final class Video {
        public Video getContent() {
            return this;
        }

        public String getId() {
            return vic;
        }
    }

    /** Rewards the viewer once, when the video is watched to its end. */
    public final class Tracker {
        private boolean completed;

        public boolean isCompleted() {
            return completed;
        }

        public void complete() {
            completed = true;
            ExternalBridge.getInstance().getBridge().markShown(vic);
            try {
                ExternalBridge.getInstance().onRewardReceived(new JSONObject().put("vic", vic).put("video", url));
            } catch (JSONException ex) {
                log.logException(ex);
            }
        }
    }

    private final Logger2 log = Logger2.getInstance().forObject(this);
    private final Tracker tracker = new Tracker();
    private final Video video = new Video();
    private String vic, url;
    private Boolean completed = false;
    VideoView player;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        ExternalBridge.getInstance().onActivityCreated(getClass());
        vic = getIntent().getStringExtra("vic");
        url = getIntent().getStringExtra("url");
        player = new VideoView(this);
        player.setOnCompletionListener(new VideoCompletionListener(this));
        player.setOnErrorListener(new VideoErrorListener(this));
        setContentView(player);
        String file = getIntent().getStringExtra("file");
        player.setVideoURI(Uri.parse(file != null ? file : url));
        player.start();
    }

    @Override
    protected void onDestroy() {
        ExternalBridge.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    public static Video a(VideoContainerActivity activity) {
        return activity.video;
    }

    public static Tracker b(VideoContainerActivity activity) {
        return activity.tracker;
    }

    public static void a(VideoContainerActivity activity, Boolean completed) {
        activity.completed = completed;
    }

    /** Shows the end card. */
    public static void c(VideoContainerActivity activity) {
        WebView card = new WebView(activity);
        card.setWebViewClient(new EndcapWebViewClient(activity, activity.getPackageName()));
        activity.setContentView(card);
        card.loadData("<a href=\"tp://closeEndcap\">Close</a>", "text/html", "UTF-8");
    }

    public static Logger2 d(VideoContainerActivity activity) {
        return activity.log;
    }
}
