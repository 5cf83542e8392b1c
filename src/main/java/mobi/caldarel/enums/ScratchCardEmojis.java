/*
 * Three emoji symbols, each carrying the drawable resource ID of its image in mLayoutResId.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum ScratchCardEmojis {

    Smile(R.drawable.s_emoji_happy),
    Confused(R.drawable.s_emoji_confused),
    Pleased(R.drawable.s_emoji_pleased);

    public int mLayoutResId;

    ScratchCardEmojis(int _layoutResId)
    {
        mLayoutResId = _layoutResId;
    }
}
