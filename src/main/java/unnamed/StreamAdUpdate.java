package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Instructions for communicating ad updates to an adapter/view.
 */
public abstract class StreamAdUpdate {

    /**
     * Package-private, so subclasses exist only in this package.
     */
    StreamAdUpdate() { }

    /**
     * Notify an adapter that the dataset has changed.
     *
     * @param adapter the adapter to notify.
     */
    public abstract void notifyAdapter(RecyclerView.Adapter adapter);

    /**
     * Contains the position of an item which should be inserted into the data set.
     */
    static class InsertionUpdate extends StreamAdUpdate {
        final int position;

        InsertionUpdate(int position) {
            this.position = position;
        }

        /**
         * Notify an adapter that an item has been inserted.
         *
         * @param adapter the adapter to notify.
         */
        @Override
        public void notifyAdapter(RecyclerView.Adapter adapter) {
            // An insertion at position 0 or below triggers a full refresh instead of a single-item
            // insert.
            if (position > 0) {
                adapter.notifyItemInserted(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Contains an offset position which should be removed from the data set.
     */
    static class RemovalUpdate extends StreamAdUpdate {
        final int position;

        RemovalUpdate(int position) {
            this.position = position;
        }

        /**
         * Notify an adapter that an item has been removed.
         *
         * @param adapter the adapter to notify.
         */
        @Override
        public void notifyAdapter(RecyclerView.Adapter adapter) {
            // The stored position is passed to the adapter as it is.
            adapter.notifyItemRemoved(position);
        }
    }
}
