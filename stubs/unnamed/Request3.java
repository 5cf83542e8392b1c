package unnamed;

/** Stand-in (obrorio SDK): a queued request as DispatchTask hands it on. */
abstract class Request3 {
    abstract void enqueue(DispatchCallback callback);
}
