package unnamed;

import android.util.Log;

/** Stand-in (obrorio SDK): logs how long a piece of work took. */
public final class Tracer {
    private final String tag, name;
    private long start;

    public Tracer(Class owner, String name) {
        this.tag = owner.getSimpleName();
        this.name = name;
    }

    public void start() {
        start = System.currentTimeMillis();
    }

    public void stop() {
        Log.d(tag, name + " took " + (System.currentTimeMillis() - start) + " ms");
    }
}
