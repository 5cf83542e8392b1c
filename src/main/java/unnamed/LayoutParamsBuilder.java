/*
 * Collects width, height, relative-layout rules and margins through chained setters, then turns
 * them into RelativeLayout.LayoutParams in build(). Rule sets and rule maps are created only when
 * the first rule is added.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LayoutParamsBuilder {
	private Set<Integer> rules;
    private Map<Integer, Integer> ruleValues;
    private Integer width;
    private Integer height;
    private Integer bottomMargin;
    private Integer rightMargin;
    private Integer leftMargin;
    private Integer topMargin;

    /**
     * Width and height are required, so build() throws IllegalArgumentException naming the one
     * that is missing. Margins stay at the platform defaults unless they were set.
     */
    public RelativeLayout.LayoutParams build() {
        if (width == null)
            throw new IllegalArgumentException("width");
        if (height == null)
            throw new IllegalArgumentException("height");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (rules != null && !rules.isEmpty()) {
            for (Integer rule : rules)
                params.addRule(rule);
        }
        if (ruleValues != null && !ruleValues.isEmpty()) {
            // Valued rules are applied in the hash map's iteration order, not in the order they
            // were added.
            for (Integer rule : ruleValues.keySet())
                params.addRule(rule, ruleValues.get(rule));
        }
        if (leftMargin != null)
            params.leftMargin = leftMargin;
        if (rightMargin != null)
            params.rightMargin = rightMargin;
        if (topMargin != null)
            params.topMargin = topMargin;
        if (bottomMargin != null)
            params.bottomMargin = bottomMargin;
        return params;
    }

    public LayoutParamsBuilder setWidth(Integer width) {
        this.width = width;
        return this;
    }

    /**
     * Adding a second value for the same rule replaces the first one, so only the last value
     * reaches the layout params.
     */
    @SuppressLint("UseSparseArrays")
    public LayoutParamsBuilder addRuleValue(Integer rule, int value) {
        if (ruleValues == null)
            ruleValues = new HashMap<>();
        ruleValues.put(rule, value);
        return this;
    }

    public LayoutParamsBuilder setHeight(Integer height) {
        this.height = height;
        return this;
    }

    /**
     * Adding the same rule twice has no further effect because the rules are kept in a set.
     */
    public LayoutParamsBuilder addRule(Integer rule) {
        if (rules == null)
            rules = new HashSet<>();
        rules.add(rule);
        return this;
    }
}
