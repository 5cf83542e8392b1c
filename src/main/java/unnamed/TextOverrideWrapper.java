/*
 * Wraps another ValueNode through the superclass constructor, with value access left to ValueNode
 * unchanged and setValue kept protected.
 */
package unnamed;

public class TextOverrideWrapper extends ValueNode {
    private String text = "";

    public TextOverrideWrapper(ValueNode valueNode) {
        super(valueNode);
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    protected void setValue(String str) {
        super.setValue(str);
    }
}
