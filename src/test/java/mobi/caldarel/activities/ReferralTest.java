/*
 * Exercises referral codes with several users signing in one after another on the same device.
 * user clears the stored login and starts a fresh AppHost, so each sign-in begins at Login; a new
 * user picks Feed, and the user's server record, with its referrer code, is returned. enterCode
 * types a code on the account screen and reports the reply. The tests cover an accepted code
 * crediting its referrer, three refused codes, a tracking post stored once, and both share
 * screens.
 */
package mobi.caldarel.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import mobi.caldarel.MyApplication;
import mobi.caldarel.host.AppHost;
import mobi.caldarel.settings.AdmeModeSelection;
import standin.StandInServer;
import unnamed.AdMeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    private AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
    }

    /** Signs in the user on a device whose login was cleared (a new user picks a mode); returns the server's record. */
    private Map<String, String> user(String email) {
        Login.clearLoginState();
        // A new host, so the previous user's activity stack and report numbering do not carry
        // over.
        host = new AppHost();
        host.signIn(email);
        if (host.top() instanceof AdmeModeSelection) {
            host.step("tap Feed");
        }
        return StandInServer.users.get(email);
    }

    private String enterCode(String code) {
        host.step("tap accountbutton");
        host.step("tap referredby");
        host.step("type input " + code);
        host.step("tap OK");
        host.settle(1);
        return host.report("code " + code);
    }

    @Test
    public void referredUserEntersReferrersCodeAndReferrerIsCredited() {
        // A signs in first only to get A's code, which B then enters.
        String codeOfA = user("a@mail.example").get("referrercode");
        user("b@mail.example");
        String screen = enterCode(codeOfA);
        assertTrue(screen, screen.contains("Referral code accepted."));
        assertEquals(codeOfA, MyApplication.mAppPrefs.getString("referredBy", ""));

        // After going back and relaunching, the account screen must still show the accepted code.
        host.step("back");
        host.step("relaunch");
        host.waitFor(Home.class, 5);
        host.step("tap accountbutton");
        assertTrue(host.report("second visit").contains(codeOfA));

        // Signing in as A again must bring A's referral count, now 1, into the preferences.
        user("a@mail.example");
        host.step("tap shareButton");
        String share = host.report("share of A");
        assertTrue(share, share.contains("Cashly.example/r/" + codeOfA));
        assertEquals(1, MyApplication.mAppPrefs.getInt("successfulReferrerCount", 0));
    }

    @Test
    public void serverRefusesUnknownOwnAndEmptyCodes() {
        String own = user("c@mail.example").get("referrercode");
        assertTrue(enterCode("NOSUCH").contains("Unknown referral code."));
        host.step("back");
        assertTrue(enterCode(own).contains("You cannot use your own referral code."));
        host.step("back");
        assertTrue(enterCode("").contains("Please enter a referral code."));
        // No refused code is stored as referredBy.
        assertEquals("", MyApplication.mAppPrefs.getString("referredBy", ""));
    }

    @Test
    public void trackedReferralIsStoredOnceByThePostForm() throws Exception {
        String codeOfD = user("d@mail.example").get("referrercode");
        user("e@mail.example");
        AdMeService service = new AdMeService(RuntimeEnvironment.getApplication());
        // The same referral sent twice is accepted only the first time, and the referrer's count
        // on the server ends at 1.
        assertTrue(service.sendTrackingInfo("id", "imei", codeOfD, "referral", "", "", ""));
        assertFalse(service.sendTrackingInfo("id", "imei", codeOfD, "referral", "", "", ""));
        assertEquals("1", StandInServer.users.get("d@mail.example").get("referralcount"));
    }

    @Test
    public void shareCopiesTheLinkAndOpensTheChooser() {
        String code = user("f@mail.example").get("referrercode");
        host.step("tap shareButton");
        host.step("tap share_code");
        // The toast must appear in the report, and the clipboard must hold the bare link.
        assertTrue(host.report("copied").contains("[toast] Link copied"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Cashly.example/r/" + code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.step("tap btn_share");
        // The share button starts a chooser, which follow records as an intent outside the app.
        assertEquals(Intent.ACTION_CHOOSER, host.outside.get(host.outside.size() - 1).getAction());
    }

    @Test
    public void share2ShowsThePlayLinkAndShares() {
        String code = user("g@mail.example").get("referrercode");
        // Share2 is opened directly by its class name, with no extras.
        host.step("start mobi.caldarel.activities.Share2");
        // The store link carries the code, URL-encoded, in its referrer parameter.
        assertTrue(host.report("share2").contains("referrer=utm_source%3D" + code));
        host.step("tap btn_share2");
        assertEquals(Intent.ACTION_CHOOSER, host.outside.get(host.outside.size() - 1).getAction());
    }
}
