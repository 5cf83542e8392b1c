/*
 * Calls each helper in the flat package once, the way an SDK would, and prints the result through
 * print without asserting it. It reuses FlatHelpersTest.Target for the reflection and JSON
 * helpers. It drives TimeoutTimer by idling the main looper, and drives ResizeAnimation by asking
 * for transformations at chosen times, with no frame loop.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The flat package's helpers example (see README): calls each helper as its SDK does and prints
 * what it gives back. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class FlatHelpersExample {
    static void print(String what, Object result) {
        // Each result prints indented, as "  label -> result".
        System.out.println("  " + what + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlatHelpersTest.Target target = new FlatHelpersTest.Target();
        // Each withArgument pairs a parameter type with its value, in parameter order.
        print("MethodInvoker greet(\"ann\", 2)", InvocationFactory.invocation(target, "greet").withArgument(String.class, "ann").withArgument(int.class, 2).invoke());
        print("Reflection2 greet(\"bo\", 3)", CallFactory.create(target, "greet").addArgument(String.class, "bo").addArgument(int.class, 3).invoke());
        // A static call passes null as the target and names its class with forStaticClass.
        print("ReflectionHelper static version()", new ReflectionHelper.MethodCaller(null, "version").forStaticClass(FlatHelpersTest.Target.class).invoke());
        print("ReflectiveInvoker static version()", new ReflectiveInvoker.ReflectiveCallBuilder(null, "version").withStaticClass(FlatHelpersTest.Target.class).makeAccessible().invoke());
        FlatHelpersTest.Target mapped = (FlatHelpersTest.Target) JsonMapper.fromJson(FlatHelpersTest.Target.class, new JSONObject("{\"count\":7,\"name\":\"kim\"}"));
        // Both count and name are mapped, but only count is printed.
        print("JsonMapper {count:7, name:kim}", "count " + mapped.count);

        AdUnitLimits limits = new AdUnitLimits.AdUnitLimitsBuilder(new JSONObject("{\"ttl\":30,\"capacity\":{\"min\":1,\"max\":4}}")).build();
        // A ttl of 30 comes out as 30000 ms, as FlatHelpersTest asserts.
        print("AdUnitLimits {ttl:30, capacity:{min:1,max:4}}", limits.adUnitTtlMillis + " ms, " + limits.capacity.min + ".." + limits.capacity.max);
        print("ExpiringDelay {minutes:5} active", new ExpiringDelay.DelayBuilder(new JSONObject("{\"minutes\":5}")).build().isActive());
        JsonConsumer consumer = (result, error) -> print("JsonConsumer", result + " " + error);
        consumer.accept("ok", null);

        RelativeLayout.LayoutParams params = new LayoutParamsBuilder().setWidth(320).setHeight(50).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM).build();
        // An added rule holds RelativeLayout.TRUE in getRules(), so this prints -1 for the bottom
        // rule.
        print("LayoutParamsBuilder 320x50 at the bottom", params.width + "x" + params.height + " bottom=" + params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        print("PermissionUtils INTERNET", PermissionUtils.hasPermission(activity, Manifest.permission.INTERNET));
        ProgressSpinner spinner = new ProgressSpinner(activity);
        spinner.hide();
        // Either hidden state is accepted; only "not shown" is checked here.
        print("ProgressSpinner hidden", spinner.getVisibility() == View.GONE || spinner.getVisibility() == View.INVISIBLE);
        print("ViewStateNames", ViewStateNames.visibilityName(View.INVISIBLE) + ", " + ViewStateNames.orientationName(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        TextWrapper text = new TextWrapper(new TextOverrideWrapper(null));
        text.setValue("Play");
        print("TextWrapper", text.getValue());
        TimeoutTimer timer = new TimeoutTimer(new Handler(Looper.getMainLooper()), () -> print("TimeoutTimer", "timed out"));
        timer.schedule(500);
        // Idling the main looper for one second passes the 500 ms delay, so the timeout prints
        // here.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        com.appnext.ads.fullscreen.a bar = new com.appnext.ads.fullscreen.a(activity);
        ResizeAnimation grow = new ResizeAnimation(bar, 100f);
        grow.setDuration(100);
        bar.startAnimation(grow);
        long start = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        // Asking for the transformation at the start and again 1000 ms later, well past the 100 ms
        // duration, runs the animation to its end at once.
        grow.getTransformation(start, new android.view.animation.Transformation());
        grow.getTransformation(start + 1000, new android.view.animation.Transformation());
        print("ResizeAnimation to 100", bar.a());
        // Passes a null WebView and a JsResult with a no-op receiver, then prints the boolean
        // onJsAlert returns.
        print("DialogBlockingChromeClient alert handled", new DialogBlockingChromeClient().onJsAlert(null, "", "hi", new android.webkit.JsResult(done -> { }) {
        }));
    }
}
