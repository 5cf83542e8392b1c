/*
 * Stand-in for the AdColony SDK (an ad service, not rebuilt), which the code reaches by reflection: a rewarded video of a zone, shown as a placeholder dialog; closing it ends the ad and earns
 * its reward.
 */
package com.jirbo.adcolony;

import android.app.AlertDialog;

public final class AdColonyV4VCAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyV4VCAd withConfirmationDialog() {
        return this;
    }

    public AdColonyV4VCAd withResultsDialog() {
        return this;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (listener != null) listener.onAdColonyAdStarted(this);
        new AlertDialog.Builder(AdColony.activity).setTitle("AdColony video").setMessage("A placeholder video of zone " + zoneId + ".")
                .setPositiveButton("Close", null).setOnDismissListener(d -> {
                    for (AdColonyV4VCListener rewards : AdColony.rewardListeners) rewards.onAdColonyV4VCReward(new AdColonyV4VCReward(true, "credits", 10));
                    if (listener != null) listener.onAdColonyAdAttemptFinished(this);
                }).show();
    }
}
