/* Stand-in for the elrilor ad SDK: how an interstitial video is shown. */
package com.elrilor.view.plugplay.interstitial;

public class InterstitialVideoProperties {
}
