/*
 * Drives the app under Robolectric the way the system and a user would, for the tests and for
 * play. It keeps its own stack of activity controllers, with each activity's request code and
 * intent held in lists of the same length. settle is the pump: it runs the main looper and then
 * follow. follow starts requested services, pops finished activities and returns their results,
 * opens the activities the app starts, grants permission requests, and records intents meant for
 * other apps. step turns one text line into an action and then settles, and report prints the
 * screen and saves it as a PNG. Tests call startServer and then launch or signIn before any step,
 * since most steps read top().
 */
package mobi.caldarel.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: launches the manifest's launcher activity under Robolectric, plays steps,
 * follows the activities the app starts and reports each screen. Steps, one a line:
 * tap ID|TEXT, type ID TEXT, drag ID, back, wait SECONDS, broadcast ACTION, relaunch,
 * start CLASS [KEY=VALUE ...].
 */
public class AppHost {

    /** Open activities, the top last, with the request code each was started for (-1: none). */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Kept index for index with stack: open appends to all three lists and pop removes the last
     * entry of each, so the top activity's request code and starting intent are always the last
     * entries.
     */
    private final List<Integer> requestCodes = new ArrayList<Integer>();
    /**
     * The intent each open activity was started with; it is passed back as the request when that
     * activity's result goes to the one below.
     */
    private final List<Intent> intents = new ArrayList<Intent>();
    /** The app's services that are running, by class name. */
    public final java.util.Map<String, android.app.Service> services = new java.util.HashMap<String, android.app.Service>();
    /** Intents the app started for other apps, in order. */
    public final List<Intent> outside = new ArrayList<Intent>();
    /**
     * Counts this host's reports and numbers their headers and PNG file names.
     */
    private int screen;

