/*
 * Checks the lock screen that replaces Home when the screen turns off, for a returning user.
 * lockScreen sets the user's mode and server fields, relaunches, waits for Home and broadcasts
 * SCREEN_OFF. Each test then reads the screen report or taps, drags and switches tabs, and
 * compares the intents sent to other apps, the counters the app reported to the server, and the
 * notifications it posted. The user field is the current test's server record, and count reads its
 * report counters.
 */
package mobi.caldarel.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;
import mobi.caldarel.host.AppHost;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final AppHost host = new AppHost();
    private Map<String, String> user;

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
    }

    /** A returning user in the given mode, with the given server fields, whose screen just went off. */
    private String lockScreen(String mode, String... fields) {
        host.signIn("sam@mail.example");
        host.step("tap Feed");
        user = StandInServer.users.get("sam@mail.example");
        user.put("appmode", mode);
        // Fields come as key, value pairs and are applied before the relaunch, so the new launch
        // reads them.
        for (int i = 0; i < fields.length; i += 2) {
            user.put(fields[i], fields[i + 1]);
        }
        host.step("relaunch");
        // Home must be up, with a second for its replies, before the screen goes off.
        host.waitFor(Home.class, 5);
        host.settle(1);
        host.step("broadcast android.intent.action.SCREEN_OFF");
        host.settle(1);
        assertEquals(LockScreenAppActivity.class, host.top().getClass());
        return host.report("lock screen");
    }

    private String count(String report) {
        // Counters the server never received are absent and read as "0"; present ones are strings
        // such as "1".
        return user.containsKey(report) ? user.get(report) : "0";
    }

    @Test
    public void screenOffShowsClockWeatherFeedAndAd() {
        // Only this test grants fine location; the others lack it, which is what brings up the
        // add-weather row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        String screen = lockScreen("2");
        // The date line must match this pattern in the default locale, formatted at the moment of
        // the check.
        assertTrue(screen, screen.contains(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(Calendar.getInstance().getTime())));
        assertTrue(screen, screen.contains("New York, NY") && screen.contains("72 ºF"));
        assertTrue(screen, screen.contains("Sunrise over the harbor this morning"));
        assertTrue(screen, screen.contains("Sponsored app"));
        assertFalse("self and filtered posts are dropped", screen.contains("Text post") || screen.contains("church"));
        // Exactly one native ad view was reported for the ad on screen.
        assertEquals("1", count("reportadviewed.native"));
    }

    @Test
    public void withoutLocationTheAddWeatherRowShows() {
        assertTrue(lockScreen("2").contains("Tap to add the weather"));
    }

    @Test
    public void scrollingToTheEndLoadsMorePosts() {
        lockScreen("2");
        RecyclerView feed = (RecyclerView) host.top().findViewById(R.id.lsfeed_recylcer);
        int before = feed.getAdapter().getItemCount();
        // Showing the last item should ask for the next page, and 1.5 seconds lets that reply
        // arrive.
        feed.scrollToPosition(before - 1);
        host.settle(1.5);
        assertTrue(feed.getAdapter().getItemCount() > before);
    }

    @Test
    public void switchingTabsReloadsTheFeedAndIsReported() {
        lockScreen("2");
        host.step("tap News");
        host.settle(1);
        assertTrue(host.report("news").contains("City opens new solar farm"));
        // The chosen tab is stored both on the server and in the local preferences under feedType.
        assertEquals("news", user.get("feedtype"));
        assertEquals("news", MyApplication.mAppPrefs.getString("feedType", ""));
    }

    @Test
    public void swipingToAnEdgeUnlocksAndEarns() {
        lockScreen("2");
        host.step("drag main_ls_viewpager");
        host.settle(1);
        assertEquals(Home.class, host.top().getClass());
        // One slide unlock is counted, and the server balance reads 0.01 afterwards.
        assertEquals("1", count("reportunlock.slide"));
        assertEquals("0.01", user.get("points_now"));
    }

    @Test
    public void quickLaunchOpensItsTargetAndCountsAsUnlock() {
        lockScreen("2");
        host.step("tap Quick launch");
        host.step("tap l_youtube");
        host.settle(1);
        // outside keeps the intents for other apps in order, so the last entry is the one this tap
        // started.
        assertEquals("http://www.youtube.com", host.outside.get(host.outside.size() - 1).getDataString());
        assertEquals("1", count("reportunlock.quicklaunch"));
    }

    @Test
    public void feedPostOpensItsLinkAndIsReported() {
        lockScreen("2");
        host.step("tap Sunrise over the harbor this morning");
        host.settle(1);
        assertEquals("http://i.example.com/f01", host.outside.get(host.outside.size() - 1).getDataString());
        assertEquals("1", count("reportfeedview"));
        // A post tap is counted under the quick-launch unlock counter as well as the feed view
        // counter.
        assertEquals("1", count("reportunlock.quicklaunch"));
    }

    @Test
    public void incomingCallClosesTheLockScreenWithoutAnUnlock() {
        lockScreen("2");
        // The extra state=RINGING goes into the broadcast intent. The lock screen must close to
        // Home without counting a slide unlock.
        host.step("broadcast android.intent.action.PHONE_STATE state=RINGING");
        host.settle(0.5);
        assertEquals(Home.class, host.top().getClass());
        assertEquals("0", count("reportunlock.slide"));
    }

    @Test
    public void notifiesEarningsOfANewDayAndNewReferrals() {
        lockScreen("2", "rewards_history", "[{\"date\":\"03/05/2018\",\"amount\":\"$0.25\"}]", "referralcount", "2");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The earnings notification is expected only from six in the morning on, so the
        // expectation follows the clock when the test runs. Notification 20202 is expected for the
        // referrals at any hour.
        boolean afterSix = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 6;
        Notification earnings = shadowOf(manager).getNotification(10101);
        assertEquals(afterSix, earnings != null);
        if (afterSix) {
            assertTrue(shadowOf(earnings).getContentText().toString().contains("$0.25"));
        }
        assertNotNull(shadowOf(manager).getNotification(20202));
        // Going back, turning the screen on, clearing the notifications and turning it off again
        // with the same server fields must not post either notification a second time.
        host.step("back");
        host.step("broadcast android.intent.action.SCREEN_ON");
        manager.cancelAll();
        host.step("broadcast android.intent.action.SCREEN_OFF");
        assertEquals(null, shadowOf(manager).getNotification(10101));
        assertEquals(null, shadowOf(manager).getNotification(20202));
    }

    @Test
    public void newReferralsAreNotifiedBeforeAnyEarnings() {
        lockScreen("2", "referralcount", "1");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With a referral count but no rewards history, the referral notification still comes.
        assertNotNull(shadowOf(manager).getNotification(20202));
    }
}
