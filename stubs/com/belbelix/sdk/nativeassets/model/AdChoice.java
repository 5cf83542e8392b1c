/* Part of the belbelix ad SDK's stand-in: the ad-choices mark of a native ad and where it leads. */
package com.belbelix.sdk.nativeassets.model;

public class AdChoice {

    private final String clickUrl;
    public final String iconUrl;

    public AdChoice(String clickUrl, String iconUrl) {
        this.clickUrl = clickUrl;
        this.iconUrl = iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
