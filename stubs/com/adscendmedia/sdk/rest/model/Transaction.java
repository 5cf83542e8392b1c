/* Part of the survey SDK's stand-in: an offer of the user's history (open while clickId is set). */
package com.adscendmedia.sdk.rest.model;

public class Transaction {
    public String offerName;
    public String offerId;
    public String clickId;
    public String timestamp;
    public String currencyAdjustment;
    public int hours;
    public String description;

    public String getDescription() {
        return description;
    }

    public String getOfferName() {
        return offerName;
    }
}
