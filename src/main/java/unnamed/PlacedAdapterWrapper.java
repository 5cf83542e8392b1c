/*
 * Merges an original list Adapter with placed items into one BaseAdapter. Subclasses implement
 * PlacedItemsSource, which maps each combined position either to a placed item or to an original
 * position. For placed positions, count, items, ids, views, view types and enabled state come from
 * the placed source; for the rest they come from the original adapter. registerObservers must be
 * called to keep the original count in the source and to forward both sides' changes as this
 * adapter's notifications.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.belbelix.sdk.logger.Logger;

public abstract class PlacedAdapterWrapper extends BaseAdapter
        implements PlacedItemsSource {

    private final Adapter originalAdapter;

    /**
     * Created lazily by getStubView and reused for every position that yields no view.
     */
    @Nullable
    private View placeholderView;

    public PlacedAdapterWrapper(BaseAdapter originalAdapter) {
        this.originalAdapter = originalAdapter;
    }

    @VisibleForTesting
    static View createStubView(Context context) {
        View view = new View(context);
        view.setBackgroundResource(android.R.color.transparent);
        return view;
    }

    protected void registerObservers() {
        originalAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The new count is stored before notifying, so getCount already reflects it when
                // the list asks.
                setOriginalCount(originalAdapter.getCount());
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                setOriginalCount(0 /* once the original adapter is invalidated, nothing's left to show */);
                notifyDataSetInvalidated();
            }
        });
        // Seeds the count once, because the observer fires only on later changes.
        setOriginalCount(originalAdapter.getCount());

        // Placed-item changes only trigger a refresh; the original count is unaffected.
        registerPlacedDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return getAdjustedCount();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness follows the original adapter alone, whatever placed items exist.
        return originalAdapter.isEmpty();
    }

    @Override
    public Object getItem(int position) {
        if (isPlacedPosition(position)) {
            return getPlacedItem(position);
        } else {
            return originalAdapter.getItem(getOriginalPosition(position));
        }
    }

    @Override
    public long getItemId(int position) {
        if (isPlacedPosition(position)) {
            return getPlacedItemId(position);
        } else {
            return originalAdapter.getItemId(getOriginalPosition(position));
        }
    }

    @Override
    public View getView(int position,
            @Nullable View currentViewInstance,
            ViewGroup parent) {
        View result;

        // The recycled view is routed by kind: if the source recognises it as an instantiated
        // placed view, it goes to getPlacedView; otherwise it goes to the original adapter, so
        // neither side is handed the other's view to reuse. When getPlacedView returns null, the
        // original adapter supplies the view.
        final boolean isViewInstantiated = isViewInstantiated(currentViewInstance);
        final View placedView = getPlacedView(position,
                isViewInstantiated ? currentViewInstance : null,
                parent);
        if (placedView != null) {
            result = placedView;
        } else {
            result = getOriginalView(position,
                    !isViewInstantiated ? currentViewInstance : null,
                    parent);
        }

        // onBindView runs for placed and original views alike; a null result is replaced by the
        // shared stub view, which is not bound.
        if (result != null) {
            onBindView(result, position);
        } else {
            result = getStubView(parent.getContext());
        }

        return result;
    }

    @VisibleForTesting
    View getOriginalView(int position, View convertView, ViewGroup parent) {
        View nativeAdItem = null;
        final int originalPosition = getOriginalPosition(position);

        /*
         * The original adapter content may already be updated while this list is not aware of it
         * yet, so a position beyond its content size must not be requested from it.
         */
        int originalContentSize = originalAdapter.getCount();
        // For example, with originalPosition 5 and an original count of 5, the request is skipped
        // and logged, and null is returned, so getView falls back to the stub.
        if (originalPosition < originalContentSize) {
            nativeAdItem = originalAdapter.getView(originalPosition, convertView, parent);
        } else {
            Logger.error("Adapter content has unsynchronized updates: "
                    + "unable to clarify original view to return for position = " + originalPosition
                    + ", with total adapter content size = " + originalContentSize);
        }

        return nativeAdItem;
    }

    @VisibleForTesting
    View getStubView(Context context) {
        if (placeholderView == null) {
            placeholderView = createStubView(context);
        }
        return placeholderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPlacedPosition(position)) {
            // Placed types are numbered after the original ones: with 2 original types and a
            // placed type of 1, the result is 2 - 1 + 1 = 2.
            return originalAdapter.getViewTypeCount() - 1 /* original adapter view types count offset */
                    + getPlacedItemViewType(position);
        } else {
            return originalAdapter.getItemViewType(getOriginalPosition(position));
        }
    }

    @Override
    public int getViewTypeCount() {
        return originalAdapter.getViewTypeCount() + getPlacedViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // A plain Adapter has no enabled-state methods, so the answer is false unless the original
        // adapter is a ListAdapter.
        if (originalAdapter instanceof ListAdapter) {
            return ((ListAdapter) originalAdapter).areAllItemsEnabled();
        }

        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (isPlacedPosition(position)) {
            // Placed items are always enabled.
            return true;
        }

        if (originalAdapter instanceof ListAdapter) {
            return ((ListAdapter) originalAdapter).isEnabled(getOriginalPosition(position));
        }

        return false;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids follow the original adapter alone.
        return originalAdapter.hasStableIds();
    }

}
