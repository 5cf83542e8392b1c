package unnamed;

import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface with a necessary functionality for arbitrary data to be treated as an inline
 * content of a list, as used by {@link PlacedAdapterWrapper}.
 */
public interface PlacedItemsSource {
    /**
     * Tells whether a recycled view belongs to the placed items.
     */
    boolean isViewInstantiated(View view);

    void onBindView(View view, int position);

    @Nullable
    View getPlacedView(int position, @Nullable View currentViewInstance, ViewGroup parent);

    void registerPlacedDataSetObserver(DataSetObserver dataSetObserver);

    int getAdjustedCount();

    /**
     * Receives the original adapter's item count, or 0 once it is invalidated.
     */
    void setOriginalCount(int size);

    /**
     * Maps a position in the wrapper to the matching position in the original adapter.
     */
    int getOriginalPosition(int originalAdapterPosition);

    boolean isPlacedPosition(int currentPosition);

    Object getPlacedItem(int position);

    long getPlacedItemId(int position);

    int getPlacedViewTypeCount();

    int getPlacedItemViewType(int position);
}
