package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelix.sdk.logger.LogEvent;
import com.belbelix.sdk.logger.b;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import mobi.caldarel.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BelbelixUtilitiesTest {

    private final AppHost host = new AppHost();

    @Test
    public void eventLoggerDropsLevelsBelowItsThresholdAndWritesWhatPassesWithItsMeta() {
        // With threshold WARN and limit 2, the INFO line is dropped and the WARN line is held; the
        // ERROR line is the second that passes, so both are then written to the "Events" tag in
        // order. The injector's meta comes before the call's own extras, and a throwable is added
        // as its toString.
        EventLogger logger = new EventLogger.Builder().setLevel(b.WARN).setLimit(2).setTag("Events")
                .setMetaInjector(new LogMetaInjector() {
                    public void injectMeta(LogEvent event) {
                        event.addExtraMeta("session=1");
                    }
                }).build();
        logger.log(b.INFO, "below", null);
        logger.log(b.WARN, "slow", null, "ms=900");
        // One passing event alone is held back and not written yet.
        assertTrue("batched until the limit", ShadowLog.getLogsForTag("Events").isEmpty());
        logger.log(b.ERROR, "failed", new IllegalStateException("boom"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Events");
        assertEquals(2, logs.size());
        assertEquals("WARN slow [session=1, ms=900]", logs.get(0).msg);
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith("ERROR failed [session=1, java.lang.IllegalStateException: boom"));
    }

    @Test
    public void contentFetcherReadsAPageAndGivesNullForAMissingOneAndEmptyForAnUnknownFile() {
        AppHost.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ContentFetcher.fetchContent(activity, "https://ads.belbelix.example/vast/inline.xml").contains("<VAST"));
        // A page the server lacks gives null, while the file URL below gives an empty string.
        assertNull(ContentFetcher.fetchContent(activity, "https://ads.belbelix.example/vast/none.xml"));
        assertEquals("", ContentFetcher.fetchContent(activity, "file:///sdcard/page.html"));
    }

    @Test
    public void visibilityObserverReportsOnlyChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText("Ad");
        activity.setContentView(view);
        final List<Boolean> changes = new ArrayList<Boolean>();
        ViewVisibilityObserver observer = new ViewVisibilityObserver(view, 50);
        observer.setListener(new ViewVisibilityObserver.VisibilityListener() {
            public void onVisibilityChanged(View v, boolean visible) {
                changes.add(visible);
            }
        });
        host.settle(0.5);
        // Each pre-draw dispatch makes the observer check visibility; the settle calls let its
        // checks run.
        view.getViewTreeObserver().dispatchOnPreDraw();
        host.settle(0.5);
        view.setVisibility(View.INVISIBLE);
        view.getViewTreeObserver().dispatchOnPreDraw();
        host.settle(0.5);
        // Only two entries appear, one per actual change, with no repeat for an unchanged state.
        assertEquals("[true, false]", changes.toString());
    }

    /**
     * The field names match the JSON id values, title and action; the inflater fills them with the
     * matching views and sets the holder as the root's tag.
     */
    public static class Holder {
        public TextView title;
        public Button action;
    }

    @Test
    public void jsonViewInflaterBuildsTheTreeSkipsUnknownWidgetsAndBindsTheHolderByAlias() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The unknown NoSuchWidget entry is skipped, leaving two children. layout_below gives a
        // view's id value, which resolves to that view's real id.
        JSONObject json = new JSONObject("{widget: RelativeLayout, properties: [], views: ["
                + "{widget: TextView, properties: [{name: id, value: title}, {name: text, value: 'Sample ad'}]},"
                + "{widget: NoSuchWidget, properties: []},"
                + "{widget: Button, properties: [{name: id, value: action}, {name: text, value: Install},"
                + " {name: layout_below, value: title}, {name: layout_width, value: match_parent}]}]}");
        View root = JsonViewInflater.inflate(activity, json, new FrameLayout(activity), Holder.class);
        Holder holder = (Holder) root.getTag();
        assertEquals(2, ((RelativeLayout) root).getChildCount());
        assertEquals("Sample ad", holder.title.getText().toString());
        assertEquals("Install", holder.action.getText().toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.action.getLayoutParams();
        assertEquals(holder.title.getId(), params.getRule(RelativeLayout.BELOW));
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
    }

    /**
     * Derived adds nothing, so finding greet on a Derived instance means searching up to Base, and
     * greet is private.
     */
    static class Base {
        private String greet(String name) {
            return "hi " + name;
        }

        static int twice(int n) {
            return 2 * n;
        }
    }

    static class Derived extends Base {
    }

    @Test
    public void reflectiveCallsFindInheritedPrivateMethodsOnlyWhenMadeAccessibleAndCallStaticOnes() throws Exception {
        // Without makeAccessible the same private call throws IllegalAccessException, as the next
        // block checks.
        assertEquals("hi Ann", ReflectionFactory.method(new Derived(), "greet").withParameter(String.class, "Ann").makeAccessible().invoke());
        try {
            ReflectionFactory.method(new Derived(), "greet").withParameter(String.class, "Ann").invoke();
            org.junit.Assert.fail("a private method needs makeAccessible");
        } catch (IllegalAccessException expected) {
        }
        // A static call takes a null target, with its class given by withStaticClass; twice(3)
        // gives 6.
        assertEquals(6, ReflectionFactory.method(null, "twice").withStaticClass(Base.class).withParameter(int.class, 3).makeAccessible().invoke());
    }
}
