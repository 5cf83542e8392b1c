package unnamed;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Allow thread safe {@link View#generateViewId()} method across all APIs.
 */
final class ViewIdGenerator {

    private static IdGenerator generator;

    static {
        // Chosen once, when the class loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            generator = new ApiLevel17IdGenerator();
        } else {
            generator = new LegacyIdGenerator();
        }
    }

    /**
     * Generate a value suitable for use in {@link View}.
     *
     * @return a generated ID value
     */
    static int nextId() {
        return generator.nextId();
    }

    interface IdGenerator {

        int nextId();
    }

    final static class ApiLevel17IdGenerator implements IdGenerator {

        private ApiLevel17IdGenerator() {
        }

        @Override
        public int nextId() {
            return View.generateViewId();
        }
    }

    final static class LegacyIdGenerator implements IdGenerator {

        private final static AtomicInteger lastId = new AtomicInteger(1);

        private LegacyIdGenerator() {
        }

        @Override
        public int nextId() {
            // Compare-and-set retry: if another thread moved lastId after the read, the loop reads
            // again, so within one cycle no value is returned twice.
            for (; ; ) {
                final int result = lastId.get();
                // aapt-generated IDs have the high byte nonzero and they are a very small subset of the
                // positive 31-bit integer space, so that should never match a sequence ID generated
                // below.
                int newValue = result + 1;
                // Values run from 1 to 0x00FFFFFF and then wrap to 1. The value returned is the
                // one before the increment, so the first call yields 1.
                if (newValue > 0x00FFFFFF)
                    newValue = 1;
                if (lastId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

}
