/* Part of the belbelix ad SDK's stand-in: finds the Application of a context. */
package com.belbelix.sdk.utils;

import android.app.Application;
import android.content.Context;

public class ApplicationUtils {

    public static Application obtainFrom(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }
}
