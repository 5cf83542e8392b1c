/*
 * Turns container configs into runnable flows. createConfig reads a store's container type and
 * wraps the same store in the matching config subclass. createFlow switches on that type again and
 * builds the matching Flow, passing along the factory's context, URL builder and video requester.
 * The casts in createFlow rely on the config having come from createConfig: FULLSCREEN must be a
 * ScreenConfig, POPUP a PopupFlowConfig and VIDEO a VideoFlowConfig.
 */
package unnamed;

import android.content.Context;

import com.obrorio.android.container.ContainerConfig;
import com.obrorio.android.container.ScreenConfig;

public final class FlowFactory {
    private AdColonyService adColonyBridge;

    private HyprMxService hyprMxBridge;

    private Context context;
    private UrlBuilder flowConfig;
    private ServerRequester videoPlayer;

    public FlowFactory(Context context, UrlBuilder flowConfig, ServerRequester videoPlayer) {
        this.context = context;
        this.flowConfig = flowConfig;
        this.videoPlayer = videoPlayer;
    }

    public static ContainerConfig createConfig(ConfigJson store) {
        ContainerConfig result = null;
        ContainerConfig config = new ContainerConfig(store);
        // A store with no container type, or with a type not handled below, yields null.
        if (config.getContainer() != null) {
            switch (config.getContainer()) {
                case FULLSCREEN:
                    result = new ScreenConfig(store);
                    break;
                case POPUP:
                    result = new PopupFlowConfig(store);
                    break;
                case VIDEO:
                    result = new VideoFlowConfig(store);
                    break;
                case ADCOLONY:
                case HYPRMX:
                    result = new ContainerConfig(store);
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * Returns null for an ad-service type whose service has not been set through its setter, and
     * for unhandled types. The config and its container type must be non-null, since switching on
     * a null enum throws NullPointerException.
     */
    public final Flow createFlow(ContainerConfig config, FlowManager flowManager, Event event) {
        Flow flow = null;
        switch (config.getContainer()) {
            case FULLSCREEN:
                // The web flow gets this factory so it can later build selector flows through
                // createFlow.
                flow = new WebFlow(context, (ScreenConfig) config, flowConfig, flowManager, this, event);
                break;
            case POPUP:
                flow = new PopupWebFlow(context, (PopupFlowConfig) config, flowConfig, flowManager, this, event);
                break;
            case VIDEO:
                flow = new VideoFlow(videoPlayer, (VideoFlowConfig) config);
                break;
            case ADCOLONY:
                if (adColonyBridge != null)
                    flow = new AdColonyFlow(config, adColonyBridge);
                break;
            case HYPRMX:
                if (hyprMxBridge != null)
                    flow = new HyprMxFlow(config, hyprMxBridge);
            default:
                break;
        }
        return flow;
    }

    public final void setAdColonyBridge(AdColonyService adColonyBridge) {
        this.adColonyBridge = adColonyBridge;
    }

    public final void setHyprMxBridge(HyprMxService hyprMxBridge) {
        this.hyprMxBridge = hyprMxBridge;
    }
}
