/* Stand-in for the AdColony SDK (an ad service, not rebuilt), which the code reaches by reflection: an ad of a zone. */
package com.jirbo.adcolony;

public abstract class AdColonyAd {
}
