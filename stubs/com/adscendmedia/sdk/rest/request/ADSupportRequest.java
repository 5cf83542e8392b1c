/* Part of the survey SDK's stand-in: a support ticket, sent field by field. */
package com.adscendmedia.sdk.rest.request;

public class ADSupportRequest {
    public String name;
    public String email;
    public String subject;
    public String message;
    public String offerName;
    public String offer_id;
    public String click_id;
    public String completedAt;

    @Override
    public String toString() {
        return "ADSupportRequest{" + name + ", " + email + ", " + subject + ", " + offerName + "}";
    }
}
