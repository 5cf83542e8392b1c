package mobi.caldarel.activities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.caldarel.MyApplication;
import mobi.caldarel.host.AppHost;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    private final AppHost host = new AppHost();
    private Map<String, String> user;

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
    }

    /** A signed-in user with the given balance, on the Redeem screen. */
    private void redeemWithBalance(String balance) {
        host.signIn("pat@mail.example");
        host.step("tap Feed");
        user = StandInServer.users.get("pat@mail.example");
        user.put("points_now", balance);
        host.step("relaunch");
        host.waitFor(Home.class, 5);
        host.step("tap redeemButton");
    }

    private void verifyPhone(boolean rightCode) {
        host.step("tap paypal");
        host.step("type input +1 555 0100");
        host.step("tap OK");
        // The verification code is the six digits after "code is" in the latest toast.
        Matcher code = Pattern.compile("code is (\\d{6})").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(code.find());
        // A wrong code is "000000", or "111111" when the sent code is itself "000000", so the code
        // typed never matches.
        host.step("type input " + (rightCode ? code.group(1) : "000000".equals(code.group(1)) ? "111111" : "000000"));
        host.step("tap OK");
        host.settle(1);
    }

    @Test
    public void payPalCashOutIsRecordedAndShownPending() {
        redeemWithBalance("6.25");
        verifyPhone(true);
        assertEquals(RequestRewards2.class, host.top().getClass());
        assertEquals("+1 555 0100", user.get("phone_number"));
        host.step("tap OK"); // the PayPal address, prefilled with the e-mail
        host.step("tap OK"); // confirmed
        host.settle(1);
        assertEquals("pat@mail.example", user.get("paypal"));
        host.step("tap submit_request");
        // The second tap must not send a second request, which would make the already-pending
        // message appear below.
        host.step("tap submit_request"); // a double tap sends one request
        host.settle(1);
        String submitted = host.report("submitted");
        assertTrue(submitted.contains("Your request for $6.25 was received."));
        assertFalse(submitted, submitted.contains("You already have a cash-out pending."));
        assertEquals("1", user.get("cashout_pending"));
        // The amount is kept locally as a float, so it is compared within 0.001.
        assertEquals(6.25f, MyApplication.mAppPrefs.getFloat("cashoutAmount", 0f), 0.001f);
        host.step("tap OK");
        host.step("tap homeButton");
        assertTrue(host.report("home").contains("$6.25"));
        host.step("tap redeemButton");
        host.step("tap gift");
        assertTrue(host.report("again").contains("You already have a cash-out pending."));
    }

    @Test
    public void wrongSmsCodeShowsIncorrectCode() {
        redeemWithBalance("6.25");
        verifyPhone(false);
        assertEquals(RequestRewards.class, host.top().getClass());
        assertTrue(host.report("wrong code").contains("The code you entered is not correct."));
        // After a wrong code, the server's phone number stays empty.
        assertEquals("", user.get("phone_number"));
    }

    @Test
    public void balanceBelowTheRequiredAmountIsStopped() {
        redeemWithBalance("1.50");
        host.step("tap paypal");
        assertTrue(host.report("insufficient").contains("You need more earnings before you can cash out."));
    }
}
