package mobi.caldarel.activities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.auth.api.signin.AccountPickerActivity;

import mobi.caldarel.MyApplication;
import mobi.caldarel.host.AppHost;
import mobi.caldarel.settings.AdmeModeSelection;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
        host.launch();
    }

    private void signIn(String email) {
        host.step("tap sign_in_button");
        host.step("type input " + email);
        host.step("tap Sign in");
    }

    @Test
    public void newUserRegistersAndReturningUserIsLoggedInSilently() {
        host.step("tap sign_in_button");
        host.step("tap Sign in");
        assertEquals("no e-mail typed: the account screen stays", AccountPickerActivity.class, host.top().getClass());
        host.step("type input ann@mail.example");
        host.step("tap Sign in");
        assertEquals(AdmeModeSelection.class, host.waitFor(AdmeModeSelection.class, 10).getClass());
        assertTrue(MyApplication.mAppPrefs.getBoolean("isLoggedIn", false));
        // The auth and referrer codes that the server made are copied into the preferences.
        assertEquals(StandInServer.users.get("ann@mail.example").get("auth_code"), MyApplication.mAppPrefs.getString("auth", ""));
        assertEquals(StandInServer.users.get("ann@mail.example").get("referrercode"), MyApplication.mAppPrefs.getString("referrerCode", ""));
        host.step("tap Feed");
        assertEquals(Home.class, host.top().getClass());

        // The relaunch must reach Home without any sign-in taps. The server must still have one
        // user, so no second account was made.
        host.step("relaunch");
        assertEquals(Home.class, host.waitFor(Home.class, 10).getClass());
        assertEquals(1, StandInServer.users.size());
    }

    @Test
    public void cancelledSignInStaysOnLogin() {
        host.step("tap sign_in_button");
        host.step("tap Cancel");
        // Six seconds give any late reply time to move the app off Login before the check.
        host.settle(6);
        String screen = host.report("cancelled");
        assertEquals(Login.class, host.top().getClass());
        assertTrue(StandInServer.users.isEmpty());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        signIn("not-an-address");
        host.settle(6);
        String screen = host.report("refused");
        assertEquals(Login.class, host.top().getClass());
        assertTrue(screen, screen.contains("Invalid e-mail address."));
        // With a default of true, this passes only when the app stored false itself, not when the
        // key is missing.
        assertFalse(MyApplication.mAppPrefs.getBoolean("isLoggedIn", true));
    }
}
