package unnamed;

/** Stand-in (obrorio SDK): the flat code's name for the {@link Clock} helpers. */
public abstract class ConfigReader extends Clock {
}