    /**
     * Wraps any start failure in an unchecked exception, so setUp methods and signIn need no
     * throws clause.
     */
    public static void startServer() {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null when no activity is open. Most methods here call top() without a check, so they
     * need one open.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void launch() {
        // A login a previous test left running would write its user into this test's prefs.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits at most 200 times 50 ms, which is 10 seconds, for the shared AsyncTask pool to go
        // idle.
        for (int i = 0; i < 200 && tasks.getActiveCount() > 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A fixed GPS fix, so that screens asking for location get a known one.
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7128);
        here.setLongitude(-74.006);
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The package's launcher intent, as when its icon is tapped; -1 means no result is
        // expected.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mobi.caldarel");
        open(intent, -1);
        settle(0);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            // A clear-task start first empties the whole stack, popping from the top down.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    pop();
                }
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int launchMode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            // Runs only for a singleTask activity. A live instance already on the stack gets the
            // intent through newIntent after everything above it is popped, and no new instance or
            // request code is added.
            for (int i = 0; i < stack.size() && launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK; i++) {
                if (stack.get(i).get().getClass() == type && !stack.get(i).get().isFinishing()) {
                    while (stack.size() > i + 1) {
                        pop();
                    }
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
            // The activity below is paused before the new one is created and stopped after it has
            // resumed, the order the system uses. One that is already finishing is left alone.
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null && !below.get().isFinishing()) {
                below.pause();
            }
            // As the system does, an activity that the manifest holds in landscape starts in landscape.
            boolean landscape = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation
                    == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
            // setup runs create, start and resume, so the new activity is showing when it joins
            // the stack.
            stack.add(Robolectric.buildActivity(type, intent).setup());
            if (below != null && !below.get().isFinishing()) {
                below.stop();
            }
            requestCodes.add(requestCode);
            intents.add(intent);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Creates and starts each service the app starts, the first time, and lets activities bind to it. */
    @SuppressWarnings("unchecked")
    private void startServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Drains every service start the app has queued since the last call. The first start of a
        // class builds and creates the service and registers its binder for bindService. Each
        // start, first or not, then gets onStartCommand with flags 0 and start id 1.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            try {
                if (!services.containsKey(name)) {
                    android.app.Service service = Robolectric.buildService(
                            (Class<? extends android.app.Service>) Class.forName(name), started).create().get();
                    services.put(name, service);
                    shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(started));
                }
                services.get(name).onStartCommand(started, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void pop() {
        // Removes the top entry from all three lists first. The new top is restarted and resumed
        // before the old one is stopped and destroyed, as when the system finishes an activity. A
        // new top that is itself finishing is not resumed.
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        requestCodes.remove(requestCodes.size() - 1);
        intents.remove(intents.size() - 1);
        c.pause();
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        c.stop().destroy();
    }

    /** Runs the main looper for the given seconds (at least once), then follows started and finished activities. */
    public void settle(double seconds) {
        // With seconds at 0 the loop runs once. With 1 it runs about 50 rounds of 20 ms each, real
        // time and looper time moving together.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (System.currentTimeMillis() < end) {
                // Real time passes for the network and other threads, and the same time for the main looper.
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Adds the step's KEY=VALUE words (after the second) as string extras. */
    private static Intent extras(Intent intent, String[] words) {
        // Every word after the second must have the form KEY=VALUE. For example, "broadcast X
        // state=RINGING" adds the extra state with the value RINGING. A step with no third part
        // adds nothing.
        for (String kv : words.length > 2 ? words[2].split("\\s+") : new String[0]) {
            intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        return intent;
    }

    /** Answers a permission request as a user tapping Allow. */
    private void allow(ShadowActivity.PermissionsRequest request) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Each entry of the new array is 0, the value of PackageManager.PERMISSION_GRANTED.
        int[] granted = new int[request.requestedPermissions.length];
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        System.out.println("  (allowed " + Arrays.toString(request.requestedPermissions) + ")");
    }

    /** Settles until the top activity is of the given class, for at most the given seconds. */
    public Activity waitFor(final Class<? extends Activity> type, double seconds) {
        // top() must stay non-null while waiting. When time runs out, the current top is returned
        // whatever its class, so callers compare it.
        until(() -> top().getClass() == type, seconds);
        return top();
    }

    /** Lets the app run, a twentieth of a second at a time, until done holds or the seconds pass. */
    public void until(java.util.function.BooleanSupplier done, double seconds) {
        // For 10 seconds this makes up to 200 rounds, checking done before each one.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            settle(0.05);
        }
    }

    private void follow() {
        startServices();
        // Loops for as long as a round moved the stack, so a chain is followed to its end, for
        // example an activity finishing while the one below at once starts another.
        for (boolean moved = true; moved && !stack.isEmpty(); ) {
            moved = false;
            ShadowActivity shadow = shadowOf(top());
            // The shadow is that of the activity on top when the round began, so it still names
            // the right source after a pop later in the round.
            Intent next = shadow.getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
            // A started intent counts as a start for result only when the pending for-result entry
            // matches it by filterEquals. That entry is then consumed as well, and its request
            // code goes to open.
            if (forResult != null && next != null && forResult.intent.filterEquals(next)) {
                shadow.getNextStartedActivityForResult();
            } else {
                forResult = null;
            }
            if (top().isFinishing()) {
                Activity done = top();
                int requestCode = requestCodes.get(requestCodes.size() - 1);
                Intent request = intents.get(intents.size() - 1);
                pop();
                // The result reaches the activity below only when the finished one was started
                // with a request code of 0 or more.
                if (requestCode >= 0 && !stack.isEmpty()) {
                    ShadowActivity doneShadow = shadowOf(done);
                    shadowOf(top()).receiveResult(request, doneShadow.getResultCode(), doneShadow.getResultIntent());
                }
                moved = true;
            }
            // Only components of the app's own package are opened here. An action ending in
            // REQUEST_PERMISSIONS is answered as Allow, and any other intent is kept in outside.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals("mobi.caldarel")) {
                open(next, forResult != null ? forResult.requestCode : -1);
                moved = true;
            } else if (next != null && next.getAction() != null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
                allow(shadow.getLastRequestedPermission());
            } else if (next != null) {
                outside.add(next);
                System.out.println("  (outside the app: " + next + ")");
            }
            // Runs what the opened or resumed activity posted before the next round looks again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The top activity's dialogs still showing, the latest first. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<Dialog>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown list from its end, latest first, and unwraps ContextWrappers to reach
        // the owning Activity. A dialog counts only if it is still showing, is owned by the top,
        // and has not been taken already.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && c == top() && !showing.contains(shown.get(i))) {
                showing.add(shown.get(i));
            }
        }
        return showing;
    }

