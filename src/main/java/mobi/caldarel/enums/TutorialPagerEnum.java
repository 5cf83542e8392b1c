/*
 * Lists the four tutorial pages, pairing each page's bullet string resource with the layout
 * resource it inflates.
 */
package mobi.caldarel.enums;

import mobi.caldarel.R;

public enum TutorialPagerEnum {

    /**
     * Declaration order sets ordinal() and the order of values(), so reordering constants reorders
     * anything that iterates them.
     */
    RED (R.string.tutorial_page_1_bullet, R.layout.tutorial_page1),
    BLUE (R.string.tutorial_page_2_bullet, R.layout.tutorial_page2),
    PURPLE (R.string.tutorial_page_3_bullet, R.layout.tutorial_page3),
    ORANGE (R.string.tutorial_page_4_bullet, R.layout.tutorial_page4);

    private int titleResId;
    private int layoutResId;

    TutorialPagerEnum(int _titleResId, int _layoutResId){
        titleResId=_titleResId;
        layoutResId=_layoutResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
