/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): one metadata value of a native ad. */
package com.admarvel.android.ads.nativeads;

public final class AdMarvelNativeMetadata {
    String type, value;

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
