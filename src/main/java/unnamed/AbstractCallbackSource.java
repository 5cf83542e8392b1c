/*
 * Abstract ad source whose adapter callbacks default to null unless a subclass overrides them.
 */
package unnamed;

import java.util.Set;

abstract class AbstractCallbackSource extends BaseAdSource {
    @Deprecated
    abstract Set<Class<?>> getSupportedClasses();

    AdCallbackProvider.AdCallbacks getAdapterCallbacks() {
        return null;
    }
}
