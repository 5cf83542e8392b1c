/*
 * Holds the two ad-type labels as public static string fields.
 */
package mobi.caldarel.models;

/**
 * Ad types.
 */
public class AdType {

    public static String nativeAd = "native";
    public static String interstitialAd = "interstitial";
}
