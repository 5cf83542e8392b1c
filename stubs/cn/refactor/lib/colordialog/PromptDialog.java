/*
 * Stand-in for the colour prompt dialog library (cn.refactor.lib.colordialog), which no registry
 * serves: a dialog with a coloured band for its type, a title, a text and one button whose
 * listener it calls. Only the members the app calls.
 */
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog extends Dialog {

    public static final int DIALOG_TYPE_INFO = 0;
    public static final int DIALOG_TYPE_SUCCESS = 3;

    /** Band colours by type: info blue, help teal, error red, success green, warning orange. */
    private static final int[] TYPE_COLORS = {0xFF1E88E5, 0xFF00897B, 0xFFE53935, 0xFF43A047, 0xFFFB8C00};

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    private final View band;
    private final TextView title;
    private final TextView content;
    private final Button positive;

    public PromptDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        band = new View(context);
        layout.addView(band, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 24));
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        title.setPadding(32, 24, 32, 8);
        layout.addView(title);
        content = new TextView(context);
        content.setTextColor(Color.DKGRAY);
        content.setPadding(32, 8, 32, 8);
        layout.addView(content);
        positive = new Button(context);
        layout.addView(positive);
        setContentView(layout);
        setDialogType(DIALOG_TYPE_INFO);
    }

    public PromptDialog setDialogType(int type) {
        band.setBackgroundColor(TYPE_COLORS[type % TYPE_COLORS.length]);
        return this;
    }

    /**
     * Ignores its argument and plays no animation, unlike the library, whose dialog animates as it
     * shows while animation is enabled.
     */
    public PromptDialog setAnimationEnable(boolean enable) {
        return this;
    }

    public PromptDialog setTitleText(CharSequence text) {
        title.setText(text);
        return this;
    }

    public PromptDialog setTitleText(int resId) {
        return setTitleText(getContext().getString(resId));
    }

    public PromptDialog setContentText(CharSequence text) {
        content.setText(text);
        return this;
    }

    public PromptDialog setContentText(int resId) {
        return setContentText(getContext().getString(resId));
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        positive.setText(text);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }

    public PromptDialog setPositiveListener(int resId, OnPositiveListener listener) {
        return setPositiveListener(getContext().getString(resId), listener);
    }
}
