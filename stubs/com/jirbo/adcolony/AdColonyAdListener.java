/* Stand-in for the AdColony SDK (an ad service, not rebuilt), which the code reaches by reflection: an ad's start and end. */
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
