/*
 * Hosts an ad inside a FrameLayout and acts as the public face of an AdViewManager, which does the
 * actual loading and showing. Settings arrive from XML attributes or constructor arguments and are
 * copied into the manager during init; after that, the public getters and setters read or write
 * the manager and its ad configuration directly. The manager reports back through
 * onAdViewManagerListener, which tracks the current creative, swaps its view into this layout and
 * forwards each event to every registered AdEventsListener on the UI thread when the context is an
 * Activity. A load requested before the SDK reports itself initialized is held in a flag and
 * replayed from the SDK init callback, and destroy tears down the manager, the current creative
 * and any interstitial video.
 */
package com.elrilor.view.plugplay.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.elrilor.view.plugplay.errors.AdException;
import com.elrilor.view.plugplay.interstitial.InterstitialManager;
import com.elrilor.view.plugplay.interstitial.InterstitialManagerDelegate;
import com.elrilor.view.plugplay.interstitial.InterstitialVideo;
import com.elrilor.view.plugplay.interstitial.InterstitialVideoProperties;
import com.elrilor.view.plugplay.listeners.AdEventsListener;
import com.elrilor.view.plugplay.models.AbstractCreative;
import com.elrilor.view.plugplay.models.AdConfiguration;
import com.elrilor.view.plugplay.models.AdDetails;
import com.elrilor.view.plugplay.models.CreativeModel;
import com.elrilor.view.plugplay.networking.parameters.UserParameters;
import com.elrilor.view.plugplay.sdk.OXMManagersResolver;
import com.elrilor.view.plugplay.sdk.OXSettings;
import com.elrilor.view.plugplay.sdk.deviceData.listeners.SDKInitListener;
import com.elrilor.view.plugplay.utils.helpers.Utils;
import com.elrilor.view.plugplay.utils.logger.OXLog;
import com.elrilor.view.plugplay.video.VideoAdEvent;
import com.elrilor.view.plugplay.video.VideoCreativeModel;
import com.elrilor.view.plugplay.views.webview.mraid.Views;

import java.util.ArrayList;

/**
 * Every constructor ends in init(), which builds the AdViewManager; almost every other method
 * reaches state through that manager, so an AdView whose init threw has no usable manager.
 */
public class AdView extends FrameLayout{

    /**
     * Log tag passed to OXLog for every failure and debug message in this class.
     */
    private static String TAG = AdView.class.getSimpleName();

    private AdViewManager adViewManager;
    /**
     * Set by the manager callbacks creativeReadyForImmediateDisplay and replaceWithCreative; it
     * stays null until one of them runs, which is what getCreativeModel, getCreativeView and
     * isCurrentlyDisplayingACreative test.
     */
    private AbstractCreative currentCreative;
    /**
     * Only the VAST constructor sets this; it is handed to the manager as-is.
     */
    private String vastUrl;
    private Context context;
    /**
     * Duplicates are allowed: a listener added twice gets each callback twice, because every
     * dispatch loops over the whole list.
     */
    private ArrayList<AdEventsListener> adEventListeners = new ArrayList<AdEventsListener>();
    private AdConfiguration.AdUnitIdentifierType adType;

    /**
     * Public reference to the display properties held by the InterstitialManager singleton, taken
     * once at the end of init.
     */
    public InterstitialManager.InterstitialDisplayPropertiesPublic interstitialProperties;
    /**
     * Kept so destroy can hide, cancel and detach the most recent video interstitial; each
     * showVideoAsInterstitial call replaces it.
     */
    private InterstitialVideo interstitialVideo;
    public String domain;
    private String adUnitId;
    /**
     * The four *String fields hold raw XML attribute text until setAdViewManagerValues parses them
     * into the manager's settings.
     */
    private String autoDisplayOnLoadString;
    private String autoRefreshDelayString;
    private String autoRefreshMaxString;
    private String flexAdSizeString;
    /**
     * Set when load() is called before the SDK is initialized, so the SDK init callback knows to
     * replay the load.
     */
    private boolean hasStartedLoading = false;

    /**
     * Last visibility pushed to the manager, seeded from getVisibility() in init and then driven
     * by window focus changes.
     */
    private int mScreenVisibility;

