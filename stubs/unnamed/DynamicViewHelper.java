/* Part of the belbelix ad SDK's stand-in: applies the properties of a JSON-described view (id alias, text, colours, size, padding, orientation, visibility; layout size, weight, margin and RelativeLayout placement by alias) and binds a holder's fields to the views by alias. */
package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.nativead.json2view.b;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

final class DynamicViewHelper {

    private DynamicViewHelper() {
    }

    static ViewGroup.LayoutParams createLayoutParams(ViewGroup parent) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(wrap, wrap);
        }
        if (parent instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(wrap, wrap);
        }
        return new ViewGroup.MarginLayoutParams(wrap, wrap);
    }

    /** Applies the view's own properties; gives its alias (the "id" property), or null. */
    static String applyProperties(View view, List<b> properties) {
        String alias = null;
        for (b property : properties) {
            String value = property.value;
            switch (property.isLayout() ? "" : property.name) {
                case "id":
                    alias = value;
                    break;
                case "text":
                    ((TextView) view).setText(value);
                    break;
                case "textColor":
                    ((TextView) view).setTextColor(Color.parseColor(value));
                    break;
                case "textSize":
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(value));
                    break;
                case "background":
                    view.setBackgroundColor(Color.parseColor(value));
                    break;
                case "padding":
                    int padding = dimension(view, value);
                    view.setPadding(padding, padding, padding, padding);
                    break;
                case "orientation":
                    ((LinearLayout) view).setOrientation("vertical".equals(value) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                    break;
                case "visibility":
                    view.setVisibility("gone".equals(value) ? View.GONE : "invisible".equals(value) ? View.INVISIBLE : View.VISIBLE);
                    break;
                default:
            }
        }
        return alias;
    }

    /** Applies the layout_ properties against the parent the view now sits in; aliases name siblings. */
    static void applyLayoutProperties(View view, List<b> properties, HashMap<String, Integer> aliasIds, ViewGroup parent) {
        if (properties == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams() == null ? createLayoutParams(parent) : view.getLayoutParams();
        for (b property : properties) {
            String value = property.value;
            switch (property.name) {
                case "layout_width":
                    params.width = size(view, value);
                    break;
                case "layout_height":
                    params.height = size(view, value);
                    break;
                case "layout_weight":
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).weight = Float.parseFloat(value);
                    }
                    break;
                case "layout_margin":
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        int margin = dimension(view, value);
                        ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
                    }
                    break;
                case "layout_below":
                    rule(params, RelativeLayout.BELOW, aliasIds.get(value));
                    break;
                case "layout_above":
                    rule(params, RelativeLayout.ABOVE, aliasIds.get(value));
                    break;
                case "layout_toRightOf":
                    rule(params, RelativeLayout.RIGHT_OF, aliasIds.get(value));
                    break;
                case "layout_toLeftOf":
                    rule(params, RelativeLayout.LEFT_OF, aliasIds.get(value));
                    break;
                default:
            }
        }
        view.setLayoutParams(params);
    }

    private static void rule(ViewGroup.LayoutParams params, int verb, Integer anchor) {
        if (params instanceof RelativeLayout.LayoutParams && anchor != null) {
            ((RelativeLayout.LayoutParams) params).addRule(verb, anchor);
        }
    }

    private static int size(View view, String value) {
        return "match_parent".equals(value) ? ViewGroup.LayoutParams.MATCH_PARENT
                : "wrap_content".equals(value) ? ViewGroup.LayoutParams.WRAP_CONTENT : dimension(view, value);
    }

    /** "12dp", "12sp" or "12px"/"12". */
    private static int dimension(View view, String value) {
        int unit = value.endsWith("dp") ? TypedValue.COMPLEX_UNIT_DIP : value.endsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
        return (int) TypedValue.applyDimension(unit, Float.parseFloat(value.replaceAll("[a-z]+$", "")),
                view.getResources().getDisplayMetrics());
    }

    /** Sets each field of the holder named like an alias to the view of that alias. */
    static void bindHolder(Object holder, View root, HashMap<String, Integer> aliasIds) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            Integer id = aliasIds.get(field.getName());
            if (id != null) {
                try {
                    field.setAccessible(true);
                    field.set(holder, root.findViewById(id));
                } catch (IllegalAccessException e) {
                    Logger.error("Cannot bind " + field.getName(), e);
                }
            }
        }
    }
}
