/*
 * A second set of three animal symbols, each carrying its image's drawable resource ID in
 * mLayoutResId.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum ScratchCardAnimals2 {

    Lion(R.drawable.s_anim2_lion),
    Flamingo(R.drawable.s_anim2_flamingo),
    Zebra(R.drawable.s_anim2_zebra);

    public int mLayoutResId;

    ScratchCardAnimals2(int _layoutResId)
    {
        mLayoutResId = _layoutResId;
    }
}
