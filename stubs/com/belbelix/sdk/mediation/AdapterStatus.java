/* Part of the belbelix ad SDK's stand-in: the outcome of a mediation adapter. */
package com.belbelix.sdk.mediation;

public enum AdapterStatus {
    OK, NO_FILL, ERROR
}
