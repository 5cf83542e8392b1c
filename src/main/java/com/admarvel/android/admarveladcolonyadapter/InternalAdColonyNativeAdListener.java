/*
 * Turns AdColony native ad view callbacks into calls on an AdMarvel adapter listener, logging each
 * event through the adapter. The constructor used picks one of two modes, and onRequestFilled acts
 * on it. For a plain ad request, the AdColony view is wrapped in a vertical layout and handed to
 * onReceiveAd. For a native ad request, the view's fields are copied into a key map, pushed into
 * the AdMarvelNativeAd, and reported through onReceiveNativeAd. Every other callback follows one
 * pattern: log, then forward if a listener exists, otherwise log that none was found.
 */
package com.admarvel.android.admarveladcolonyadapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyZone;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.mediation.AdMarvelAdapterListener;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.admarvel.android.ads.nativeads.AdMarvelNativeCta;
import com.admarvel.android.ads.nativeads.AdMarvelNativeImage;
import com.admarvel.android.ads.nativeads.AdMarvelNativeMetadata;
import com.admarvel.android.ads.nativeads.AdMarvelNativeVideoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.AdColonyNativeListener;

public class InternalAdColonyNativeAdListener extends AdColonyNativeListener {

    private final AdMarvelAdapterListener adMarvelAdapterListener;
    private final AdMarvelAdColonyAdapter mAdcolonyAdapter;
    /**
     * Set only by the native-request constructor and null in plain mode, so updateAndParseNativeAd
     * returns false there.
     */
    private WeakReference<AdMarvelNativeAd> mAdmarvelNativeAdReference;
    private Context mContext;
    /**
     * Fixed by the constructor; decides which path onRequestFilled takes.
     */
    private final boolean mIsNativeAdRequest;
    /**
     * Set only by the plain-request constructor; in native mode it stays null, so
     * onLeftApplication fires no pixel.
     */
    private WeakReference<AdMarvelAd> mAdmarvelAdReference;

    /**
     * Plain-request mode: keeps the AdMarvelAd weakly, so this listener does not keep it alive.
     */
    public InternalAdColonyNativeAdListener(AdMarvelAdapterListener adapterListener,
                                            AdMarvelAdColonyAdapter adapter, Context context, AdMarvelAd admarvelAd) {
        this.adMarvelAdapterListener = adapterListener;
        mIsNativeAdRequest = false;
        this.mAdcolonyAdapter = adapter;
        this.mContext = context;
        this.mAdmarvelAdReference = new WeakReference<AdMarvelAd>(admarvelAd);
    }

    /**
     * Native-request mode: keeps the native ad weakly and leaves the plain ad reference null.
     */
    public InternalAdColonyNativeAdListener(AdMarvelAdapterListener adapterListener,
                                            AdMarvelAdColonyAdapter adapter, AdMarvelNativeAd admarvelNativeAd, Context context) {
        this.adMarvelAdapterListener = adapterListener;
        mIsNativeAdRequest = true;
        this.mAdcolonyAdapter = adapter;
        this.mAdmarvelNativeAdReference = new WeakReference<AdMarvelNativeAd>(admarvelNativeAd);
        this.mContext = context;
    }

