/* Stand-in for the AdColony SDK (an ad service, not rebuilt), which the code reaches by reflection: a zone's ads coming and going. */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
