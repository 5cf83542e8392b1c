/* Part of the belbelix ad SDK's stand-in: a mediation command that cannot be served. */
package com.belbelix.sdk.mediation;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
