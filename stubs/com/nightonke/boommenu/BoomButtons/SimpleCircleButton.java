/* Stand-in for the boom menu library's circle button: its builder. */
package com.nightonke.boommenu.BoomButtons;

import unnamed.BoomButtonClickListener;

public class SimpleCircleButton {

    public static class Builder {
        public int normalColorRes;
        public int imageRes;
        public BoomButtonClickListener listener;

        /** The button's colour resource. */
        public Builder normalColorRes(int colorRes) {
            normalColorRes = colorRes;
            return this;
        }

        /** The button's image resource. */
        public Builder normalImageRes(int drawableRes) {
            imageRes = drawableRes;
            return this;
        }

        /** The click listener. */
        public Builder listener(BoomButtonClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
