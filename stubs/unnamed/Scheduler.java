package unnamed;

/** Stand-in (obrorio SDK): the flat code's name for the {@link Dispatcher} thread. */
public abstract class Scheduler extends Dispatcher {
}
