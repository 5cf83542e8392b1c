/*
 * Stand-in for the elrilor ad SDK: loads an ad view's ad: an ad unit from the ad server of its domain (the
 * first creative of its chain), a VAST document, or the host's own HTML; makes the creative and
 * hands it to the view; then loads the next one after the unit's refresh delay, up to its maximum.
 */
package com.elrilor.view.plugplay.views;

import android.content.Context;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import com.elrilor.view.plugplay.errors.AdException;
import com.elrilor.view.plugplay.models.AbstractCreative;
import com.elrilor.view.plugplay.models.AdConfiguration;
import com.elrilor.view.plugplay.models.CreativeModel;
import com.elrilor.view.plugplay.networking.BaseNetworkTask;
import com.elrilor.view.plugplay.networking.parameters.ParameterBuilder;
import com.elrilor.view.plugplay.networking.parameters.UserParameters;
import com.elrilor.view.plugplay.networking.urlBuilder.URLBuilder;
import com.elrilor.view.plugplay.networking.urlBuilder.URLPathBuilder;
import com.elrilor.view.plugplay.parser.AdUnit;
import com.elrilor.view.plugplay.parser.ChainItem;
import com.elrilor.view.plugplay.sdk.OXSettings;
import com.elrilor.view.plugplay.video.VideoCreativeModel;
import com.elrilor.view.plugplay.views.webview.OpenXWebViewBase;
import com.elrilor.view.plugplay.views.webview.WebViewBase;

public class AdViewManager {
    public static class AdLoadManager {
        public AdConfiguration adConfiguration = new AdConfiguration();
    }

    public String auid, vastUrl, domain, htmlToLoad;
    public AdConfiguration.AdUnitIdentifierType adUnitIdentifierType;
    public boolean autoDisplayOnLoad = true;
    public UserParameters userParameters;
    public final AdLoadManager adLoadManager = new AdLoadManager();
    private final Context context;
    private final AdViewManagerListener listener;
    private AbstractCreative creative;
    private int visibility;
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private final Runnable refresh = this::load;
    private int refreshes;

    public AdViewManager(Context context, AdViewManagerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private URLBuilder urls(final String path) {
        ArrayList<ParameterBuilder> builders = new ArrayList<>();
        builders.add(new ParameterBuilder() {
            @Override
            public void appendBuilderParameters(AdRequestInput input) {
                if (userParameters != null) input.queryArgs.putAll(userParameters.values);
            }
        });
        return new URLBuilder(new URLPathBuilder() {
            @Override
            public String buildURLPath(String domain) {
                return path != null ? path : "http://" + domain + "/ma/1.0/arj";
            }
        }, builders);
    }

    public void load() {
        if (htmlToLoad != null) {
            ChainItem item = new ChainItem("{\"type\":\"html\"}");
            item.html = htmlToLoad;
            loaded(item);
            return;
        }
        boolean vast = adUnitIdentifierType == AdConfiguration.AdUnitIdentifierType.VAST;
        String url = vast ? urls(vastUrl).buildVastUrlWithArgs(vastUrl).getFullUrl() : urls(null).buildURL(domain, auid).getFullUrl();
        BaseNetworkTask.GetUrlParams params = new BaseNetworkTask.GetUrlParams();
        params.url = url;
        params.requestType = "GET";
        params.userAgent = OXSettings.userAgent;
        params.name = vast ? "vast" : "adrequest";
        new BaseNetworkTask((body, error) -> {
            try {
                if (body == null) throw error;
                if (vast) {
                    loaded(parseVast(body));
                } else {
                    AdUnit unit = new AdUnit(body);
                    if (unit.chainItems == null || unit.chainItems.isEmpty()) throw new Exception(unit.getParseErrorMsg());
                    if (unit.getRefreshInterval() > 0) {
                        adLoadManager.adConfiguration.autoRefreshDelay = unit.getRefreshInterval();
                        adLoadManager.adConfiguration.autoRefreshMax = unit.getRefreshMax();
                    }
                    loaded(unit.chainItems.get(0));
                }
            } catch (Exception ex) {
                listener.failedToLoad(new AdException("Server error", String.valueOf(ex.getMessage())));
            }
        }).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** The media file and the tracking URLs of a VAST inline ad. */
    private static ChainItem parseVast(String xml) throws Exception {
        ChainItem item = new ChainItem("{\"type\":\"video\"}");
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            String tag = parser.getName(), kind = parser.getAttributeValue(null, "event");
            if (tag.equals("MediaFile")) item.mediaUrl = parser.nextText().trim();
            else if (tag.equals("Impression")) item.tracking.put("impression", parser.nextText().trim());
            else if (tag.equals("Tracking") && kind != null) item.tracking.put("AD_" + kind.toUpperCase(java.util.Locale.US), parser.nextText().trim());
        }
        if (item.mediaUrl == null) throw new Exception("VAST without a media file");
        return item;
    }

    private void loaded(ChainItem item) {
        CreativeModel model = "video".equals(item.type) ? new VideoCreativeModel() : new CreativeModel();
        model.transactionState = item.transaction;
        model.trackingUrls.putAll(item.tracking);
        final AbstractCreative made = new AbstractCreative(model, null);
        if (model instanceof VideoCreativeModel) {
            ((VideoCreativeModel) model).mediaUrl = item.mediaUrl;
        } else {
            OpenXWebViewBase frame = new OpenXWebViewBase(context);
            new WebViewBase(frame, item.html, new WebViewBase.Events() {
                @Override
                public void clicked(String url) {
                    made.model.track("click");
                    listener.creativeWasClicked(made, url);
                }

                @Override
                public void stateChanged(String state) {
                    if (state.equals("expanded")) listener.creativeDidExpand(made);
                    else listener.creativeDidCollapse(made);
                }
            });
            made.view = frame;
        }
        creative = made;
        listener.adLoaded(made);
        if (autoDisplayOnLoad) show();
        // the next ad after the delay, as many times as the maximum allows
        AdConfiguration config = adLoadManager.adConfiguration;
        if (config.autoRefreshDelay > 0 && refreshes < config.autoRefreshMax) {
            refreshes++;
            handler.postDelayed(refresh, config.autoRefreshDelay);
        }
    }

    public void show() {
        if (creative != null) listener.creativeReadyForImmediateDisplay(creative);
    }

    public void hide(AbstractCreative shown) {
        listener.removeCreativeFromDisplay(shown);
    }

    public void destroy() {
        creative = null;
        handler.removeCallbacks(refresh);
    }

    public void setAdVisibility(int visibility) {
        this.visibility = visibility;
    }
}