    /**
     * Layout-inflation constructor: attributes are read into fields before init(), so
     * setAdViewManagerValues can copy them into the manager.
     */
    public AdView(Context context, AttributeSet attrs) throws AdException {
        super(context, attrs);
        this.context = context;
        reflectAttrs(attrs);
        init();
    }

    /**
     * Only the ad type is set here; domain, adUnitId and vastUrl stay null when copied to the
     * manager.
     */
    public AdView(Context context, AdConfiguration.AdUnitIdentifierType htmlType) throws AdException {
        super(context);
        this.context = context;
        this.adType = htmlType;
        init();
    }

    /**
     * A VAST URL always implies the VAST ad type, so no type argument is taken.
     */
    public AdView(Context context, String vastUrl) throws AdException {
        super(context);
        this.context = context;
        this.vastUrl = vastUrl;
        this.adType = AdConfiguration.AdUnitIdentifierType.VAST;
        init();
    }

    public AdView(Context context, String domain, String auid, AdConfiguration.AdUnitIdentifierType adType) throws AdException {
        super(context);
        this.context = context;
        this.domain = domain;
        this.adUnitId = auid;
        this.adType = adType;
        init();
    }

    /**
     * Scans every attribute once. Each field takes the first attribute whose name matches, and
     * later duplicates are ignored because of the null checks; flexAdSizeString is instead re-read
     * for as long as Utils.isBlank reports it blank.
     */
    protected void reflectAttrs(AttributeSet attrs) {
        if (attrs != null) {
            int attrsCount = attrs.getAttributeCount();
            for (int i = 0; i < attrsCount; i++) {
                if (domain == null) {
                    domain = getAttributeValue(attrs, i, "domain");
                }
                if (adUnitId == null) {
                    adUnitId = getAttributeValue(attrs, i, "adUnitID");
                }
                if (adType == null) {
                    String type = getAttributeValue(attrs, i, "adType");
                    // Enum valueOf needs the exact constant name and throws
                    // IllegalArgumentException for any other text; an empty value leaves adType
                    // null.
                    if (!TextUtils.isEmpty(type)) adType = AdConfiguration.AdUnitIdentifierType.valueOf(type);
                }
                if (autoDisplayOnLoadString == null) {
                    autoDisplayOnLoadString = getAttributeValue(attrs, i, "autoDisplayOnLoad");
                }
                if (autoRefreshDelayString == null) {
                    autoRefreshDelayString = getAttributeValue(attrs, i, "autoRefreshDelay");
                }
                if (autoRefreshMaxString == null) {
                    autoRefreshMaxString = getAttributeValue(attrs, i, "autoRefreshMax");
                }
                if (Utils.isBlank(flexAdSizeString)){
                    flexAdSizeString = getAttributeValue(attrs, i, "flexAdSize");
                }
            }
        }
    }

    /**
     * Returns the value only when the attribute at this index has the wanted name, compared
     * ignoring case, so "ADUNITID" matches "adUnitID"; every other index gives null, which lets
     * reflectAttrs keep scanning.
     */
    protected String getAttributeValue(AttributeSet attrs, int index, String type) {
        String attribute = attrs.getAttributeName(index);
        if (attribute.equalsIgnoreCase(type)) {
            return attrs.getAttributeValue(index);
        }
        return null;
    }

    private void init() throws AdException {
        try {
            // Initial baseline for onWindowFocusChanged, which only forwards a visibility that
            // differs from this one.
            mScreenVisibility = getVisibility();
            OXSettings.initSDK(context, new SDKInitListener() {
                @Override
                public void onSDKInit() {
                    // Replays a load requested before initialization exactly once, then clears the
                    // flag so a later init callback will not load again.
                    if (hasStartedLoading) {
                        load();
                        hasStartedLoading = false;
                    }
                }
            });

            // The manager is built only after SDK init has been requested and the resolver
            // prepared; the whole sequence sits in one try, so any failure, including a
            // NumberFormatException from the refresh attributes, surfaces as an AdException
            // carrying the stack trace.
            OXMManagersResolver.getInstance().prepare(context);
            setAdViewManagerValues();
            interstitialProperties = InterstitialManager.getInstance().interstitialDisplayProperties;
        } catch (Exception e) {
            throw new AdException("Initialization failed", "AdView initialization failed: " + Log.getStackTraceString(e));
        }
    }

