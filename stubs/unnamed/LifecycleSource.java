package unnamed;

/** Something with a lifecycle whose events are forwarded. */
interface LifecycleSource {
}
