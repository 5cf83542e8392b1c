/*
 * Reports the range of adapter positions visible in a RecyclerView. attach registers this object
 * with ScrollVisibilityTracker. When onVisibilityChanged says scrolling has stopped, the current
 * range is computed and passed to the VisibleRangeListener. computeVisibleRange gives the
 * RecyclerView's current layout manager to LayoutManagerHolder, which keeps one VisibleChildFinder
 * per layout manager. The finder scans children along the scroll axis for the first and last ones
 * that overlap the padded bounds. The adapter positions of those two children form the
 * VisibleRange.
 */
package unnamed;

import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Printer;
import android.view.View;

public class ViewPositionTracker implements ScrollVisibilityTracker.VisibilityListener {
    private final VisibleRangeListener listener;
    private final LayoutManagerHolder layoutManagerHolder;
    private RecyclerView recyclerView;
    private ScrollVisibilityTracker scrollListener;

    public ViewPositionTracker(VisibleRangeListener listener) {
        this(new LayoutManagerHolder(), listener);
    }

    @VisibleForTesting
    ViewPositionTracker(LayoutManagerHolder layoutManagerHolder, VisibleRangeListener listener) {
        this.layoutManagerHolder = layoutManagerHolder;
        this.listener = listener;
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.scrollListener = ScrollVisibilityTracker.track(recyclerView, this);
    }

    public void detach() {
        // Untracking needs both references; scrollListener is kept after detach and is replaced on
        // the next attach.
        if (!(this.recyclerView == null || this.scrollListener == null)) {
            this.scrollListener.untrack(this.recyclerView);
        }
        this.recyclerView = null;
    }

    public VisibleRange getVisibleRange() {
        // Returns null while detached, and also when no visible child with an adapter position is
        // found.
        return this.recyclerView == null ? null : computeVisibleRange(this.recyclerView);
    }

    public void dump(Printer pw, String prefix) {
        pw.println(prefix + "ViewPositionTracker {" + Integer.toHexString(System.identityHashCode(this)) + "}");
    }

    @VisibleForTesting
    VisibleRange computeVisibleRange(RecyclerView recyclerView) {
        VisibleRange visibleRange = null;
        this.layoutManagerHolder.setLayoutManager(recyclerView.getLayoutManager());
        View firstVisibleView = this.layoutManagerHolder.getFirstVisibleView();
        View lastVisibleView = this.layoutManagerHolder.getLastVisibleView();
        if (!(firstVisibleView == null || lastVisibleView == null)) {
            int startPosition = recyclerView.getChildAdapterPosition(firstVisibleView);
            int endPosition = recyclerView.getChildAdapterPosition(lastVisibleView);
            // -1 is RecyclerView.NO_POSITION; if either end has no adapter position, no range is
            // produced.
            if (!(startPosition == -1 || endPosition == -1)) {
                visibleRange = new VisibleRange(startPosition, endPosition);
            }
        }
        return visibleRange;
    }

    @Override
    public void onVisibilityChanged(boolean isScrolling) {
        // Ranges are reported only once scrolling has stopped, and a null range is never passed to
        // the listener.
        if (this.recyclerView != null && !isScrolling) {
            VisibleRange visibleRange = getVisibleRange();
            if (visibleRange != null) {
                this.listener.onVisibleRangeChanged(visibleRange);
            }
        }
    }

    @VisibleForTesting
    static final class VisibleChildFinder {
        @VisibleForTesting
        final OrientationHelper orientationHelper;
        private final RecyclerView.LayoutManager layoutManager;

        VisibleChildFinder(RecyclerView.LayoutManager layoutManager) {
            this(layoutManager, createOrientationHelper(layoutManager));
        }

        @VisibleForTesting
        VisibleChildFinder(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
            this.layoutManager = layoutManager;
            this.orientationHelper = orientationHelper;
        }

        private static OrientationHelper createOrientationHelper(RecyclerView.LayoutManager layoutManager) {
            // A layout manager that scrolls both ways gets a null helper, so findVisibleView
            // returns null and no range is reported.
            return (layoutManager.canScrollVertically() && layoutManager.canScrollHorizontally()) ? null : layoutManager.canScrollVertically() ? OrientationHelper.createVerticalHelper(layoutManager) : OrientationHelper.createHorizontalHelper(layoutManager);
        }

        @VisibleForTesting
        View findFirstVisibleView() {
            return findVisibleView(0, this.layoutManager.getChildCount());
        }

        @VisibleForTesting
        View findLastVisibleView() {
            // Scans from the last child down to index 0, since the exclusive end -1 stops the loop
            // after child 0.
            return findVisibleView(this.layoutManager.getChildCount() - 1, -1);
        }

        private View findVisibleView(int start, int end) {
            if (this.orientationHelper == null) {
                return null;
            }
            int boundsStart = this.orientationHelper.getStartAfterPadding();
            int boundsEnd = this.orientationHelper.getEndAfterPadding();
            // Direction comes from the argument order: (0, n) walks forward and (n-1, -1) walks
            // backward.
            int direction = end > start ? 1 : -1;
            for (int i = start; i != end; i += direction) {
                View child = this.layoutManager.getChildAt(i);
                int childStart = this.orientationHelper.getDecoratedStart(child);
                int childEnd = this.orientationHelper.getDecoratedEnd(child);
                // Partial overlap counts as visible. With bounds 0..1000, a child at 990..1100 is
                // found, but a child at -50..0 is skipped because its end 0 is not greater than 0.
                if (childStart < boundsEnd && childEnd > boundsStart) {
                    return child;
                }
            }
            return null;
        }
    }

    static class LayoutManagerHolder {
        private RecyclerView.LayoutManager layoutManager;
        private VisibleChildFinder finder;

        private void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            // The cached finder belongs to the old layout manager, so it is dropped when the
            // manager changes and is rebuilt lazily.
            if (this.layoutManager != layoutManager) {
                this.layoutManager = layoutManager;
                this.finder = null;
            }
        }

        View getFirstVisibleView() {
            // A null layout manager gives null, which makes computeVisibleRange return null.
            return this.layoutManager == null ? null : getOrCreateFinder(this.layoutManager).findFirstVisibleView();
        }

        View getLastVisibleView() {
            return this.layoutManager == null ? null : getOrCreateFinder(this.layoutManager).findLastVisibleView();
        }

        private VisibleChildFinder getOrCreateFinder(RecyclerView.LayoutManager layoutManager) {
            if (this.finder != null) {
                return this.finder;
            }
            this.finder = new VisibleChildFinder(layoutManager);
            return this.finder;
        }
    }

    public interface VisibleRangeListener {
        void onVisibleRangeChanged(VisibleRange visibleRange);
    }
}
