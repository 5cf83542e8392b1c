/* Part of the belbelix ad SDK's stand-in: the video adapter of a server-side command. */
package com.belbelix.sdk.video.adapters;

import android.app.Activity;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.video.mediation.VideoMediationAdapter;
import com.belbelix.sdk.video.mediation.VideoMediationListener;

import unnamed.VideoAdAdapter;

public class ServerAdVideoMediationAdapter extends ServerAdMediationAdapter implements VideoMediationAdapter {

    private final boolean closeButtonEnabled;

    public ServerAdVideoMediationAdapter(Activity activity, GetServerAdCommand command, boolean closeButtonEnabled,
                                         GetAdLoadable loadable, VideoMediationListener listener) {
        super(activity, command, loadable, listener);
        this.closeButtonEnabled = closeButtonEnabled;
    }

    @Override
    protected MediationAdapter initBelbelixAdapter(ShowAdCommand command) throws InvalidConfigurationException {
        return new VideoAdAdapter(context, command.getVast(), closeButtonEnabled, (VideoMediationListener) mediationListener, command.getCallbacks());
    }

    @Override
    public void showAd() {
        if (adapter != null) {
            ((VideoMediationAdapter) adapter).showAd();
        }
    }
}
