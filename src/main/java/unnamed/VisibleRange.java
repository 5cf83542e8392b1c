/*
 * Holds start and end positions. The two-argument constructor clamps start to at least 0 and end
 * to at least start, so (-3, -5) becomes 0..0; the no-argument constructor sets both to -1.
 */
package unnamed;

import android.support.annotation.VisibleForTesting;

public final class VisibleRange {
    @VisibleForTesting
    int end;
    @VisibleForTesting
    int start;

    VisibleRange() {
        this.start = -1;
        this.end = -1;
    }

    VisibleRange(int start, int end) {
        this.start = Math.max(start, 0);
        this.end = Math.max(end, this.start);
    }

    @Override
    public String toString() {
        return "VisibleRange{start=" + this.start + ", end=" + this.end + '}';
    }
}
