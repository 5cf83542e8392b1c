/*
 * Serves one pager page per TutorialPagerEnum constant, in declaration order. Each position's
 * constant gives the layout inflated for that page and the string resource used as its title.
 * Pages are added to the container when created and removed when destroyed, and the page view
 * itself serves as the key object.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.caldarel.enums.TutorialPagerEnum;

/**
 * The tutorial pages of TutorialPagerEnum, titled with their bullet strings.
 */
public class TutorialPagerAdapter extends PagerAdapter {

    private final Context context;

    public TutorialPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attachToRoot false returns the page itself. The page is then added by
        // hand and returned as the key that isViewFromObject compares.
        View page = LayoutInflater.from(context).inflate(TutorialPagerEnum.values()[position].getLayoutResId(), container, false);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return TutorialPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TutorialPagerEnum.values()[position].getTitleResId());
    }
}
