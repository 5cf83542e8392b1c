package unnamed;

/** Where an ad adapter's callbacks come from. */
interface AdCallbackProvider {
    interface AdCallbacks {
    }
}
