/* Stand-in for the elrilor ad SDK: what the ad manager tells its ad view. */
package com.elrilor.view.plugplay.views;

import com.elrilor.view.plugplay.errors.AdException;
import com.elrilor.view.plugplay.models.AbstractCreative;

public interface AdViewManagerListener {
    void adLoaded(AbstractCreative creative);

    void creativeReadyForImmediateDisplay(AbstractCreative creative);

    void failedToLoad(AdException error);

    void removeCreativeFromDisplay(AbstractCreative creative);

    void adCompleted();

    void creativeWasClicked(AbstractCreative creative, String url);

    void creativeInterstitialDidClose(AbstractCreative creative);

    void creativeClickthroughDidClose(AbstractCreative creative);

    void creativeDidExpand(AbstractCreative creative);

    void creativeDidCollapse(AbstractCreative creative);

    void replaceWithCreative(AbstractCreative creative);

    boolean isCurrentlyDisplayingACreative();
}
