/*
 * A second set of three fruit symbols, each holding its image's drawable resource ID.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum ScratchCardFruit2 {

    Cherry(R.drawable.s_cherries),
    Banana(R.drawable.s_banana),
    Grape(R.drawable.s_grapes);

    public int mLayoutResId;

    ScratchCardFruit2(int _layoutResId)
    {
        mLayoutResId = _layoutResId;
    }
}
