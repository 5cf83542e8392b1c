/*
 * Assembles the JSON payloads for ad request bodies: buildRequestJson combines optional user,
 * device, optional location, SDK and app sections, each made by its own private builder, while the
 * ad unit, ad place and key helpers produce small standalone objects. All methods are static and
 * keep no state, reading shared singletons such as the user data storage and static device data on
 * each call. Several builders return null for missing data, and putting a null value into a
 * JSONObject removes the key, so those sections are simply absent from the output.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.Belbelix;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.device.AdvertisingIdInfoRetriever;
import com.belbelix.sdk.device.DeviceId;
import com.belbelix.sdk.device.DeviceUtils;
import com.belbelix.sdk.device.StaticDeviceData;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.network.MobileNetworkOperatorParams;
import com.belbelix.sdk.network.VisitorDetectedLocation;
import com.belbelix.sdk.user.UserData;
import com.belbelix.sdk.user.UserDataStorage;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class that builds requests JSON object.
 *
 * @hide
 */
public final class RequestJsonBuilder {

    /**
     * Minimal id and type descriptor of an ad unit, used as the adPlace value in mediation request
     * bodies; unlike buildAdPlaceJson it carries no size.
     */
    @NonNull
    public static JSONObject buildAdUnitJson(@NonNull String adUnitId, @NonNull AdType adType) throws JSONException {
        JSONObject adUnitJson = new JSONObject();
        adUnitJson.put("id", adUnitId);
        adUnitJson.put("type", adType);

        return adUnitJson;
    }

    /**
     * The size comes from buildSizeJson, so interstitial sizes depend on the current display and
     * video sizes are forced to landscape.
     */
    @NonNull
    public static JSONObject buildAdPlaceJson(@NonNull Context context,
                                              @NonNull String adUnitId,
                                              @NonNull BannerSize bannerSize,
                                              @NonNull AdType adType) throws JSONException {
        JSONObject adPlaceJson = new JSONObject();
        adPlaceJson.put("id", adUnitId);
        adPlaceJson.put("size", buildSizeJson(context, bannerSize, adType));

        return adPlaceJson;
    }

