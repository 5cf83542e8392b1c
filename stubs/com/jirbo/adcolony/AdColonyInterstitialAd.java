/* Stand-in for the AdColony SDK (an ad service, not rebuilt), which the code reaches by reflection: an interstitial ad; the code only looks it up. */
package com.jirbo.adcolony;

public class AdColonyInterstitialAd extends AdColonyAd {
}