    private void setAdViewManagerValues() throws Exception {

        // onAdViewManagerListener is a field initializer, and field initializers run before the
        // constructor body, so it is already assigned when init reaches this line.
        adViewManager = new AdViewManager(context, onAdViewManagerListener);
        adViewManager.auid = this.adUnitId;
        adViewManager.vastUrl = this.vastUrl;
        adViewManager.domain = this.domain;
        adViewManager.adUnitIdentifierType = this.adType;

        // The private string overloads are used here, so an absent attribute still sets a default;
        // for example a missing autoDisplayOnLoad gives true.
        setAutoDisplayOnLoad(autoDisplayOnLoadString);
        setAutoRefreshDelay(autoRefreshDelayString);
        setAutoRefreshMax(autoRefreshMaxString);
        setFlexAdSize(flexAdSizeString);
    }

    /**
     * Sets the UserParameters used for targeting by this adView.
     *
     * @param userParameters
     */
    public void setUserParameters(UserParameters userParameters) {
        try {
            // If init never built the manager, the NullPointerException is caught and reported,
            // and the value is dropped.
            adViewManager.userParameters = userParameters;
        } catch (Exception e) {
        	OXLog.phoneHome(context, TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Returns the userParameters applied to this adView
     *
     * @return the UserParameters, or null on failure
     */
    public UserParameters getUserParameters() {
        UserParameters userParameters = null;
        try {
            // Stays null when the manager is missing, because the exception is caught and
            // reported.
            userParameters = adViewManager.userParameters;
        } catch (Exception e) {
        	OXLog.phoneHome(context, TAG, Log.getStackTraceString(e));
        }
        return userParameters;
    }

    /**
     * Add an adEventListener on this specific adView, this lets us get callbacks for this
     * specific adView
     *
     * @param adEventListener - implementation of the AdEventsListener interface
     */
    public void addAdEventListener(AdEventsListener adEventListener) {
        try {
            // Listeners only ever receive callbacks on the UI thread of an Activity context; with
            // any other Context they are stored but never called.
            this.adEventListeners.add(adEventListener);
        } catch (Exception e) {
        	OXLog.phoneHome(context, TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Loads the ad. This will callback via an AdEventsListener whether it failed to load,
     * or returned successfully. If the SDK is not initialized yet, loading is deferred until it is
     */
    public void load() {
        // Before SDK init the call only records the request; init's callback later calls load()
        // again, and then takes this else branch.
        if(!OXSettings.isSDKInit) {
            hasStartedLoading = true;
        } else {
            try {
                adViewManager.load();
            } catch (final Exception e) {
                // A manager failure is logged, then reported to each listener as adDidFailToLoad
                // wrapping the exception message, with one UI-thread post per listener.
                if (context != null) {
                    OXLog.phoneHome(context, TAG, Log.getStackTraceString(e));
                }
                if (context instanceof Activity) {
                    for (final AdEventsListener adEventListener : adEventListeners) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adEventListener.adDidFailToLoad(AdView.this, new AdException("SDK internal error", e.getMessage()));
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Shows the ad for this adView if it is at all able to be shown. Lets us know through the
     * AdEventsListener whether the ad is showing
     */
    public void show() {
        try {
            // Failures here are reported through adDidFailToLoad as well, with the same message as
            // a failed load.
            adViewManager.show();
        } catch (final Exception e) {
            if (context != null) {
                OXLog.phoneHome(context, TAG, "Ad failed to show:" + Log.getStackTraceString(e));
            }
            if (context instanceof Activity) {
                for (final AdEventsListener adEventListener : adEventListeners) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adDidFailToLoad(AdView.this, new AdException("SDK internal error", e.getMessage()));
                        }
                    });
                }
            }
        }
    }

    /**
     * Hides the current creative of this adView.
     */
    public void hide() {
        try {
            // currentCreative may still be null if no creative has been displayed yet; it is
            // passed on unchanged.
            adViewManager.hide(currentCreative);
        } catch (final Exception e) {
            if (context != null) {
                OXLog.phoneHome(context, TAG, "Ad failed to hide:" + Log.getStackTraceString(e));
            }
            if (context instanceof Activity) {
                for (final AdEventsListener adEventListener : adEventListeners) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adDidFailToLoad(AdView.this, new AdException("SDK internal error", e.getMessage()));
                        }
                    });
                }
            }
        }
    }

    /**
     * Display the video directly as an interstitial with pre-defined interstitialVideoProperties
     * if there is any. (See InterstitialVideoProperties object)
     */
    public void showVideoAsInterstitial() {
        try {
            // A new InterstitialVideo is created on every call; the delegate lets the interstitial
            // report its close and clickthrough events back to this view's listeners.
            interstitialVideo = new InterstitialVideo(context, this, onInterstitialManagerDelegate);
            interstitialVideo.show();
        } catch (final Exception e) {
            if (context != null) {
                OXLog.phoneHome(context, TAG, "Video interstitial failed to show:" + Log.getStackTraceString(e));
            }
            if (context instanceof Activity) {
                for (final AdEventsListener adEventListener : adEventListeners) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adDidFailToLoad(AdView.this, new AdException("SDK internal error", e.getMessage()));
                        }
                    });
                }
            }
        }
    }

    /**
     * Call this once an ad has loaded and is displaying to push off any creative model specific data
     * @return CreativeModel object
     */
    public CreativeModel getCreativeModel() {
        CreativeModel creativeModel = null;
        // Returns null until a creative has been set by the manager callbacks.
        if (currentCreative != null) {
            creativeModel = currentCreative.model;
        }
        return creativeModel;
    }

    /**
     * A helper method to pull off the creative view once the ad has loaded and is displayed. This
     * is by no means needed, and is there just for completeness
     * @return android View of the creative
     */
    public View getCreativeView() {
        View creativeView = null;
        // Returns null until a creative exists; the view itself comes from the creative, not from
        // this layout's children.
        if (currentCreative != null) {
            creativeView = currentCreative.getCreativeView();
        }
        return creativeView;
    }

    /**
     * Only the exact lowercase "false" turns auto display off; "true", "False", "no", an empty
     * string or null all give true.
     */
    private void setAutoDisplayOnLoad(String autoDisplayOnLoadString) {
        if (!TextUtils.isEmpty(autoDisplayOnLoadString)) {
            if (autoDisplayOnLoadString.equals("true")) {
                adViewManager.autoDisplayOnLoad = true;
            } else if (autoDisplayOnLoadString.equals("false")) {
                adViewManager.autoDisplayOnLoad = false;
            } else {
                adViewManager.autoDisplayOnLoad = true;
            }
        } else {
            adViewManager.autoDisplayOnLoad = true;
        }
    }

    /**
     * Boolean overload for code callers; unlike the string form it only writes the manager field,
     * and a missing manager is caught and reported.
     */
    public void setAutoDisplayOnLoad(boolean autoDisplayOnLoadString) {
        try {
            adViewManager.autoDisplayOnLoad = autoDisplayOnLoadString;
        } catch (Exception e) {
            OXLog.phoneHome(context, TAG, "setAutoDisplayOnLoad failed: " + Log.getStackTraceString(e));
        }
    }

    private void setAutoRefreshDelay(String autoRefreshDelay) {
        if (!TextUtils.isEmpty(autoRefreshDelay)) {
            // The attribute is read in seconds and stored in milliseconds, so "30" becomes 30000;
            // non-numeric text throws NumberFormatException out through init.
            adViewManager.adLoadManager.adConfiguration.autoRefreshDelay = Integer.parseInt(autoRefreshDelay) * 1000;
        } else if (OXSettings.getDefaultAutoRefreshDelay() >= 0) {
            // The SDK default is copied without scaling, and a negative default leaves the
            // configuration's existing value untouched.
            adViewManager.adLoadManager.adConfiguration.autoRefreshDelay = OXSettings.getDefaultAutoRefreshDelay();
        }
    }

    private void setAutoRefreshMax(String autoRefreshMax) {
        if (!TextUtils.isEmpty(autoRefreshMax)) {
            // No default is applied here: an absent attribute leaves the configuration's
            // autoRefreshMax as it was.
            adViewManager.adLoadManager.adConfiguration.autoRefreshMax = Integer.parseInt(autoRefreshMax);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Window focus stands in for screen visibility: gaining focus maps to VISIBLE and losing
        // it to INVISIBLE.
        int screenVisibility = (hasWindowFocus) ? View.VISIBLE : View.INVISIBLE;

        try {
            if (Utils.hasScreenVisibilityChanged(mScreenVisibility, screenVisibility)) {
                if (adViewManager != null) {
                    // The baseline only moves when a manager exists to receive it, so a change
                    // seen before the manager is built is still detected on a later focus event.
                    mScreenVisibility = screenVisibility;
                    adViewManager.setAdVisibility(mScreenVisibility);
                }
            }
        } catch (Exception e) {
            OXLog.phoneHome(context, TAG, "onWindowFocusChanged failed: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Set the delay on when the ad should refresh if autoRefresh is enabled
     *
     * @param delay in seconds
     */
    public void setAutoRefreshDelay(int delay) {
        try {
            // Seconds in, milliseconds stored: setAutoRefreshDelay(5) makes getAutoRefreshDelay()
            // return 5000.
            adViewManager.adLoadManager.adConfiguration.autoRefreshDelay = delay * 1000; // millis
        } catch (Exception e) {
            OXLog.phoneHome(context, TAG, "setAutoRefreshDelay failed: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Get the current autoRefreshDelay from the ad configuration
     * @return int for the delay set, or -1 on failure
     */
    public int getAutoRefreshDelay() {
        int autoRefreshDelay = -1;
        try {
            // Returns the stored milliseconds, not the seconds given to the setter; -1 means the
            // read threw.
            autoRefreshDelay = adViewManager.adLoadManager.adConfiguration.autoRefreshDelay;

        } catch (Exception e) {
            OXLog.phoneHome(context, TAG, "getAutoRefreshDelay failed: " + Log.getStackTraceString(e));
        }
        return autoRefreshDelay;
    }

    /**
     * Sets the max number of times we want to refresh, if autoRefresh is enabled
     * @param autoRefreshMax
     */
    public void setAutoRefreshMax(int autoRefreshMax) {
        try {
            // Written unchanged, with no range check.
            adViewManager.adLoadManager.adConfiguration.autoRefreshMax = autoRefreshMax;
        } catch (Exception e) {
            OXLog.phoneHome(context, TAG, "setAutoRefreshMax failed: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Get the current auto refresh max from the ad configuration
     * @return int for the autoRefreshMax currently loaded in the config, or -1 on failure
     */
    public int getAutoRefreshMax() {
        int autoRefreshMax = -1;
        try {
            // -1 is returned only when the read throws, for example when no manager exists.
            autoRefreshMax = adViewManager.adLoadManager.adConfiguration.autoRefreshMax;

        } catch (Exception e) {
            OXLog.phoneHome(context, TAG, "getAutoRefreshMax failed: " + Log.getStackTraceString(e));
        }
        return autoRefreshMax;
    }

    /**
     * Optional, if there is html that was already loaded in some place other than the ad call,
     * you can set it here so when it loads we know to just push this html to the creative
     * @param html
     */
    public void setHtmlToLoad(String html) {
        try {
            // Stored on the manager unchanged; an empty or null string is also stored.
            adViewManager.htmlToLoad = html;
        } catch (Exception e) {
        	OXLog.phoneHome(context, TAG, "setHtmlToLoad failed: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Displays this adView as an interstitial through the InterstitialManager
     */
    public void showAsInterstitialFromRoot() {
        try {
            // The InterstitialManager singleton takes this whole view and reports close and
            // clickthrough events through onInterstitialManagerDelegate.
            InterstitialManager.getInstance().displayAdViewInInterstitial(this, onInterstitialManagerDelegate);
        } catch (final Exception e) {
            if (context != null) {
                OXLog.phoneHome(context, TAG, "Interstitial failed to show:" + Log.getStackTraceString(e));
            }
            if (context instanceof Activity) {
                for (final AdEventsListener adEventListener : adEventListeners) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adDidFailToLoad(AdView.this, new AdException("SDK internal error", e.getMessage()));
                        }
                    });
                }
            }
        }
    }

    public void setInterstitialVideoProperties(InterstitialVideoProperties interstitialVideoProperties) {
        // Unlike most accessors here, this one and the three below it have no try/catch, so an
        // exception such as a missing manager reaches the caller.
        this.adViewManager.adLoadManager.adConfiguration.interstitialVideoProperties = interstitialVideoProperties;
    }

    public InterstitialVideoProperties getInterstitialVideoProperties() {
        return adViewManager.adLoadManager.adConfiguration.interstitialVideoProperties;
    }
    
    public void setFlexAdSize(String flexAdSize) {
        try {
            // A blank value is ignored, so the previously configured flex size stays in place.
            if (Utils.isNotBlank(flexAdSize)) {
                this.adViewManager.adLoadManager.adConfiguration.flexAdSize = flexAdSize;
            }
        } catch (Exception e) {
            OXLog.phoneHome(context, TAG, "setFlexAdSize failed: " + Log.getStackTraceString(e));
        }
    }

    public String getFlexAdSize() {
        // Exceptions are not caught here, so they reach the caller.
        return this.adViewManager.adLoadManager.adConfiguration.flexAdSize;
    }

    /**
     * Receives every event from the AdViewManager; it mirrors creative changes into this layout
     * and fans each event out to the listeners.
     */
    private AdViewManagerListener onAdViewManagerListener = new AdViewManagerListener() {

        @Override
        public void adLoaded(AbstractCreative creative) {
            try {
                // Details are built once and shared by every listener; transactionId stays unset
                // when the creative has no model.
                final AdDetails adDetails = new AdDetails();
                if (creative.model != null) {
                    adDetails.transactionId = creative.model.transactionState;
                }
                for (final AdEventsListener adEventListener : adEventListeners) {
                    if(context instanceof Activity){
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adEventListener.adDidLoad(AdView.this, adDetails);
                            }
                        });
                    }
                }
            } catch(Exception e){
                OXLog.phoneHome(context, TAG, "adLoaded failed: " + Log.getStackTraceString(e));
            }
        }

        @Override
        public void creativeReadyForImmediateDisplay(final AbstractCreative creative) {

            // currentCreative is assigned before the listeners are notified or the view is
            // attached, so getCreativeModel already answers when adDidDisplay runs.
            currentCreative = creative;
            for (final AdEventsListener adEventListener : adEventListeners) {
                if(context instanceof Activity){
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adDidDisplay(AdView.this);
                        }
                    });
                }
            }
            if (currentCreative.getCreativeView() != null) {
                OXLog.debug(TAG, "refresh: Ad shown");
                // Android refuses to add a child that already has a parent, so the view is first
                // removed from this layout in case an earlier display attached it; then it is
                // re-added and the creative is told to display.
                AdView.this.removeView(currentCreative.getCreativeView());
                AdView.this.addView(currentCreative.getCreativeView());
                currentCreative.display();
            }
        }

        @Override
        public void failedToLoad(final AdException error) {
            for (final AdEventsListener adEventListener : adEventListeners) {
                if(context instanceof Activity){
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adDidFailToLoad(AdView.this, error);
                        }
                    });
                }
            }
        }

        @Override
        public void removeCreativeFromDisplay(AbstractCreative creative) {
            // Only the current creative's view is detached; a stale creative is ignored, and
            // currentCreative itself is not cleared.
            if (currentCreative != null && currentCreative.equals(creative)) {
                AdView.this.removeView(currentCreative.getCreativeView());
            }
        }

        @Override
        public void adCompleted() {
            for (final AdEventsListener adEventListener : adEventListeners) {
                if(context instanceof Activity){
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adDidComplete(AdView.this);
                        }
                    });
                }
            }
        }

        @Override
        public void creativeWasClicked(AbstractCreative creative, String clickthroughUrl) {
            // The clickthrough URL is not forwarded; listeners only learn that this view was
            // clicked.
            if(context instanceof Activity){
                for (final AdEventsListener adEventListener : adEventListeners) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adWasClicked(AdView.this);
                        }
                    });
                }
            }
        }

        @Override
        public void creativeInterstitialDidClose(AbstractCreative abstractCreative) {
            if(context instanceof Activity){
                for (final AdEventsListener adEventListener : adEventListeners) {
                    // The debug line is written once per listener, inside the loop.
                    OXLog.debug(TAG, "refresh: creativeInterstitialDidClose");
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adInterstitialDidClose(AdView.this);
                        }
                    });
                }
            }
        }

        @Override
        public void creativeClickthroughDidClose(AbstractCreative abstractCreative) {
            if(context instanceof Activity){
                for (final AdEventsListener adEventListener : adEventListeners) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adClickThroughDidClose(AdView.this);
                        }
                    });
                }
            }
        }

        @Override
        public void creativeDidExpand(AbstractCreative abstractCreative) {
            if(context instanceof Activity){
                for (final AdEventsListener adEventListener : adEventListeners) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adDidExpand(AdView.this);
                        }
                    });
                }
            }
        }

        @Override
        public void creativeDidCollapse(AbstractCreative abstractCreative) {
            if(context instanceof Activity){
                for (final AdEventsListener adEventListener : adEventListeners) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adDidCollapse(AdView.this);
                        }
                    });
                }
            }
        }

        @Override
        public void replaceWithCreative(final AbstractCreative creative) {
            // currentCreative is replaced even when the new creative or its view is null; only the
            // view swap is skipped in that case.
            currentCreative = creative;
            if (creative != null && creative.view != null) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A view can have only one parent, so it is detached from wherever it
                            // sits before being added here; both steps run on the UI thread.
                            Views.removeFromParent(creative.view);
                            AdView.this.addView(creative.view);
                        }
                    });
                }
            }
        }

        @Override
        public boolean isCurrentlyDisplayingACreative() {
            // True once any creative has been assigned, whether or not its view is still attached.
            return (currentCreative != null);
        }

        // Maps the string the same way as the outer method: only the exact lowercase "false"
        // disables auto display.
        private void setAutoDisplayOnLoad(String autoDisplayOnLoadString) {
            if (!TextUtils.isEmpty(autoDisplayOnLoadString)) {
                if (autoDisplayOnLoadString.equals("true")) {
                    adViewManager.autoDisplayOnLoad = true;
                } else if (autoDisplayOnLoadString.equals("false")) {
                    adViewManager.autoDisplayOnLoad = false;
                } else {
                    adViewManager.autoDisplayOnLoad = true;
                }
            } else {
                adViewManager.autoDisplayOnLoad = true;
            }
        }
    };

    /**
     * Callbacks from InterstitialManager and InterstitialVideo, forwarded to the listeners the
     * same way as the manager events.
     */
    private InterstitialManagerDelegate onInterstitialManagerDelegate = new InterstitialManagerDelegate() {
        @Override
        public void clickthroughBrowserClosed() {
            for (final AdEventsListener adEventListener : adEventListeners) {
                if(context instanceof Activity){
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adClickThroughDidClose(AdView.this);
                        }
                    });
                }
            }
        }

        @Override
        public void interstitialAdClosed() {
            //Here we need to handle any tracking events when the ad is closed
            //instead of just removing it from the screen
            if (getCreativeModel() instanceof VideoCreativeModel) {
                ((VideoCreativeModel) getCreativeModel()).trackVideoEvent(VideoAdEvent.Event.AD_CLOSE);
            }
            // The AD_CLOSE tracking above runs first, on the calling thread; the listener
            // notifications are posted to the UI thread afterwards.
            for (final AdEventsListener adEventListener : adEventListeners) {
                if(context instanceof Activity){
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adEventListener.adInterstitialDidClose(AdView.this);
                        }
                    });
                }
            }
        }
    };

    /**
     * Each step is guarded by a null check, so destroy works on a partly initialized view; the
     * manager goes first, then the creative, then the video interstitial, which is hidden before
     * it is cancelled and its views removed.
     */
    public void destroy() {
        if (adViewManager != null) {
            adViewManager.destroy();
        }
        if (currentCreative != null) {
            currentCreative.destroy();
        }
        if (interstitialVideo != null) {
            interstitialVideo.hide();
            interstitialVideo.cancel();
            interstitialVideo.removeViews();
        }
    }

}
