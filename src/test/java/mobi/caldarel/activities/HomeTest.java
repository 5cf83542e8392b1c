package mobi.caldarel.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mobi.caldarel.MyApplication;
import mobi.caldarel.host.AppHost;
import mobi.caldarel.settings.AdmeModeSelection;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
    }

    /** Signs in a user the server already knows with the given fields, landing on Home. */
    private Map<String, String> returningUser(String... fields) {
        host.signIn("cy@mail.example");
        host.step("tap Ad");
        Map<String, String> user = StandInServer.users.get("cy@mail.example");
        // fields holds key, value, key, value and so on, so an odd count runs past the end of the
        // array with ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            user.put(fields[i], fields[i + 1]);
        }
        // The edits go in before the relaunch, so the sign-in of the new launch sees them;
        // settle(1) gives its replies a second to arrive.
        host.step("relaunch");
        host.settle(1);
        return user;
    }

    @Test
    public void newUserPicksModeWhichIsStoredAndSent() {
        host.signIn("dee@mail.example");
        assertEquals(AdmeModeSelection.class, host.top().getClass());
        host.step("tap Double");
        assertEquals(Home.class, host.top().getClass());
        // The Double choice is stored locally as mode 4. The half-second settle lets the upload
        // reach the server, which keeps the value as the string "4".
        assertEquals(4, MyApplication.mAppPrefs.getInt("mode", 0));
        host.settle(0.5);
        assertEquals("4", StandInServer.users.get("dee@mail.example").get("appmode"));
    }

    @Test
    public void barButtonsAndMenuOpenTheirScreens() {
        returningUser();
        // Each pair holds a view id or menu item id and the activity it must open; tap falls back
        // to the menu for the two action_ ids. Asserting Home before each tap catches a back that
        // failed to return.
        Object[][] targets = {{"bonusButton", Bonus.class}, {"redeemButton", RequestRewards.class},
                {"shopButton", Shop.class}, {"accountbutton", MyAccount.class}, {"shareButton", Share.class},
                {"historyButton", History.class}, {"action_tutorial", Tutorial.class}, {"action_help", Help.class}};
        for (Object[] target : targets) {
            assertEquals(Home.class, host.top().getClass());
            host.step("tap " + target[0]);
            assertEquals(target[1], host.top().getClass());
            host.step("back");
        }
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        // Set before sign-in so that the version check of that launch reads it.
        StandInServer.currentVersion = 80;
        returningUser();
        assertTrue(host.report("update").contains("A newer version of the app is available."));
    }

    @Test
    public void pendingCashOutShowsItsAmountAndPayday() {
        returningUser("cashout_pending", "1", "cashout_amount", "7.5");
        // The server's "7.5" must show with two decimals.
        assertTrue(host.report("pending").contains("$7.50"));
        host.step("tap more_info_cashout");
        String info = host.report("payday");
        assertTrue(info, info.contains("Payday") || info.contains("scheduled to be sent"));
    }

    @Test
    public void ratingAtTheFifthOpeningSendsFeedback() {
        returningUser(); // Home's second opening: the first was at sign-in
        // Openings count as 1 at sign-in and 2 after returningUser's relaunch, then 3, 4 and 5
        // from the three relaunches here. No dialog may show before the fifth.
        for (int opening = 3; opening <= 5; opening++) {
            assertEquals(null, host.dialog());
            host.step("relaunch");
            host.settle(1);
        }
        String screen = host.report("fifth");
        assertTrue(screen, screen.contains("How would you rate"));
        View form = host.dialog().getWindow().getDecorView();
        first(form, RatingBar.class).setRating(3);
        host.settle(0);
        first(form, EditText.class).setText("More surveys please");
        host.step("tap Submit Feedback");
        host.settle(1);
        assertEquals(1, StandInServer.feedback.size());
        // Each feedback entry is an array whose index 1 holds the typed text and index 2 the
        // rating as a float string.
        assertEquals("More surveys please", StandInServer.feedback.get(0)[1]);
        assertEquals("3.0", StandInServer.feedback.get(0)[2]);
    }

    /**
     * Searches depth-first, parent before children, and returns the first view of the type under v
     * (v included), or null.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void historyListsTheEntriesOfLogin() {
        returningUser("rewards_history", "[{\"date\":\"03/05/2018\",\"amount\":\"$0.10\"}]",
                "redemption_history", "[{\"date\":\"03/01/2018\",\"amount\":\"$5.00\",\"method\":\"paypal\"}]");
        host.step("tap historyButton");
        String screen = host.report("history");
        assertTrue(screen, screen.contains("03/05/2018   $0.10"));
        assertTrue(screen, screen.contains("03/01/2018   $5.00   paypal"));
    }
}
