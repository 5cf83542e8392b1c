/*
 * Reports when a view turns visible or hidden. It registers itself as an OnPreDrawListener on the
 * root view's ViewTreeObserver, and each pre-draw posts one visibility check to a main-looper
 * handler 200 ms later. The checkPending flag merges repeated pre-draws into a single pending
 * check. The check asks a VisibilityChecker2, by default a PercentVisibilityChecker, and calls the
 * listener only when the result differs from the last one; the first result is always reported.
 * stop() unregisters the listener and drops the current listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.view.ViewTreeObserver;

import com.belbelix.sdk.vast.util.VASTLog;

import java.lang.ref.WeakReference;

/**
 * Allows observing view visibility changes
 */
public class ViewVisibilityObserver implements ViewTreeObserver.OnPreDrawListener {

    private final View view;
    private final Handler handler;
    @VisibleForTesting
    WeakReference<ViewTreeObserver> observerRef;
    private final VisibilityChecker2 checker;
    private Boolean lastVisible;
    private VisibilityListener listener;
    private boolean checkPending;
    private final VisibilityCheckTask checkTask;

    public ViewVisibilityObserver(View view) {
        // A threshold of 100 means the view's whole area must be visible on screen.
        this(view, 100);
    }

    public ViewVisibilityObserver(View view, int minimalVisiblePercentage) {
        this(view, new PercentVisibilityChecker(minimalVisiblePercentage), new Handler(Looper.getMainLooper()));
    }

    public ViewVisibilityObserver(View view, VisibilityChecker2 checker) {
        this(view, checker, new Handler(Looper.getMainLooper()));
    }

    @VisibleForTesting
    ViewVisibilityObserver(View view, VisibilityChecker2 checker,
                           Handler handler) {
        this.handler = handler;
        this.view = view;
        this.checker = checker;
        this.checkTask = new VisibilityCheckTask();
        this.attachObserver(view);
    }

    /**
     * Find the root view. Search order:
     * <p/>
     * - context's window decor view
     * - root view's descendant with {@code android.R.id.content} id
     * - view's root (see View#getRootView())
     *
     * @param view target view
     * @return root view or {@code null} if not found
     */
    private static View findRootView(View view) {
        final Context context = view.getContext();
        // For an Activity context, the window's decor view is returned even when the view is not
        // attached.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return activity.getWindow().getDecorView();
        }

        final View rootView = view.getRootView();
        if (rootView != null) {
            // Try to find content view (if any) in the root view
            final View contentView = rootView.findViewById(android.R.id.content);
            return contentView != null ? contentView : rootView;
        }

        return null;
    }

    /**
     * Coalesces checks: while a check is posted, further calls do nothing until the task clears
     * checkPending.
     */
    private void scheduleCheck() {
        if (!checkPending) {
            checkPending = true;
            handler.postDelayed(checkTask, 200);
        }
    }

    private void attachObserver(View view) {
        final View rootView = findRootView(view);
        if (rootView == null) {
            VASTLog.e("Can't add OnPreDrawListener for a view without root");
            return;
        }

        final ViewTreeObserver newObserver = rootView.getViewTreeObserver();
        final ViewTreeObserver current = observerRef == null ? null : observerRef.get();

        // Gives up only when the new observer is dead and no earlier observer is still held.
        if (!newObserver.isAlive() && current == null) {
            VASTLog.e("Can't add OnPreDrawListener for a view without alive ViewTreeObserver");
            return;
        }

        // Skips re-registering on an observer already held, so the listener is not added to the
        // same observer twice.
        if (!newObserver.equals(current)) {
            newObserver.addOnPreDrawListener(this);
            // Make sure, we are holding the right observer's WeakReference.
            observerRef = new WeakReference<>(newObserver);
        }

        // An initial check lets the listener get a first state even before the next draw.
        scheduleCheck();
    }

    public void stop() {
        if (observerRef != null) {
            final ViewTreeObserver observer = observerRef.get();
            // if a window is destroyed we cannot cleanup, but we can clear all callbacks
            if (observer != null && observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }
            // cleanup
            observerRef.clear();
        }
        // Clearing the flag lets a later scheduleCheck post again after stopping.
        checkPending = false;
        handler.removeMessages(0);
        // With the listener cleared, a check task that still runs updates lastVisible but notifies
        // no one.
        listener = null;
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onPreDraw() {
        scheduleCheck();

        // Returning true lets the current draw go ahead.
        return true;
    }

    public interface VisibilityListener {
        void onVisibilityChanged(View view, boolean visible);
    }


    @VisibleForTesting
    class VisibilityCheckTask implements Runnable {

        @Override
        public void run() {
            // Cleared before checking, so a pre-draw during or after this run can post the next
            // check.
            checkPending = false;

            final boolean visible = checker.isVisible(view);

            // lastVisible is null before the first run, so the first result is always delivered.
            // After that, only changes are delivered, for example visible then hidden.
            if (lastVisible == null || lastVisible != visible) {
                lastVisible = visible;
                if (listener != null) {
                    listener.onVisibilityChanged(view, lastVisible);
                }
            }
        }
    }
}
