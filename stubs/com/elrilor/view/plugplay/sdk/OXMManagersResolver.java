/* Stand-in for the elrilor ad SDK: the SDK's device managers; here there is nothing to prepare. */
package com.elrilor.view.plugplay.sdk;

import android.content.Context;

public final class OXMManagersResolver {
    private static final OXMManagersResolver INSTANCE = new OXMManagersResolver();

    public static OXMManagersResolver getInstance() {
        return INSTANCE;
    }

    public void prepare(Context context) {
    }
}
