/* Stand-in for the elrilor ad SDK: plays the ad view's video creative full screen; its end or a back press closes it. */
package com.elrilor.view.plugplay.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

import com.elrilor.view.plugplay.video.VideoAdEvent;
import com.elrilor.view.plugplay.video.VideoCreativeModel;
import com.elrilor.view.plugplay.views.AdView;

public class InterstitialVideo extends Dialog {
    private final VideoView player;

    public InterstitialVideo(Context context, AdView adView, final InterstitialManagerDelegate delegate) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final VideoCreativeModel model = (VideoCreativeModel) adView.getCreativeModel();
        player = new VideoView(context);
        player.setVideoURI(Uri.parse(model.mediaUrl));
        player.setOnCompletionListener(mp -> {
            model.trackVideoEvent(VideoAdEvent.Event.AD_COMPLETE);
            dismiss();
        });
        setContentView(player);
        setOnShowListener(d -> {
            model.trackVideoEvent(VideoAdEvent.Event.AD_START);
            player.start();
        });
        setOnDismissListener(d -> delegate.interstitialAdClosed());
    }

    public void removeViews() {
        player.stopPlayback();
    }
}
