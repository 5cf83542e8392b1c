/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): its full-screen ad activity. */
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
