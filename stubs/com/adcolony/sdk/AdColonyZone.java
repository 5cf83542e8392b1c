/* Stand-in for the AdColony SDK (an ad service, not rebuilt): an ad zone. */
package com.adcolony.sdk;

public class AdColonyZone {
}
