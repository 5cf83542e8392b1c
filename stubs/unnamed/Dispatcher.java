package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Stand-in (obrorio SDK): the SDK's one worker thread. Config, assets, flows and events all run
 * on it; checkThread fails a call made from any other thread.
 */
public class Dispatcher {
    private static Dispatcher instance;
    private final HandlerThread thread = new HandlerThread("obrorio");
    private final Handler handler;

    Dispatcher() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized Dispatcher getInstance() {
        if (instance == null || !instance.thread.isAlive()) instance = new Dispatcher();
        return instance;
    }

    public boolean isOnThread() {
        return Looper.myLooper() == handler.getLooper();
    }

    public void checkThread() {
        if (!isOnThread()) throw new IllegalStateException("not on the SDK thread: " + Thread.currentThread().getName());
    }

    public void assertOnThread() {
        checkThread();
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void execute(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public void remove(Runnable task) {
        handler.removeCallbacks(task);
    }
}