    /**
     * Wraps a single key string as an object with one key field.
     */
    @NonNull
    static JSONObject buildKeyJson(@NonNull String key) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        return jsonObject;
    }

    @NonNull
    static JSONObject buildRequestJson(@NonNull Context context, @NonNull Set<String> availableAdapters) throws JSONException {
        // Sections are added in the order user, device, location, sdk, app; user is skipped when
        // stored user data is empty, and location unless both latitude and longitude are present.
        JSONObject requestJson = new JSONObject();

        // add user object
        if (!UserDataStorage.getInstance().getUserData().isEmpty()) {
            JSONObject userJson = buildUserJson();
            requestJson.put("user", userJson);
        }

        // add device object
        JSONObject deviceJson = buildDeviceJson(context);
        requestJson.put("device", deviceJson);

        // add location object if there is data
        VisitorDetectedLocation visitorDetectedLocation = DeviceUtils.getVisitorDetectedLocation(context);
        // A location with only one coordinate set is dropped entirely rather than sent half empty.
        if (visitorDetectedLocation.lat != null && visitorDetectedLocation.lon != null) {
            JSONObject locationJson = buildLocationJson(visitorDetectedLocation);
            requestJson.put("location", locationJson);
        }

        // add sdk object
        JSONObject sdkJson = buildSdkJson(availableAdapters);
        requestJson.put("sdk", sdkJson);

        // add app object
        JSONObject appJson = buildAppJson(context);
        requestJson.put("app", appJson);

        return requestJson;
    }

    @NonNull
    private static JSONObject buildSizeJson(@NonNull Context context,
                                            @NonNull BannerSize bannerSize,
                                            @NonNull AdType adType) throws JSONException {
        JSONObject sizeJson = new JSONObject();

        int width, height;
        // Interstitials take the whole display size, converted to dp
        switch (bannerSize) {
            // Example: a 1080 by 1920 pixel display at density 3.0 gives 360 by 640; the int cast
            // truncates any fraction, so 1080 at density 2.625 gives 411 rather than 411.43.
            case BANNER_SIZE_INTERSTITIAL: {
                final Point point = DeviceUtils.getDisplaySize(context);
                width = (int) (point.x / context.getResources().getDisplayMetrics().density);
                height = (int) (point.y / context.getResources().getDisplayMetrics().density);
                break;
            }

            // Any other size uses the fixed width and height carried by the BannerSize constant.
            default: {
                width = bannerSize.width;
                height = bannerSize.height;
            }
        }

        // Video sizes are always reported landscape: 360 by 640 becomes w 640, h 360, while other
        // ad types keep the order computed above.
        if (adType == AdType.VIDEO) {
            sizeJson.put("w", width < height ? height : width);
            sizeJson.put("h", width < height ? width : height);
        } else {
            sizeJson.put("w", width);
            sizeJson.put("h", height);
        }

        return sizeJson;
    }

    @NonNull
    private static JSONObject buildUserJson() throws JSONException {
        UserData userData = UserDataStorage.getInstance().getUserData();
        JSONObject userJson = new JSONObject();

        // The birthday is formatted as year-month-day with Locale.US so the digits stay ASCII
        // whatever the device locale is.
        if (userData.hasBirthday()) {
            Date date = userData.getBirthday();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String d = dateFormat.format(date);
            userJson.put("birthday", d);
        }

        if (userData.hasGender()) {
            userJson.put("gender", userData.getGender());
        }

        if (userData.hasInterests()) {
            JSONArray interestsJsonArray = new JSONArray();
            for (String userInterest : userData.getInterests()) {
                interestsJsonArray.put(userInterest);
            }
            userJson.put("interests", interestsJsonArray);
        }

        return userJson;
    }

    @NonNull
    private static JSONObject buildDeviceJson(@NonNull Context context) throws JSONException {
        StaticDeviceData staticDeviceData = StaticDeviceData.getInstance(context);
        AdvertisingIdInfoRetriever advertisingIdInfoRetriever = new AdvertisingIdInfoRetriever(context);
        JSONObject deviceJson = new JSONObject();

        DeviceId deviceId = staticDeviceData.getDeviceId();

        // Device id and its type come from the cached static device data; platform is always the
        // literal ANDROID.
        deviceJson.put("id", deviceId.id);
        deviceJson.put("idType", deviceId.type);
        deviceJson.put("platform", "ANDROID");
        deviceJson.put("vendor", StaticDeviceData.VENDOR);
        deviceJson.put("model", StaticDeviceData.MODEL);
        deviceJson.put("osVersion", StaticDeviceData.OS_VERSION);
        deviceJson.put("userAgent", staticDeviceData.getUserAgent());
        deviceJson.put("screenSize", buildScreenSizeJson(staticDeviceData));
        deviceJson.put("locale", buildLocaleJson(staticDeviceData));
        // A null result from buildCarrierJson removes the carrier key, so devices without operator
        // params send no carrier field.
        deviceJson.put("carrier", buildCarrierJson(DeviceUtils.getMobileNetworkOperatorParams(context)));
        deviceJson.put("limitTracking", advertisingIdInfoRetriever.isLimitAdTrackingEnabled());
        deviceJson.put("screenOrientation", DeviceUtils.getScreenOrientation(context));
        deviceJson.put("connectionType", DeviceUtils.getNetworkType(context));

        return deviceJson;
    }

    @NonNull
    private static JSONObject buildScreenSizeJson(@NonNull StaticDeviceData staticDeviceData) throws JSONException {
        int x = staticDeviceData.getDisplaySize().x;
        int y = staticDeviceData.getDisplaySize().y;
        JSONObject sizeJson = new JSONObject();

        // Screen size is always reported portrait with the smaller side as w: a 1920 by 1080
        // display gives w 1080, h 1920; equal sides take the else branch with the same values.
        if (x < y) {
            sizeJson.put("w", x);
            sizeJson.put("h", y);
        } else {
            sizeJson.put("w", y);
            sizeJson.put("h", x);
        }

        return sizeJson;
    }

    @NonNull
    private static JSONObject buildLocaleJson(@NonNull StaticDeviceData staticDeviceData) throws JSONException {
        JSONObject localeJson = new JSONObject();
        localeJson.put("country", staticDeviceData.getDeviceLocale().country);
        localeJson.put("language", staticDeviceData.getDeviceLocale().language);

        return localeJson;
    }

    @Nullable
    private static JSONObject buildCarrierJson(@Nullable final MobileNetworkOperatorParams mobileNetworkOperatorParams) throws JSONException {
        // Null params mean no carrier section at all, not an object with empty codes.
        if (mobileNetworkOperatorParams == null) {
            return null;
        }
        JSONObject carrierJson = new JSONObject();
        // Country and network codes are sent as strings built with String.valueOf.
        carrierJson.put("mcc", String.valueOf(mobileNetworkOperatorParams.mcc));
        carrierJson.put("mnc", String.valueOf(mobileNetworkOperatorParams.mnc));

        return carrierJson;
    }

    @NonNull
    private static JSONObject buildLocationJson(@NonNull VisitorDetectedLocation visitorDetectedLocation) throws JSONException {
        JSONObject locationJson = new JSONObject();
        locationJson.put("lat", visitorDetectedLocation.lat);
        locationJson.put("lon", visitorDetectedLocation.lon);

        return locationJson;
    }

    @NonNull
    private static JSONObject buildSdkJson(@NonNull Set<String> availableAdapters) throws JSONException {
        JSONObject sdkJson = new JSONObject();
        // An empty adapter set yields null, which drops clientAdapters from the sdk object.
        sdkJson.put("clientAdapters", buildAdaptersArray(availableAdapters));
        sdkJson.put("version", Belbelix.sdkVersion());
        sdkJson.put("features", buildFeaturesArray());

        return sdkJson;
    }

    private static JSONArray buildFeaturesArray() {
        // Always a one-element array naming the CALLBACKS_TRACKING feature.
        return new JSONArray(Collections.singletonList("CALLBACKS_TRACKING"));
    }

    @Nullable
    private static JSONArray buildAdaptersArray(@NonNull Set<String> clientAdapters) {
        if (clientAdapters.isEmpty()) {
            return null;
        } else {
            final JSONArray jsonArray = new JSONArray();
            for (String clientAdapter : clientAdapters) {
                jsonArray.put(clientAdapter);
            }
            return jsonArray;
        }
    }

    @Nullable
    private static JSONObject buildAppJson(@NonNull Context context) throws JSONException {
        PackageInfo pInfo;
        try {
            // Reads the app's own package info with no flags; if the package cannot be found, null
            // is returned and the app key is omitted from the request.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }

        JSONObject appJson = new JSONObject();
        // versionName may be null, in which case put leaves the version key out.
        appJson.put("bundle", pInfo.packageName);
        appJson.put("version", pInfo.versionName);

        return appJson;
    }
}
