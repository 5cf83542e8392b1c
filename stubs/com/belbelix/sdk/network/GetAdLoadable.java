/* Part of the belbelix ad SDK's stand-in: loads a getAd answer in the background. */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.ShowAdCommand;

import java.io.IOException;

public class GetAdLoadable implements Loader.Loadable {

    private final Context context;
    private final GetAdCall call;
    private volatile boolean canceled;
    private volatile ShowAdCommand command;

    public GetAdLoadable(Context context, GetAdCall call) {
        this.context = context;
        this.call = call;
    }

    /** The creative the ad server answered with, or null. */
    public ShowAdCommand getCommand() {
        return command;
    }

    @Override
    public void cancelLoad() {
        canceled = true;
    }

    @Override
    public boolean isLoadCanceled() {
        return canceled;
    }

    @Override
    public void load() throws IOException {
        command = call.execute(context).command;
    }
}
