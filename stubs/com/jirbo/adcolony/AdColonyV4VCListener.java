/* Stand-in for the AdColony SDK (an ad service, not rebuilt), which the code reaches by reflection: the reward for a watched video. */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
