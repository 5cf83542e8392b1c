package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.obrorio.android.views.webcontainer.WebContainerView;

/**
 *
 * Chrome client that raises an exceeded database quota to twice the estimated size
 *
 */
public final class QuotaDoublingChromeClient extends WebChromeClient {

    /**
     *
     * Creates web chrome client
     *
     * @param view owning view
     */
    public QuotaDoublingChromeClient(WebContainerView view) {
    }

    /* (non-Javadoc)
     * @see android.webkit.WebChromeClient#onExceededDatabaseQuota(java.lang.String, java.lang.String, long, long, long, android.webkit.WebStorage.QuotaUpdater)
     */
    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
        long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Shifting left by one doubles the estimate, e.g. 5 MB becomes 10 MB. The current and
        // total quotas are ignored, and an estimate above Long.MAX_VALUE / 2 wraps to a negative
        // value.
        quotaUpdater.updateQuota(estimatedSize << 1);
    }
}
