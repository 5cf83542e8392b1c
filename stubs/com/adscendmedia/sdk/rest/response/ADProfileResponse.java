/* Part of the survey SDK's stand-in: the publisher's customization of the support form. */
package com.adscendmedia.sdk.rest.response;

public class ADProfileResponse {

    public static class Customization {
        public String general_button_support_email_send_static;
        public String general_button_support_email_send_on_press;
    }
}