    /**
     * Builds the map that updateNativeAdFromAdapter reads, using the keys "nativeVideoView",
     * "displayName", "shortMessage", "icon", "metadatas" and "cta". Returns true only if the map
     * reached the native ad without an exception.
     */
    private boolean updateAndParseNativeAd(AdColonyNativeAdView colonyAdView) {
        boolean isNativeAdReceived = false;
        try {
            HashMap<String, Object> nativeAdMap = new HashMap<String, Object>();
            // Without a live native ad or a view there is nothing to fill, so the method reports
            // failure before allocating any view.
            if (mAdmarvelNativeAdReference == null || mAdmarvelNativeAdReference.get() == null || colonyAdView == null) {
                return false;
            }

            if (colonyAdView != null) {
                // The AdColony view is wrapped so the native ad can host it, and it is always
                // added once this guard passes.
                AdMarvelNativeVideoView adMarvelNativeVideoView = new AdMarvelNativeVideoView(mContext, mAdmarvelNativeAdReference.get());
                adMarvelNativeVideoView.setNativeVideoView(colonyAdView);
                nativeAdMap.put("nativeVideoView", adMarvelNativeVideoView);
            }

            // Null and empty strings are both skipped; for example, a title of "" leaves
            // "displayName" out of the map.
            if (colonyAdView.getTitle() != null && colonyAdView.getTitle().length() > 0) {
                nativeAdMap.put("displayName", colonyAdView.getTitle());
            }
            if (colonyAdView.getDescription() != null && colonyAdView.getDescription().length() > 0) {
                nativeAdMap.put("shortMessage", colonyAdView.getDescription());
            }

            if (colonyAdView.getIcon() != null && colonyAdView.getIcon().getDrawable() != null) {
                AdMarvelNativeImage imageDetails = new AdMarvelNativeImage();
                imageDetails.setDrawableResource(colonyAdView.getIcon().getDrawable());
                nativeAdMap.put("icon", imageDetails);
            }
            // The advertiser name is nested as a string metadata entry under "appPublisherName"
            // inside "metadatas". An exception here drops only this entry, and the rest of the map
            // is still delivered.
            if (colonyAdView.getAdvertiserName() != null && colonyAdView.getAdvertiserName().length() > 0) {
                String advertiserName = colonyAdView.getAdvertiserName();
                try {
                    AdMarvelNativeMetadata advertName = new AdMarvelNativeMetadata();
                    advertName.setType("string");
                    advertName.setValue(advertiserName);
                    Map<String, AdMarvelNativeMetadata> mata = new HashMap<String, AdMarvelNativeMetadata>();
                    mata.put("appPublisherName", advertName);
                    nativeAdMap.put("metadatas", mata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A call-to-action is added only when a() is true and a button exists. Its exceptions
            // are swallowed, so a failed button never fails the whole ad.
            if(colonyAdView.a()) {
                if(colonyAdView.getEngagementButton() != null) {
                    try{
                        AdMarvelNativeCta cta = new AdMarvelNativeCta();
                        cta.setCtaButton(colonyAdView.getEngagementButton());
                        nativeAdMap.put("cta", cta);
                    }catch (Exception e){}
                }
            }

            // Runs only after every field has been gathered, so the native ad receives one
            // complete map.
            mAdmarvelNativeAdReference.get().updateNativeAdFromAdapter(nativeAdMap);
            isNativeAdReceived = true;

        } catch (Exception e) {
            isNativeAdReceived = false;
        }
        return isNativeAdReceived;

    }

    @Override
    public void onClicked(AdColonyNativeAdView adcolonyNativeAdView) {

        // The click is forwarded with an empty string argument, and the log is written after
        // forwarding.
        if (adMarvelAdapterListener != null) {
            adMarvelAdapterListener.onClickAd("");
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Adcolony instafeed ad clicked.", "l2");
            }
        } else {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Adcolony instafeed ad clicked - No listener Found.", "l2");
            }
        }
    }

    @Override
    public void onClosed(AdColonyNativeAdView adcolonyNativeAdView) {
        if (adMarvelAdapterListener != null) {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Adcolony instafeed ad closed.", "l2");
            }
            adMarvelAdapterListener.onClose();
        } else {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Adcolony instafeed ad closed - no listener found.", "l2");
            }
        }

    }

    @Override
    public void onIAPEvent(AdColonyNativeAdView adcolonyNativeAdView,
                           final String product_id, final int quantity) {
    }

    @Override
    public void onLeftApplication(AdColonyNativeAdView adcolonyNativeAdView) {
        if (mAdcolonyAdapter != null) {
            mAdcolonyAdapter.logFromAdapter("Adcolony : onLeftApplication is receive.d", "l2");
        }

        // All three must be present to fire the "open" custom-event pixel. In native mode the
        // plain ad reference is null, so leaving the app fires no pixel.
        if (mAdmarvelAdReference != null && mAdmarvelAdReference.get() != null && mContext != null) {
            // pixel tracking
            mAdmarvelAdReference.get().firePixelOfCustomAdEvents("open", mContext, null);
        }
    }

    /**
     * Muting is reported to AdMarvel as audio stopping.
     */
    public void onMuted(AdColonyNativeAdView adcolonyNativeAdView) {

        if (adMarvelAdapterListener != null) {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("AdColony instafeed ad muted.", "l2");
            }
            adMarvelAdapterListener.onAudioStop();
        } else {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("AdColony instafeed ad muted - no listener found.", "l2");
            }
        }
    }

    @Override
    public void onNativeVideoFinished(AdColonyNativeAdView adcolonyNativeAdView) {

        if (adMarvelAdapterListener != null) {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("AdColony instafeed video finsihed.", "l2");
            }
            // A finished video becomes the COMPLETE video event, with no extra data.
            adMarvelAdapterListener.onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents.COMPLETE, null);
        } else {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("AdColony instafeed video finsihed - no listener found.", "l2");
            }
        }
    }

    @Override
    public void onNativeVideoStarted(AdColonyNativeAdView adcolonyNativeAdView) {

        if (adMarvelAdapterListener != null) {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("AdColony instafeed video started.", "l2");
            }
            // A started video becomes the START video event.
            adMarvelAdapterListener.onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents.START, null);
        } else {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("AdColony instafeed video started - no listener found.", "l2");
            }
        }
    }

    @Override
    public void onOpened(AdColonyNativeAdView adcolonyNativeAdView) {

        if (adMarvelAdapterListener != null) {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Adcolony instafeed ad opened ", "l2");
            }
            // Opening the ad is reported as an expand.
            adMarvelAdapterListener.onExpand();
        } else {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Adcolony instafeed ad opened - no listener found.", "l2");
            }
        }
    }

    @Override
    public void onRequestFilled(AdColonyNativeAdView adcolonyNativeAdView) {

        if (adMarvelAdapterListener != null) {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Adcolony instafeed ad received.", "l2");
            }

            // Mute and volume are applied to the view before it is delivered in either mode.
            if (mAdcolonyAdapter != null) {
                // The view is muted only when d equals "true", ignoring case; any other value
                // leaves the mute state unchanged.
                if (mAdcolonyAdapter.d != null && "true".equalsIgnoreCase(mAdcolonyAdapter.d)) {
                    adcolonyNativeAdView.setMuted(true);
                }
                if(mAdcolonyAdapter.e != null && mAdcolonyAdapter.e.length()>0){
                    try {
                        // e is parsed as a double and narrowed to float, so "0.5" sets volume
                        // 0.5f. Text that will not parse is ignored, and the volume stays as it
                        // was.
                        adcolonyNativeAdView.setVolume((float)Double.parseDouble(mAdcolonyAdapter.e));
                    }catch(Exception e){

                    }
                }
            }


            if (!mIsNativeAdRequest) {
                // Plain mode: the view and its optional button are stacked vertically in a layout
                // that wraps its content.
                LinearLayout nativeLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParameter = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                nativeLayout.setLayoutParams(layoutParameter);
                nativeLayout.setOrientation(LinearLayout.VERTICAL);
                nativeLayout.addView(adcolonyNativeAdView);
                // The same a() and null-button conditions as the native path decide whether the
                // button goes below the view.
                if(adcolonyNativeAdView.a()) {
                    if(adcolonyNativeAdView.getEngagementButton() != null) {
                        nativeLayout.addView(adcolonyNativeAdView.getEngagementButton());
                    }
                }

                adMarvelAdapterListener.onReceiveAd(nativeLayout);
            } else {
                // Native mode: if parsing fails, neither onReceiveNativeAd nor onFailedToReceiveAd
                // is called.
                final boolean isNativeAdUpdated = updateAndParseNativeAd(adcolonyNativeAdView);
                if (isNativeAdUpdated) {
                    adMarvelAdapterListener.onReceiveNativeAd(mAdmarvelNativeAdReference.get());
                    if(mAdcolonyAdapter != null){
                        // The filled view is kept on the adapter only after a successful native
                        // delivery.
                        mAdcolonyAdapter.c = adcolonyNativeAdView;
                    }
                }
            }
        } else {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Adcolony instafeed ad received - no listener found.", "l2");
            }
        }
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        if (adMarvelAdapterListener != null) {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Failed to receive Adcolony instafeed ad.", "l2");
            }
            // A no-fill from the zone is reported as error 205, with its reason text taken from
            // AdMarvelUtils.
            adMarvelAdapterListener.onFailedToReceiveAd(205, AdMarvelUtils
                    .getErrorReason(205));
        } else {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("Failed to receive Adcolony instafeed ad - no listener found.", "l2");
            }
        }

    }

    /**
     * Unmuting is reported to AdMarvel as audio starting, the counterpart of onMuted.
     */
    public void onUnmuted(AdColonyNativeAdView adcolonyNativeAdView) {
        if (adMarvelAdapterListener != null) {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("AdColony instafeed ad onUnmuted.", "l2");
            }
            adMarvelAdapterListener.onAudioStart();
        } else {
            if (mAdcolonyAdapter != null) {
                mAdcolonyAdapter.logFromAdapter("AdColony instafeed ad onUnmuted - no listener found.", "l2");
            }
        }
    }
}
