package unnamed;

/** Stand-in (obrorio SDK): the merged config as JSON text, as the event script receives it. */
public final class Token {
    private final String value;

    public Token(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public Token copy() {
        return new Token(value);
    }
}
