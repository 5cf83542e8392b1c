/*
 * Three lollipop colour symbols, each carrying the drawable resource ID of its image in
 * mLayoutResId.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum ScratchCardLollipops {
    Green(R.drawable.s_lollipop_green),
    Purple(R.drawable.s_lollipop_purple),
    Red(R.drawable.s_lollipop_red);

    public int mLayoutResId;

    ScratchCardLollipops(int _layoutResId)
    {
        mLayoutResId = _layoutResId;
    }
}
