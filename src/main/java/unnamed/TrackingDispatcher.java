/*
 * Fires VAST tracking URLs for playback events of a video ad. Each send collects the
 * still-untracked TrackingEvents of one event type, expands their URLs with the current playhead
 * and media URL, and marks them tracked so that each fires only once. After resume(), a
 * single-thread scheduler polls the attached VastVideoView every 250 ms and sends a
 * quarter-progress event until the playhead reaches 100%. pause() cancels the pending poll,
 * resume() starts polling again, and release() stops all sending and shuts the scheduler down.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.TrackingEvent;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.widget.VastVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TrackingDispatcher {
	
	private List<TrackingEvent> trackings;
    private String mediaUrl;
    private boolean completed;
    private boolean impressionSent;
    private WeakReference<VastVideoView> viewRef;
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private Future pendingTask;
    private AtomicBoolean paused = new AtomicBoolean(false);
    private boolean stopped;
    
    public TrackingDispatcher(VastModel vastModel) {
        if (vastModel.mediaModel != null)
            this.mediaUrl = vastModel.mediaModel.mediaUrl;
        // The list cannot be resized, but its TrackingEvent items are still changed when their
        // tracked flag is set.
        this.trackings = Collections.unmodifiableList(vastModel.trackings);
    }

    private int percentage(int duration, int position) {
        // Uses integer percentage, for example duration 20000 and position 5000 give 25. Zero or
        // negative inputs give 0.
        return duration > 0 && position > 0 ? (position * 100 / duration) : 0;
    }

    /**
     * When duration or playhead is null (no view, or the view was collected), every untracked
     * tracking of the event is sent without the isDue timing check.
     */
    private List<String> collectDueUrls(int event, Integer videoDuration, Integer videoPlayhead) {
        List<String> urls = new ArrayList<>();
        for (TrackingEvent tracking : trackings) {
            if (tracking.event == event) {
                if (!tracking.isTracked()) {
                    if (videoDuration == null || videoPlayhead == null ||
                            tracking.isDue(videoDuration, videoPlayhead)) {
                        urls.add(TrackingUrl.of(tracking.url)
                                .setContentPlayhead(videoPlayhead)
                                .setAssetUri(mediaUrl)
                                .expand());
                        // Marking before returning makes later calls skip this tracking, so
                        // duplicate sends of the same event type fire nothing new.
                        tracking.tracked = true;
                    }
                }
            }
        }
        return urls;
    }

    /**
     * Sends the urls of all due trackings of the given event type, unless the dispatcher was released.
     *
     * @param event event type
     */
    public void sendEvent(int event) {
        if (stopped)
            return;
        // currentHeight() supplies the video duration and currentWidth() the playhead, matching
        // collectDueUrls's parameter order.
        TrackingRequests.send(collectDueUrls(event, currentHeight(), currentWidth()));
    }

    /**
     * Holds a strong reference to its dispatcher, so a scheduled task keeps the dispatcher alive
     * until it runs or is cancelled.
     */
    static class ProgressTask implements Runnable {
        final TrackingDispatcher owner;

        ProgressTask(TrackingDispatcher owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.checkProgress();
        }
    }

    /**
     * Runs on the scheduler thread. If the view is gone, nothing is sent and no further check is
     * scheduled, so polling ends.
     */
    private void checkProgress() {
        VastVideoView view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            int position = view.getPlayhead();
            int duration = view.getVideoDuration();
            if (position > 0 && duration > 0) {
                sendEvent(7);
                sendEvent(17);
            }
            // Maps the percentage to quarter index 0 to 3, or 4 at the end. For example, playhead
            // 12000 of 20000 gives 60, then 2. The check reschedules itself until index 4 is
            // reached.
            int progress = percentage(duration, position) / 25;
            sendProgressEvent(progress);
            if (progress < 4)
                scheduleProgressCheck(false);
        }
    }

    // Sends the event of the reached quarter of the video
    private void sendProgressEvent(int progress) {
        if (progress == 0)
            sendEvent(8);
        else if (progress == 1)
            sendEvent(9);
        else if (progress == 2)
            sendEvent(10);
        else if (progress == 3)
            sendEvent(11);
    }

    /**
     * When recheck is false, nothing is scheduled while paused, so a poll already running when
     * pause() is called cannot restart the loop. Synchronized with pause() to guard pendingTask.
     */
    private synchronized void scheduleProgressCheck(boolean recheck) {
        if (recheck || !paused.get()) {
            // Only one check is pending at a time, so a new one replaces the previous one.
            if (pendingTask != null)
                pendingTask.cancel(false);
            pendingTask = scheduler.schedule(new ProgressTask(this), 250, TimeUnit.MILLISECONDS);
        }
    }
    
    /**
     * Returns the tracked view's video duration, or null when no view is set or it has been
     * garbage collected.
     */
    private Integer currentHeight() {
        VastVideoView view = viewRef == null ? null : viewRef.get();
        return view == null ? null : view.getVideoDuration();
    }

    /**
     * Returns the tracked view's playhead position, or null when no view is set or it has been
     * collected.
     */
    private Integer currentWidth() {
        VastVideoView view = viewRef == null ? null : viewRef.get();
        return view == null ? null : view.getPlayhead();
    }

    public void start() {
        sendEvent(1);
    }

    public void sendFirstQuartile() {
        sendEvent(2);
    }

    public void sendMidpoint() {
        sendEvent(3);
    }

    public void sendThirdQuartile() {
        sendEvent(4);
    }

    public void sendComplete() {
        // Setting completed stops later pause and mute events and keeps resume() from restarting
        // progress polling.
        completed = true;
        sendEvent(5);
    }

    public void sendResume() {
        sendEvent(6);
    }

    public void sendSkip() {
        sendEvent(19);
    }

    /**
     * Sends the impression event only once
     */
    public void sendImpression() {
        if (!impressionSent) {
            impressionSent = true;
            sendEvent(12);
        }
    }

    public void sendPause() {
        if (!completed)
            sendEvent(13);
    }

    public void sendMute() {
        if (!completed)
            sendEvent(14);
    }

    public void sendUnmute() {
        sendEvent(15);
    }

    public void sendExpand() {
        sendEvent(16);
    }

    public void sendCollapse() {
        sendEvent(18);
    }

    /**
     * Resumes periodic video progress checks
     */
    public void resume() {
        // Pausing first cancels any pending check, so resuming never leaves two checks queued.
        // Passing recheck=true bypasses the paused test for this first schedule.
        pause();
        paused.set(false);
        if (!completed)
            scheduleProgressCheck(true);
    }

    /**
     * Stops tracking and progress checks and releases the video view
     */
    public void release() {
        // Setting stopped makes every later sendEvent return without sending, including one from a
        // progress check that is still running.
        stopped = true;
        pause();
        // shutdownNow drops queued checks and interrupts a running one, and the scheduler cannot
        // be reused afterwards.
        scheduler.shutdownNow();
        if (viewRef != null)
            viewRef.clear();
    }

    /**
     * Pauses periodic video progress checks
     */
    public synchronized void pause() {
        paused.set(true);
        if (pendingTask != null)
            pendingTask.cancel(true);
    }

    /**
     * Sets the video view to be tracked
     *
     * @param videoView video view to be tracked
     */
    public void setVideoView(VastVideoView videoView) {
        // A weak reference, so the dispatcher does not keep the view alive. Once the view is
        // collected, progress checks stop.
        viewRef = new WeakReference<>(videoView);
    }
}
