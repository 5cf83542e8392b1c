/*
 * Empty Activity subclass reported to ExternalBridge before and after each ad.
 */
package unnamed;

import android.app.Activity;

class AdActivity extends Activity {

    AdActivity(AdColonyService service) {
    }
}
