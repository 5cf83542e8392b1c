/*
 * Three fruit symbols, each holding the drawable resource ID of its image in mLayoutResId.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum ScratchCardFruit1 {

    Apple(R.drawable.s_apple),
    Orange(R.drawable.s_orange),
    Pair(R.drawable.s_pear);

    public int mLayoutResId;

    ScratchCardFruit1(int _layoutResId)
    {
        mLayoutResId = _layoutResId;
    }
}
