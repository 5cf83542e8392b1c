/*
 * Checks the flat package's helpers with assertions. The reflective invokers are tested on
 * Target's instance and static methods, including a missing method. JsonMapper is tested filling
 * fields of matching name and type, whatever their access. The JSON-built AdUnitLimits and
 * ExpiringDelay are checked, and so are TimeoutTimer cancellation, LayoutParamsBuilder rules,
 * ViewStateNames and TextWrapper defaults.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import java.lang.reflect.InvocationTargetException;
import java.time.Duration;

/** The flat package's helpers, called the way their SDKs call them. */
@RunWith(RobolectricTestRunner.class)
public class FlatHelpersTest {
    /** A class the helpers reach by name. */
    public static class Target {
        public int count = 1;
        private String name = "none";
        /**
         * Package-private and false by default; the mapper test checks that a string value leaves
         * it false.
         */
        boolean on;

        String greet(String who, int times) {
            return times + "x " + who;
        }

        static String version() {
            return "2.1";
        }
    }

    @Test
    public void reflectionHelpersInvokeMethodsByName() throws Exception {
        Target target = new Target();
        assertEquals("2x ann", InvocationFactory.invocation(target, "greet").withArgument(String.class, "ann").withArgument(int.class, 2).invoke());
        // A static method takes a null target, with its class given by useStaticClass.
        assertEquals("2.1", InvocationFactory.invocation(null, "version").useStaticClass(Target.class).invoke());
        assertEquals("3x bo", CallFactory.create(target, "greet").addArgument(String.class, "bo").addArgument(int.class, 3).invoke());
        assertEquals("2.1", new ReflectionHelper.MethodCaller(null, "version").forStaticClass(Target.class).invoke());
        try {
            // A missing method throws NoSuchMethodException at invoke. The AssertionError below is
            // not caught, because only NoSuchMethodException is caught.
            InvocationFactory.invocation(target, "missing").invoke();
            throw new AssertionError("found a method that is not there");
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void jsonMapperFillsFieldsOfMatchingNamesAndTypes() throws Exception {
        // Name is private yet still filled; "on" gets a string for a boolean field, so it is
        // skipped.
        Target mapped = (Target) JsonMapper.fromJson(Target.class, new JSONObject("{\"count\":7,\"name\":\"kim\",\"on\":\"yes\"}"));
        assertEquals(7, mapped.count);
        assertEquals("kim", mapped.name);
        assertFalse("a value of the wrong type keeps the default", mapped.on);
    }

    @Test
    public void configHoldersReadTheirJson() throws Exception {
        AdUnitLimits limits = new AdUnitLimits.AdUnitLimitsBuilder(new JSONObject("{\"ttl\":30,\"capacity\":{\"min\":1,\"max\":4}}")).build();
        // A ttl of 30 becomes 30000 ms; when capacity is left out of the JSON, it stays null, as
        // the next checks show.
        assertEquals(30000L, (long) limits.adUnitTtlMillis);
        assertEquals(4, (int) limits.capacity.max);
        assertNull(new AdUnitLimits.AdUnitLimitsBuilder(new JSONObject("{}")).build().capacity);
        assertTrue(new ExpiringDelay.DelayBuilder(new JSONObject("{\"minutes\":5}")).build().isActive());
        // A negative delay makes the delay inactive, while 5 minutes from JSON makes it active.
        assertFalse(new ExpiringDelay.DelayBuilder().setDelayMillis(-1L).build().isActive());
    }

    @Test
    public void uiHelpers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda change the count.
        final int[] timeouts = {0};
        TimeoutTimer timer = new TimeoutTimer(new Handler(Looper.getMainLooper()), () -> timeouts[0]++);
        // The first schedule fires during the 2 s idle, making 1; the second is cancelled before
        // any idling, so the count stays at 1.
        timer.schedule(1000);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        timer.schedule(1000);
        timer.cancel();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("a cancelled timer does not fire", 1, timeouts[0]);

        RelativeLayout.LayoutParams params = new LayoutParamsBuilder().setWidth(10).setHeight(20).addRule(RelativeLayout.CENTER_IN_PARENT).build();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals("GONE", ViewStateNames.visibilityName(View.GONE));

        TextWrapper text = new TextWrapper(new TextOverrideWrapper(null));
        // With a null override and nothing set, getValue gives an empty string rather than null.
        assertEquals("", text.getValue());
        text.setValue("Play");
        assertEquals("Play", text.getValue());
    }
}
