/*
 * Wraps another ValueNode through the superclass constructor, leaves value access to ValueNode
 * with setValue made public, and keeps a separate text string, empty until setText is called, that
 * getText returns.
 */
package unnamed;

public class TextWrapper extends ValueNode {
    private String text = "";

    public TextWrapper(ValueNode valueNode) {
        super(valueNode);
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(String str) {
        super.setValue(str);
    }

    protected String getText() {
        return this.text;
    }

    protected void setText(String str) {
        this.text = str;
    }
}
