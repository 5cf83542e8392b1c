/*
 * Spaces and draws grid dividers in a RecyclerView with one drawable taken from DividerParams. For
 * each child, positionOf works out its column, its row and the grid's last column and row, and
 * getItemOffsets and onDraw both use that result to reserve and paint the divider's intrinsic
 * width on the right and its height at the bottom. A view outside a GridLayoutManager, or without
 * an adapter position, gets no offset and no divider.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.karumi.dividers.Position;

/**
 * Draws the divider right of every grid cell but the last column's, and below every cell but the
 * last row's.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(DividerParams params) {
        this.divider = params.divider;
    }

    private static Position positionOf(View view, RecyclerView parent) {
        int index = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (index == RecyclerView.NO_POSITION || !(manager instanceof GridLayoutManager)) {
            return Position.INVALID_POSITION;
        }
        GridLayoutManager grid = (GridLayoutManager) manager;
        GridLayoutManager.SpanSizeLookup spans = grid.getSpanSizeLookup();
        int spanCount = grid.getSpanCount();
        // The column the cell ends in: with 3 spans, a cell starting at span index 1 with span
        // size 2 ends at column 2, which equals the spanCount - 1 passed as the last column.
        int column = spans.getSpanIndex(index, spanCount) + spans.getSpanSize(index) - 1;
        // The row is the span group index, and the last row is the group of the adapter's final
        // item, e.g. 7 one-span items in 3 spans lie in rows 0 to 2.
        return new Position(index, column, spans.getSpanGroupIndex(index, spanCount), spanCount - 1,
                spans.getSpanGroupIndex(count - 1, spanCount));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Position position = positionOf(view, parent);
        if (position.isValid()) {
            // Reserves the space that onDraw paints into, so both must use the same intrinsic
            // sizes or the dividers would overlap cells.
            outRect.set(0, 0, position.isLastColumn() ? 0 : divider.getIntrinsicWidth(),
                    position.isLastRow() ? 0 : divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Position position = positionOf(child, parent);
            if (!position.isValid()) {
                continue;
            }
            if (!position.isLastColumn()) {
                // Drawn just outside the child's right edge, in the space reserved by
                // getItemOffsets, across the child's full height.
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
                divider.draw(canvas);
            }
            if (!position.isLastRow()) {
                // Drawn just below the child across its width, in the bottom space reserved by
                // getItemOffsets.
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + divider.getIntrinsicHeight());
                divider.draw(canvas);
            }
        }
    }
}