    /** The top activity's latest dialog still showing, if any. */
    public Dialog dialog() {
        List<Dialog> showing = dialogs();
        return showing.isEmpty() ? null : showing.get(0);
    }

    public View find(String name) {
        // Dialog windows are searched before the activity's, latest dialog first, so a view in a
        // dialog wins over one of the same name beneath it.
        List<View> roots = new ArrayList<View>();
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            for (String pkg : Arrays.asList("mobi.caldarel", "android")) {
                // Each root tries the name as an id of the app and then of the android package,
                // then as text. An id of 0 means no such id, and only a shown view is returned.
                int id = top().getResources().getIdentifier(name, "id", pkg);
                View v = id == 0 ? null : root.findViewById(id);
                if (v != null && v.isShown()) {
                    return v;
                }
            }
            View byText = findText(root, name);
            if (byText != null) {
                return byText;
            }
        }
        throw new IllegalArgumentException("No view " + name + " on " + top().getClass().getSimpleName());
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // Matches the whole text or content description, ignoring case. A hidden view and its
        // whole subtree are skipped.
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)
                || v.getContentDescription() != null && v.getContentDescription().toString().equalsIgnoreCase(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void step(String line) {
        // Splits into at most three parts: the verb, the first argument, and the rest with its
        // spaces. So "type input +1 555 0100" types "+1 555 0100".
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            // Everything after "tap" is the name, so text containing spaces can be tapped.
            case "tap": tap(line.trim().substring(4).trim()); break;
            case "type": ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "drag": drag(find(w[1])); break;
            // A finishing activity is popped by the settle at the end of the step.
            case "back": top().onBackPressed(); break;
            case "wait": settle(Double.parseDouble(w[1])); break;
            case "broadcast": RuntimeEnvironment.getApplication().sendBroadcast(extras(new Intent(w[1]), w)); break;
            case "relaunch":
                // Every activity is popped, not just finished, before the launcher intent opens a
                // fresh one.
                while (!stack.isEmpty()) {
                    pop();
                }
                launch();
                break;
            case "start": {
                open(extras(new Intent().setClassName("mobi.caldarel", w[1]), w), -1);
                break;
            }
            default: throw new IllegalArgumentException("Unknown step: " + line);
        }
        // Each step ends with one settle round, so whatever it started or finished is followed.
        settle(0);
    }

    /** Taps a view, or else the top activity's menu item of that id. */
    private void tap(String name) {
        try {
            View v = find(name);
            // Climbs to the nearest clickable ancestor, stopping below an AdapterView so that a
            // list item is not replaced by the list itself.
            while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
                v = (View) v.getParent();
            }
            // A row that is still not clickable is clicked as an item at its adapter position. A
            // clickable view that is disabled gets no click.
            if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else if (v.isEnabled()) {
                v.performClick();
            }
        } catch (IllegalArgumentException e) {
            // With no view of that name, tries a menu item with that id. It rethrows when there is
            // no such id or the click is not handled.
            int id = top().getResources().getIdentifier(name, "id", "mobi.caldarel");
            if (id == 0 || !shadowOf(top()).clickMenuItem(id)) {
                throw e;
            }
        }
    }

    /**
     * Runs the jobs the app scheduled, as the system would, each in a new instance of its JobService
     * until it finishes; gives whether each asked to be rescheduled. Those that did stay pending.
     */
    public List<Boolean> runJobs() throws Exception {
        android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<Boolean> reschedules = new ArrayList<Boolean>();
        // Goes through the jobs pending at the time of the call. A job that asks to be rescheduled
        // stays pending for the next call.
        for (android.app.job.JobInfo job : scheduler.getAllPendingJobs()) {
            @SuppressWarnings("unchecked")
            Class<? extends android.app.job.JobService> type = (Class<? extends android.app.job.JobService>) Class.forName(job.getService().getClassName());
            android.app.job.JobService service = Robolectric.buildService(type).create().get();
            java.lang.reflect.Constructor<?> constructor = null;
            // Takes the declared JobParameters constructor with the most parameters.
            for (java.lang.reflect.Constructor<?> c : android.app.job.JobParameters.class.getDeclaredConstructors()) {
                if (constructor == null || c.getParameterCount() > constructor.getParameterCount()) {
                    constructor = c;
                }
            }
            Object[] args = new Object[constructor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> param = constructor.getParameterTypes()[i];
                // Fills int parameters with the job id, boolean ones with false, a
                // PersistableBundle with the job's extras, and everything else with null.
                args[i] = param == int.class ? job.getId() : param == boolean.class ? false
                        : param == android.os.PersistableBundle.class ? job.getExtras() : null;
            }
            constructor.setAccessible(true);
            service.onStartJob((android.app.job.JobParameters) constructor.newInstance(args));
            // Waits up to 10 seconds for the job to report that it finished.
            until(() -> shadowOf(service).getIsJobFinished(), 10);
            reschedules.add(shadowOf(service).getIsRescheduleNeeded());
            if (!shadowOf(service).getIsRescheduleNeeded()) {
                scheduler.cancel(job.getId());
            }
        }
        return reschedules;
    }

    /** For tests: a device with a phone permission and id, signed in through the app as the given user. */
    public void signIn(String email) {
        // Grants the phone-state permission and gives the telephony manager a fixed device id
        // before the app starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        startServer();
        launch();
        step("tap sign_in_button");
        step("type input " + email);
        step("tap Sign in");
        // until the login lands on the mode screen or Home; a refused one stays on Login
        until(() -> top() instanceof mobi.caldarel.activities.Home || top() instanceof mobi.caldarel.settings.AdmeModeSelection, 10);
        // Home's resume sends a balance refresh, a login of its own, whose reply would undo a mode picked meanwhile;
        // the short settle lets the refresh's thread get going before it is looked for
        settle(0.05);
        until(() -> !refreshing(), 10);
    }

    /** Whether a balance refresh (DeviceUtils2.updateBalances) is still running. */
    private static boolean refreshing() {
        // Looks through the stack of every live thread for a frame in a nested class of
        // DeviceUtils2; any such frame counts as a refresh still running.
        for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().startsWith("unnamed.DeviceUtils2$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags a finger across the middle of the view, left to right, in the view's own coordinates. */
    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        // The finger moves from x 1 to the width minus 1 in 20 moves, 10 ms apart. For a view 1080
        // pixels wide, the tenth move is at 539.5.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, (v.getWidth() - 1) * i / 20f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, v.getWidth() - 1, y, 0));
    }

    /** Prints the top activity, the texts on screen, any dialog and toast, and saves a PNG. */
    public String report(String title) {
        // A header reads, for example, "== 3. history -> mobi.caldarel.activities.History".
        StringBuilder sb = new StringBuilder("== " + (++screen) + ". " + title + " -> " + top().getClass().getName() + "\n");
        texts(top().getWindow().getDecorView(), sb);
        List<Dialog> dialogs = dialogs();
        for (Dialog dialog : dialogs) {
            sb.append("  [dialog]\n");
            texts(dialog.getWindow().getDecorView(), sb);
        }
        // Writes one toast line at most, with the latest toast's text. The reset then clears the
        // toasts, so the next report shows only those that appear after this one.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            sb.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            break;
        }
        ShadowToast.reset();
        // Files are named with the two-digit report number, such as 03-History.png, and the latest
        // dialog gets its own file, such as 03-dialog.png.
        save(top().getWindow().getDecorView(), String.format("%02d-%s", screen, top().getClass().getSimpleName()));
        if (!dialogs.isEmpty()) {
            save(dialogs.get(0).getWindow().getDecorView(), String.format("%02d-dialog", screen));
        }
        System.out.print(sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static void save(View v, String name) {
        // A view that has not been laid out has no size and is not saved.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Plays the steps file named by -Dsteps (none: just the first screen). */
    public void play(String stepsFile) throws Exception {
        // Deletes the PNGs of the previous run; the directory may not exist yet.
        File[] old = new File("target/screens").listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        startServer();
        launch();
        report("start");
        if (stepsFile == null || stepsFile.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(stepsFile))) {
            // Skips blank lines and lines starting with #, and follows each step with its own
            // report.
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                step(line);
                report(line.trim());
            }
        }
    }
}
