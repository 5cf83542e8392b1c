package unnamed;

/** Stand-in (obrorio SDK): the callback DispatchTask carries. */
interface Callback {
}
