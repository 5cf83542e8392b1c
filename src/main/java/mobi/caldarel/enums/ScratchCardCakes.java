/*
 * Three cake symbols, each carrying the drawable resource ID of its image in mLayoutResId.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum ScratchCardCakes {

    Chocolate(R.drawable.s_cake_chocolate),
    Green(R.drawable.s_cake_green),
    Rainbow(R.drawable.s_cake_rainbow);

    public int mLayoutResId;

    ScratchCardCakes(int _layoutResId)
    {
        mLayoutResId = _layoutResId;
    }
}
