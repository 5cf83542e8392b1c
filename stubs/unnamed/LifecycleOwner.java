package unnamed;

/** The lifecycle library's owner, under the name the flat package uses. */
interface LifecycleOwner extends android.arch.lifecycle.LifecycleOwner {
}
