/* Stand-in for the elrilor ad SDK: what an AdView tells its host. */
package com.elrilor.view.plugplay.listeners;

import com.elrilor.view.plugplay.errors.AdException;
import com.elrilor.view.plugplay.models.AdDetails;
import com.elrilor.view.plugplay.views.AdView;

public interface AdEventsListener {
    void adDidLoad(AdView view, AdDetails details);

    void adDidDisplay(AdView view);

    void adDidFailToLoad(AdView view, AdException error);

    void adDidComplete(AdView view);

    void adWasClicked(AdView view);

    void adInterstitialDidClose(AdView view);

    void adClickThroughDidClose(AdView view);

    void adDidExpand(AdView view);

    void adDidCollapse(AdView view);
}
