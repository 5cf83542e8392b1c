/* Part of the belbelix ad SDK's stand-in: where the ad server places stream ads in a list. */
package com.belbelix.sdk.nativead;

public class StreamAdPositioning {

    private final int[] fixed;
    private final int repeat;

    public StreamAdPositioning(int[] fixed, int repeat) {
        this.fixed = fixed;
        this.repeat = repeat;
    }

    /** Whether the list holds an ad at the position: a fixed one, or every repeat items after the last fixed one. */
    public boolean isAdPosition(int position) {
        int last = -1;
        for (int p : fixed) {
            if (p == position) {
                return true;
            }
            last = Math.max(last, p);
        }
        return repeat > 0 && last >= 0 && position > last && (position - last) % repeat == 0;
    }

    /** The first ad position after start, within itemsCount; -1 when there is none. */
    public int nextAdPosition(int start, int itemsCount) {
        for (int position = Math.max(0, start + 1); position < itemsCount; position++) {
            if (isAdPosition(position)) {
                return position;
            }
        }
        return -1;
    }
}
