/* Part of the belbelix ad SDK's stand-in: the log levels, low to high. */
package com.belbelix.sdk.logger;

public enum b {
    DEBUG, INFO, WARN, ERROR
}
