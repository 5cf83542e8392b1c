/*
 * Stand-in for the boom menu library's button: a round button that opens a row of circle buttons
 * (each described by its image's name for reading) and calls the tapped one's listener.
 */
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

public class BoomMenuButton extends LinearLayout {

    private final ImageButton trigger;
    private final LinearLayout buttons;
    private PiecePlaceEnum piecePlace = PiecePlaceEnum.DOT_9_1;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        buttons = new LinearLayout(context);
        scroll.addView(buttons);
        scroll.setVisibility(GONE);
        trigger = new ImageButton(context);
        trigger.setContentDescription("Quick launch");
        trigger.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View panel = (View) buttons.getParent();
                panel.setVisibility(panel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(scroll);
        addView(trigger, new LayoutParams(96, 96));
    }

    /**
     * Ignores its argument; in the boom menu library this picks the kind of boom button, while
     * here every added button is a plain circle.
     */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setNormalColor(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        trigger.setBackground(circle);
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlace) {
        this.piecePlace = piecePlace;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlace;
    }

    /**
     * Ignores its argument, unlike the library, where it sets how the boom buttons are placed.
     */
    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlace) {
    }

    public void setCacheOptimization(boolean cache) {
    }

    /** Adds a button. */
    public void addBuilder(final SimpleCircleButton.Builder builder) {
        final int index = buttons.getChildCount();
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(builder.imageRes);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getResources().getColor(builder.normalColorRes));
        button.setBackground(circle);
        button.setContentDescription(getResources().getResourceEntryName(builder.imageRes));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View) buttons.getParent()).setVisibility(GONE);
                builder.listener.onClick(index);
            }
        });
        buttons.addView(button, new LayoutParams(96, 96));
    }
}
