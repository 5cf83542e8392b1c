/*
 * Marker listener type for native ads; adds nothing to MediationListener.
 */
package unnamed;

import com.belbelix.sdk.mediation.MediationListener;

interface NativeAdListener extends MediationListener {
}
