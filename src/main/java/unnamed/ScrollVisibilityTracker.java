package unnamed;

import android.support.annotation.VisibleForTesting;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import com.belbelix.sdk.utils.ViewUtils;

/**
 * Tracks {@code RecyclerView} scroll state for use with video ads.
 */
class ScrollVisibilityTracker {

    /**
     * Keeps track of scrolling under normal conditions, using {@link RecyclerView.OnScrollListener}.
     */
    @VisibleForTesting
    RecyclerScrollListener recyclerListener;

    /**
     * Keeps track of scrolling under nested scroll conditions, using {@link ViewTreeObserver.OnScrollChangedListener}.
     */
    @VisibleForTesting
    TreeObserverScrollListener treeListener;

    private ScrollVisibilityTracker(TreeObserverScrollListener treeObserverScrollListener) {
        treeListener = treeObserverScrollListener;
    }

    private ScrollVisibilityTracker(RecyclerScrollListener recyclerViewOnScrollListener) {
        recyclerListener = recyclerViewOnScrollListener;
    }

    /**
     * Starts tracking updates for a {@code RecyclerView}.
     *
     * @param recyclerView the {@code RecyclerView} to track.
     * @param listener the listener to be notified.
     * @return {@code ScrollVisibilityTracker} object. Null if nested scrolling is disabled
     * and the {@code RecyclerView} has no {@code NestedScrollView} ancestor.
     */
    static ScrollVisibilityTracker track(final RecyclerView recyclerView,
                                         VisibilityListener listener) {

        ScrollVisibilityTracker scrollVisibilityTracker = null;
        // Disabled nested scrolling with a NestedScrollView ancestor uses the tree observer. With
        // no such ancestor nothing is registered and null is returned.
        if (!recyclerView.isNestedScrollingEnabled()) {
            NestedScrollView nestedScrollView = ViewUtils.getAncestor(recyclerView, NestedScrollView.class);
            if (nestedScrollView != null) {
                // Nested scrolling

                TreeObserverScrollListener treeObserverScrollListener = new TreeObserverScrollListener(listener, nestedScrollView);
                recyclerView.getViewTreeObserver().addOnScrollChangedListener(treeObserverScrollListener);
                scrollVisibilityTracker = new ScrollVisibilityTracker(treeObserverScrollListener);
            }
        } else {
            // Normal scrolling

            RecyclerScrollListener recyclerViewOnScrollListener = new RecyclerScrollListener(listener);
            // Only one of the two listeners is ever set on an instance.
            recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
            scrollVisibilityTracker = new ScrollVisibilityTracker(recyclerViewOnScrollListener);
        }

        return scrollVisibilityTracker;
    }

    /**
     * Disable scrolling updates for a {@code RecyclerView}.
     *
     * @param recyclerView the {@code RecyclerView} to disable.
     */
    void untrack(RecyclerView recyclerView) {
        // The branch is picked from the listener that was registered. Both references are cleared
        // afterwards either way.
        if (treeListener != null) {
            // Nested scrolling

            if (treeListener != null) {
                recyclerView.getViewTreeObserver().removeOnScrollChangedListener(treeListener);
            }
        } else {
            // Normal scrolling

            if (recyclerListener != null) {
                recyclerView.removeOnScrollListener(recyclerListener);
            }
        }

        treeListener = null;
        recyclerListener = null;
    }

    interface VisibilityListener {

        void onVisibilityChanged(boolean visible);
    }

    static class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        final VisibilityListener listener;

        RecyclerScrollListener(VisibilityListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // No-op
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Reports true while dragging or settling and false once scrolling is idle.
            listener.onVisibilityChanged(newState != RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    static class TreeObserverScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        final VisibilityListener listener;

        final NestedScrollView scrollView;

        long lastScrollX = 0L;
        long lastScrollY = 0L;

        /**
         * Runs 10 ms after the last scroll event and reports scrolling (true) while the offsets
         * differ from the ones recorded at that event, and stopped (false) once they match.
         */
        final Runnable settleRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onVisibilityChanged(!(lastScrollX - scrollView.getScrollX() == 0L
                        && lastScrollY - scrollView.getScrollY() == 0L));
            }
        };

        TreeObserverScrollListener(VisibilityListener listener, NestedScrollView scrollView) {
            this.listener = listener;
            this.scrollView = scrollView;
            // Starting offsets are recorded so that the first settle check has real values to
            // compare against.
            lastScrollX = scrollView.getScrollX();
            lastScrollY = scrollView.getScrollY();
        }

        @Override
        public void onScrollChanged() {
            // Cancelling first keeps at most one settle check pending, so a burst of scroll events
            // ends in a single check after the burst.
            scrollView.removeCallbacks(settleRunnable);
            lastScrollX = scrollView.getScrollX();
            lastScrollY = scrollView.getScrollY();
            scrollView.postDelayed(settleRunnable, 10L);
            listener.onVisibilityChanged(true);
        }
    }
}
