/* Part of the survey SDK's stand-in: a survey offered to the user. */
package com.adscendmedia.sdk.rest.model;

public class Survey {
    public String name;
    public int minutes;
    public String currency;
    public String clickURL;
}
