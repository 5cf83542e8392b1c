/* Part of the belbelix ad SDK's stand-in: the assets of a native ad that the host app renders. */
package com.belbelix.sdk.nativeassets.model;

public interface NativeAssets {
}
