package unnamed;

/** Stand-in (obrorio SDK): what a queued request reports to when it is done. */
final class DispatchCallback {
    final DispatchTask task;

    DispatchCallback(DispatchTask task) {
        this.task = task;
    }
}
