package unnamed;

/**
 * A text value that may wrap another: it reads its own value once one is set, else the value of
 * the node it wraps.
 */
class ValueNode {
    private final ValueNode wrapped;
    private String value;

    ValueNode(ValueNode wrapped) {
        this.wrapped = wrapped;
    }

    public String getValue() {
        return value != null ? value : wrapped != null ? wrapped.getValue() : "";
    }

    protected void setValue(String value) {
        this.value = value;
    }
}
