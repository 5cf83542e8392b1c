/*
 * Three car colour symbols, each holding its image's drawable resource ID in mLayoutResId.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum ScratchCardCars {

    Orange(R.drawable.s_car_orange),
    Red(R.drawable.s_car_red),
    Black(R.drawable.s_car_black);

    public int mLayoutResId;

    ScratchCardCars(int _layoutResId)
    {
        mLayoutResId = _layoutResId;
    }
}
