/*
 * Covers the app's bonus flows for one signed-in user: scratch cards that win or lose by
 * StandInServer.scratchOdds, bonus questions whose points convert to balance, and the shop's games
 * list. setUp signs the user in, opens Feed and reads the user's server map once, and the
 * assertions read that map again after each action.
 */
package mobi.caldarel.activities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import co.oblara.sdk.BonusActivity;
import mobi.caldarel.MyApplication;
import mobi.caldarel.host.AppHost;
import mobi.caldarel.nativeads.MoreApps;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    private final AppHost host = new AppHost();
    /**
     * The StandInServer.users map for the signed-in address, kept across steps; points_now and
     * sc_points_balance are compared as strings.
     */
    private Map<String, String> user;

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
        host.signIn("lee+bonus@mail.example");
        host.step("tap Feed");
        user = StandInServer.users.get("lee+bonus@mail.example");
    }

    /**
     * Opens the named card from the bonus menu, closes the ad shown first, drags across the
     * scratch view and waits 2.5 before reporting the screen.
     */
    private String scratch(String card) {
        host.step("tap bonusButton");
        host.step("tap Scratch card: " + card);
        host.settle(0.5);
        host.step("tap Close ad");
        host.step("drag scratch_view");
        host.settle(2.5);
        return host.report("scratched " + card);
    }

    @Test
    public void winningCardPaysOnceAndShowsAsPlayed() {
        // scratchOdds 1 makes this card win; the next test sets 0 to make it lose.
        StandInServer.scratchOdds = 1;
        String screen = scratch("0.100");
        assertTrue(screen, screen.contains("You won! Your prize code is"));
        // A winning 0.100 card credits exactly its face value, 0.100, to points_now.
        assertEquals("0.100", user.get("points_now"));
        host.step("tap Thanks!");
        assertEquals(Bonus.class, host.top().getClass());
        assertTrue(host.report("played").contains("Scratch card: 0.100 (played today)"));
        assertTrue(MyApplication.mAppPrefs.getBoolean("scratch000020Played", false));

        // After relaunch the stored earnings hold the same 0.1, compared within 0.0001.
        host.step("relaunch");
        host.waitFor(Home.class, 5);
        assertEquals(0.1f, MyApplication.mAppPrefs.getFloat("currentEarnings", 0f), 0.0001f);
    }

    @Test
    public void losingCardShowsTheServersDetails() {
        StandInServer.scratchOdds = 0;
        String screen = scratch("0.050");
        assertTrue(screen, screen.contains("No three pictures matched on this 0.050 card."));
        assertEquals("0", user.get("points_now"));
    }

    @Test
    public void scratchWithoutExtrasClosesWithoutACrash() {
        host.step("start mobi.caldarel.activities.Scratch");
        assertEquals(Home.class, host.top().getClass());
    }

    @Test
    public void bonusAnswersEarnPointsThatConvertToBalance() {
        host.step("tap bonusButton");
        host.step("tap bonus_questions");
        host.step("tap Close ad");
        host.step("tap choice_a");
        host.settle(0.5);
        assertTrue(host.report("question 1").contains("How often do you shop online?"));
        host.step("tap choice_c");
        host.settle(0.5);
        // The right answer adds 10 bonus points, and the wrong one leaves 10. Convert then turns
        // those 10 points into $0.010, i.e. 1000 points per dollar.
        assertEquals("10", user.get("sc_points_balance"));
        host.step("tap choice_a"); // Mars: wrong, no points
        host.settle(0.5);
        assertEquals("10", user.get("sc_points_balance"));
        host.step("tap redeem_button");
        host.step("tap Convert");
        host.settle(0.5);
        assertTrue(host.report("converted").contains("converted successfully to $0.010"));
        assertEquals("0.010", user.get("points_now"));
        assertEquals(BonusActivity.class, host.top().getClass());
    }

    @Test
    public void shopListsGamesAndOpensOne() {
        host.step("tap shopButton");
        host.step("tap shop_games");
        host.settle(1);
        assertEquals(MoreApps.class, host.top().getClass());
        assertTrue(host.report("games").contains("Sample action app 1"));
        host.step("tap Sample action app 1");
        assertTrue(host.report("opening").contains("Opening in Google Play..."));
    }
}
