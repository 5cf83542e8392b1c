/* Part of the belbelix ad SDK's stand-in: the status of an ad server answer. */
package com.belbelix.sdk.mediation;

public enum ResponseStatus {
    OK, EMPTY, ERROR;

    /** The status named by the text, or null for an unknown one. */
    public static ResponseStatus parse(String text) {
        for (ResponseStatus status : values()) {
            if (status.name().equalsIgnoreCase(text)) {
                return status;
            }
        }
        return null;
    }
}
