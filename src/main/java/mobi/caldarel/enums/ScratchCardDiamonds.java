/*
 * Three diamond colour symbols, each carrying the drawable resource ID of its image in
 * mLayoutResId.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum ScratchCardDiamonds {
    Yellow(R.drawable.s_diamond_yellow),
    Pink(R.drawable.s_diamond_pink),
    Blue(R.drawable.s_diamond_blue);

    public int mLayoutResId;

    ScratchCardDiamonds(int _layoutResId) {
        mLayoutResId = _layoutResId;
    }
}
