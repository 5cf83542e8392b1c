/* Stand-in for the elrilor ad SDK: query parameter names. */
package com.elrilor.view.plugplay.networking.parameters;

public final class OxQueryArg {
    public static final String MISC_OPENRTB = "openrtb";
}
