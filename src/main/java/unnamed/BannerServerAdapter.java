/*
 * Mediation adapter for server-delivered banners: when asked for its inner adapter, it builds an
 * MraidBannerAdapter from the HTML and callback URLs carried by the ShowAdCommand, rendering into
 * the container given at construction. The activity and container are kept only for that
 * construction, and impression reporting is forwarded to the built adapter.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationListener;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.network.GetAdLoadable;

public class BannerServerAdapter extends ServerAdMediationAdapter implements BannerMediationAdapter {

    private final Activity activity;
    private final ViewGroup container;

    public BannerServerAdapter(Activity activity,
                               ViewGroup container,
                               GetServerAdCommand mediationCommand,
                               GetAdLoadable getAdCallback,
                               BannerMediationListener mediationListener) {
        super(activity, mediationCommand, getAdCallback, mediationListener);
        this.activity = activity;
        this.container = container;
    }

    @Override
    protected MediationAdapter initBelbelixAdapter(ShowAdCommand showAdCommand) throws InvalidConfigurationException {
        return createAdapter(showAdCommand);
    }

    /**
     * Does nothing while adapter is null; the cast relies on adapter having come from
     * createAdapter.
     */
    @Override
    public void registerImpression() {
        if (adapter != null) {
            ((MraidBannerAdapter)adapter).registerImpression();
        }
    }

    protected MraidBannerAdapter createAdapter(ShowAdCommand showAdCommand) throws InvalidConfigurationException {
        return new MraidBannerAdapter(activity,
                container,
                showAdCommand.getHtml(),
                showAdCommand.getCallbacks(),
                (BannerMediationListener) mediationListener);
    }
}
