/*
 * Three animal symbols, each carrying the drawable resource ID of its image in mLayoutResId.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum ScratchCardAnimals1 {

    Koala(R.drawable.s_animal_koala),
    Kangaroo(R.drawable.s_animal_kangaroo),
    Penguin(R.drawable.s_animal_penguin);

    public int mLayoutResId;

    ScratchCardAnimals1(int _layoutResId)
    {
        mLayoutResId = _layoutResId;
    }
}
