/* Part of the belbelix ad SDK's stand-in: a pool of ads that follow their activity's lifecycle. */
package com.belbelix.sdk.base;

public abstract class LifecycleAdSource<T extends Ad> extends AdSource<T> {
}
