/*
 * Full-screen landscape activity that takes a VastModel and a closable flag from the Intent built
 * by createIntent and hands them to a VastView. It relays the view's click, completion, close and
 * error callbacks as local broadcasts with the action "vast_player_events" and a "message" extra.
 * onCreate builds the view only when the current configuration is already landscape; otherwise it
 * just requests landscape. onPause and onResume forward to the view, and back presses do nothing
 * until playback has completed.
 */
package com.belbelix.sdk.vast.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.util.VASTLog;
import com.belbelix.sdk.vast.widget.VastView;

/**
 * Activity used to display videos
 */
public class VASTActivity extends Activity {
    /**
     * Stays null unless onCreate runs in landscape with a usable model, so every lifecycle method
     * checks it before use.
     */
    private VastView vastView;
    private VastModel vastModel;
    /**
     * Set by the first onCompleted callback only; it gates both the back button and any repeat of
     * the "video_completed" broadcast.
     */
    private boolean completed = false;

    /**
     * The extra keys "vastModel" and "closable" must match the keys read back in onCreate.
     */
    public static Intent createIntent(Context context, VastModel vastModel, boolean closable) {
        return new Intent(context, VASTActivity.class)
                .putExtra("vastModel", vastModel)
                .putExtra("closable", closable);
    }

    private void sendBroadcastEvent(String message) {
        VASTLog.d(String.format("Video activity sent message [%s]", message));
        // Receivers must register for this action and read the "message" extra; the broadcast goes
        // through LocalBroadcastManager, so it stays inside the app process.
        Intent intent = new Intent("vast_player_events");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        VASTLog.d("VASTActivity", "entered onBackPressed");
        // Before completion the back press is swallowed, since super.onBackPressed is never
        // called, so the user cannot leave mid-playback this way.
        if (completed) {
            if (vastView != null) {
                vastView.destroy();
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentOrientation = getResources().getConfiguration().orientation;
        VASTLog.d("VASTActivity", "currentOrientation:" + currentOrientation);

        // In portrait only the orientation request is made here; the player is built by the
        // onCreate that runs once the activity is in landscape.
        if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            VASTLog.d("VASTActivity", "Orientation is not landscape.....forcing landscape");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // requestWindowFeature must come before setContentView, which is called at the end of
            // this branch.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Intent intent = getIntent();
            vastModel = intent.getParcelableExtra("vastModel");
            if (vastModel == null) {
                VASTLog.e("VASTActivity", "vastModel is null. Stopping activity.");
                finish();
                return;
            }

            // The player needs either video media or a companion; with neither there is nothing to
            // show.
            if (vastModel.mediaModel == null && vastModel.companionAdModel == null) {
                VASTLog.e("VASTActivity", "Media url and companion object are empty. Stopping activity.");
                finish();
                return;
            }

            vastView = new VastView(this);
            vastView.setVast(vastModel);
            // The close button is enabled when the "closable" extra is absent.
            vastView.setCloseButtonEnabled(intent.getBooleanExtra("closable", true));

            vastView.setListener(new VastView.Listener() {

                @Override
                public void onClick() {
                    sendBroadcastEvent("video_clicked");
                }

                @Override
                public void onCompleted() {
                    // Guards against repeated completion callbacks so listeners get a single
                    // "video_completed".
                    if (!completed) {
                        completed = true;
                        sendBroadcastEvent("video_completed");
                    }
                }

                @Override
                public void onClosed() {
                    // A close sends two messages in this order, dismissed and then closed, before
                    // the view is torn down.
                    sendBroadcastEvent("video_dismissed");
                    sendBroadcastEvent("video_closed");
                    vastView.destroy();
                    finish();
                }

                @Override
                public void onError() {
                    VASTLog.e("VASTActivity", "Error while playing video");
                    // Unlike a close, a playback error sends only "video_failed" before finishing.
                    sendBroadcastEvent("video_failed");
                    vastView.destroy();
                    finish();
                }
            });
            setContentView(vastView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vastView != null) {
            vastView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vastView != null) {
            vastView.onResume();
        }
    }
}
