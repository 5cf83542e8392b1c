/*
 * Starts the app through AppHost under Robolectric, checks that the top activity is Login, then
 * checks that the report for "start" holds the sign-in text and both tutorial page texts.
 */
package mobi.caldarel.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.caldarel.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void launcherShowsSignInAndTutorialPages() {
        AppHost host = new AppHost();
        host.launch();
        assertEquals(Login.class, host.top().getClass());
        String screen = host.report("start");
        // Each assertion passes the whole report as its message, so a failing check prints
        // everything the screen showed.
        assertTrue(screen, screen.contains("Sign in with Google"));
        assertTrue(screen, screen.contains("Unlock to earn"));
        assertTrue(screen, screen.contains("Redeem your cash"));
    }
}
