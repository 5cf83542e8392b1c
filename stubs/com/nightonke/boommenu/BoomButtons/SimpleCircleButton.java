/* Stand-in for the boom menu library's circle button: its builder under the short names the app calls. */
package com.nightonke.boommenu.BoomButtons;

import unnamed.BoomButtonClickListener;

public class SimpleCircleButton {

    public static class Builder {
        public int normalColorRes;
        public int imageRes;
        public BoomButtonClickListener listener;

        /** The button's colour resource. */
        public Builder c(int colorRes) {
            normalColorRes = colorRes;
            return this;
        }

        /** The button's image resource. */
        public Builder b(int drawableRes) {
            imageRes = drawableRes;
            return this;
        }

        /** The click listener. */
        public Builder a(BoomButtonClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
