/* Stand-in for the elrilor ad SDK: how an ad unit is asked for and refreshed. */
package com.elrilor.view.plugplay.models;

import com.elrilor.view.plugplay.interstitial.InterstitialVideoProperties;

public class AdConfiguration {
    public enum AdUnitIdentifierType {
        BANNER, INTERSTITIAL, VAST
    }

    public InterstitialVideoProperties interstitialVideoProperties;
    public String flexAdSize;
    public int autoRefreshDelay;
    public int autoRefreshMax;
}
