/*
 * Callback interface that receives an Activity once it is ready.
 */
package unnamed;

import android.app.Activity;

interface ActivityCallback {
    void onActivityReady(Activity activity);
}
