/* Part of the belbelix ad SDK's stand-in: the mediation log. */
package com.belbelix.sdk.mediation;

import com.belbelix.sdk.logger.Logger;

public class MediationLogger {

    public static final MediationLogger LOGGER = new MediationLogger();

    public void error(String message) {
        Logger.error("[mediation] " + message);
    }

    public void error(String message, Throwable throwable) {
        Logger.error("[mediation] " + message, throwable);
    }
}
