/*
 * Shows a flow inside a web container activity and reacts when that activity closes. trigger
 * builds the flow and navbar URLs through the URL builder and starts the activity chosen by
 * createIntent. preload instead posts a WebViewLoader to the main thread, which builds a view and
 * stores it in the shared webViews table by vic. Construction registers a WebFlowCloseWatcher with
 * the scheduler's lifecycle. The watcher's destroy handler may call createSelectedFlow to queue a
 * selector flow with the same manager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.container.ContainerConfig;
import com.obrorio.android.container.ScreenConfig;
import com.obrorio.android.views.webcontainer.WebContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerView;

import java.util.Hashtable;

public class WebFlow extends Flow {
    /**
     * Static, so a view preloaded by any WebFlow can be fetched by vic through getWebView. A
     * repeated vic overwrites the earlier view.
     */
    static Hashtable webViews = new Hashtable();

    Logger2 logger = Logger2.getInstance().forOwner(this);
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Context context;
    ScreenConfig config;
    private UrlBuilder flowConfig;
    private FlowFactory factory;
    private FlowManager manager;
    Event event;
    private ExternalDelegate.ActivityListener lifecycleCallback;

    public WebFlow(Context context, ScreenConfig config, UrlBuilder urlBuilder, FlowManager manager, FlowFactory factory, Event event) {
        this.context = context;
        this.config = config;
        this.flowConfig = urlBuilder;
        this.manager = manager;
        this.factory = factory;
        this.event = event;

        this.logger.log("create webflow " + toString());
        this.lifecycleCallback = new WebFlowCloseWatcher(this, manager);

        // The manager is cast to FlowScheduler here, in retire and in the close watcher, so any
        // non-null manager must be a FlowScheduler.
        if (manager != null)
            ((FlowScheduler) manager).getLifecycle().addListener(this.lifecycleCallback);
    }

    public static WebContainerView getWebView(String vic) {
        return (WebContainerView) webViews.get(vic);
    }

    protected final void trigger() {
        Dispatcher.getInstance().checkThread();
        this.logger.log("trigger");

        String url = this.flowConfig.buildUrl(this.config.getFlowUrls());
        String nav_bar_url = this.flowConfig.buildUrl(this.config.getNavbarUrls());
        String vic = this.config.getVic();

        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, which
        // Android otherwise refuses.
        Intent intent = createIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("nav_bar_url", nav_bar_url);

        intent.putExtra("vic", vic);
        // Only an allowed_orientations label that Orientation.fromLabel recognizes is forwarded,
        // as that Orientation's own label.
        ScreenConfig.Orientation orientation = ScreenConfig.Orientation.fromLabel(this.config.store.child("container_config", "{}").getString("allowed_orientations", null));
        if (orientation != null) {
            intent.putExtra("allowed_orientation", orientation.getLabel());
        }
        // A selector_flows key inside container_config marks a selector flow, and the configured
        // orientation is then passed as the container_config extra.
        if (this.config.store.child("container_config", "{}").has("selector_flows")) {
            this.logger.log("container_config exists, and we are in selector flow");
            intent.putExtra("container_config", this.config.getOrientation());
        }

        this.logger.log("url: " + url);
        this.logger.log("nav_bar_url: " + nav_bar_url);
        this.logger.log("vic: " + vic);

        this.context.startActivity(intent);
    }

    /**
     * Builds the same URLs and vic as trigger but posts the view creation to the main looper.
     * needShowActivityIndicator becomes WebViewLoader's isPreload flag, which picks the
     * WebContainerView constructor.
     */
    public final void preload(boolean needShowActivityIndicator) {
        String url = this.flowConfig.buildUrl(this.config.getFlowUrls());
        String nav_bar_url = this.flowConfig.buildUrl(this.config.getNavbarUrls());
        String vic = this.config.getVic();
        String orientation = this.config.getOrientation();

        this.logger.log("preLoad " + this.event.getId() + " " + toString());
        this.mainHandler.post(new WebViewLoader(this, needShowActivityIndicator, vic, orientation, url, nav_bar_url));
    }

    /**
     * Reads container_config.selector_flows.<vic> and builds its config and flow through the
     * factory. It hands the result to addSelectorFlow, which marks the scheduler Unavailable and
     * runs the queue.
     */
    public final void createSelectedFlow(String vic) {
        Dispatcher.getInstance().checkThread();
        this.logger.log("addSelectedFlow: " + vic);

        Dispatcher.getInstance().checkThread();
        this.logger.log("createSelectedFlow: " + vic);
        ConfigJson config;
        Flow selectedFlow;
        if (this.config == null) {
            this.logger.log("no config");
            selectedFlow = null;
        } else {
            config = this.config.store.child("container_config", "{}").child("selector_flows", "{}").child(vic, "{}");
            ContainerConfig cc = FlowFactory.createConfig(config);
            selectedFlow = this.factory.createFlow(cc, this.manager, this.event);
        }

        this.manager.addSelectorFlow(selectedFlow);
    }

    /**
     * The close watcher also removes itself after its first destroy callback, so retire matters
     * when the flow is discarded before that happens.
     */
    public final void retire() {
        if (this.lifecycleCallback != null && this.manager != null) {
            this.logger.log("retire " + toString());
            ((FlowScheduler) this.manager).getLifecycle().removeListener(this.lifecycleCallback);
        }
    }

    /**
     * PopupWebFlow overrides this to target the popup activity.
     */
    protected Intent createIntent() {
        return new Intent(this.context, WebContainerActivity.class);
    }
}
