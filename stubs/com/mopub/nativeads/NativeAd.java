/*
 * Stand-in for a MoPub native ad: a placeholder ad (title, text, a coloured image, a call to
 * action, a "Sponsored" extra) that reports its first impression once its view is on screen.
 */
package com.mopub.nativeads;

public class NativeAd {

    final String title;
    final String text;
    final int imageColor;
    private final Runnable onShown;
    private boolean shown;

    NativeAd(int serial, Runnable onShown) {
        this.title = "Sponsored app " + serial;
        this.text = "A placeholder native ad.";
        this.imageColor = 0xFF26A69A + serial * 0x1F3D;
        this.onShown = onShown;
    }

    void impression() {
        if (!shown) {
            shown = true;
            if (onShown != null) {
                onShown.run();
            }
        }
    }
}
