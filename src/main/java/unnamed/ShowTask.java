/*
 * Builds and shows an interstitial for one zone on the main looper, passing the config's pre- and
 * post-popup flags, both of which default to false.
 */
package unnamed;

final class ShowTask implements Runnable {
    final AdColonyService manager;
    private AdZoneConfig config;
    final Runnable onDone;

    ShowTask(AdColonyService manager, AdZoneConfig config, Runnable onDone) {
        this.manager = manager;
        this.config = config;
        this.onDone = onDone;
    }

    public final void run() {
        InterstitialAd2 ad = new InterstitialAd2(this.manager.sdk, this.config.getZoneId(), ConfigReader.readBoolean(this.config.a_4, "is_show_v4vc_prepopup", Boolean.valueOf(false)), ConfigReader.readBoolean(this.config.a_4, "is_show_v4vc_postpopup", Boolean.valueOf(false)));
        ad.withListener(new ShowCallback(this));
        // Set before show() so a reward arriving for this ad reads this config's flags.
        this.manager.showingConfig = this.config;
        ad.show();
    }
}
