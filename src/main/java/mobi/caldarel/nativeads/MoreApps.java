/*
 * Screen that requests 40 ads from the Appnext API for one of two category groups and lists them
 * through AppNextRecycleAdapterFullPage. onCreate picks the group from the launching intent,
 * registers the ad listener, requests the ads and shows a progress dialog. When the ads arrive,
 * AdsLoadTask downloads each banner off the main thread and builds one ImageItem per ad in the
 * same order. Back on the main thread, it hides the dialog and installs a new adapter that holds
 * both lists. Load errors only reach the log, and onDestroy detaches the listener and drops the
 * API and the dialog.
 */
package mobi.caldarel.nativeads;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;

public class MoreApps extends AppCompatActivity {

    /**
     * context is this activity and is used for the API, the dialogs, the layout manager and the
     * adapter.
     */
    private Context context, appContext;

    private AppnextAPI api;

    /**
     * Category group to load; it stays games unless the intent carries extras, in which case the
     * type extra replaces it.
     */
    private String category = "games";

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        appContext = MyApplication.getAppContext();
        setContentView(R.layout.activity_home_allapps);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        // A failure while configuring the up arrow is only printed, so the rest of onCreate still
        // runs.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            category = extras.getString("type");
        }

        try {
            // create the Appnext API object
            api = new AppnextAPI(context, "YOUR_APPNEXT_PLACEMENT_ID");
            // setup the OnAdsLoadedListener
            api.setAdListener(new AppnextAPI.AppnextAdListener() {
                @Override
                public void onError(java.lang.String s) {
                    // Load errors are only logged, and no list is built.
                    Log.d("Adme Home", "Native Ads Error: " + s);
                }

                @Override
                public void onAdsLoaded(ArrayList ads) {
                    // Hands the ad list to a background task. Wrapping the list in an ArrayList[]
                    // makes the varargs array itself of that type, so the cast in doInBackground
                    // succeeds.
                    new AdsLoadTask().execute(new ArrayList[]{ads});
                }
            });

            // The comparison ignores case, so Games also picks the game categories; any other
            // value loads the tools group.
            if (category.equalsIgnoreCase("games")) {

                // Set where to get the ads from. In this case Games.
                api.loadAds(new AppnextAdRequest().setCount(40).setCategoty(
                        "action,adventure,arcade,arcade%20%26%20action,board,brain%20%26%20puzzle,puzzle,racing,sports%20games,strategy,word"));

            } else {

                // Set where to get the tools ads from.
                api.loadAds(new AppnextAdRequest().setCount(40).setCategoty(
                        "business,communications,education,educational,finance,health%20%26%20fitness,lifestyle,medical,news%20%26%20magazine,personalization,photography,productivity,tools,weather"));

            }

            // Shown after loadAds returns; displayAds hides it once the list is built.
            showProgress();
        } catch (Exception e) {
            // Anything thrown while creating the API or requesting ads is printed, and the screen
            // can stay without a list.
            e.printStackTrace();

        }

    }

    /**
     * Clears the API's listener before dropping the reference, and dismisses the dialog that
     * hideProgress only hides.
     */
    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        progressDialog = null;
        api.setAdListener(null);
        api = null;

        super.onDestroy();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. An exception from show is
     * swallowed, so loading goes on without a visible spinner.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
        }

        try {
            progressDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * hide keeps the dialog for reuse; the null and isShowing checks make repeated calls harmless.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    class AdsLoadTask extends AsyncTask {

        /**
         * Set in loadImages and handed to the adapter in displayAds, so adapter rows match the ads
         * their images came from.
         */
        ArrayList ads;

        private AdsLoadTask() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The first array element is the ad list passed to execute.
            return loadImages((ArrayList[]) objects);

        }

        @Override
        protected void onPostExecute(Object o) {
            displayAds((ArrayList) o);

        }

        /**
         * Returns one ImageItem per ad, with a null image when its banner download throws
         * IOException, or null when no ads were passed.
         */
        protected ArrayList loadImages(ArrayList... params) {

            ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();

            // set the ads
            ads = params[0];

            // check if ad came back as null
            if (ads != null) {

                for (int i = 0; i < ads.size(); i++) {

                    // get one Appnext Ad
                    AppnextAd ANA = (AppnextAd) ads.get(i);
                    // Stays null unless the download and decode both succeed; decodeStream also
                    // returns null for data it cannot decode.
                    Bitmap bitmap = null;

                    try {

                        // get the url of the banner

                        String imgUrl = ANA.getImageURL();

                        // Download the banner from appnext server
                        URL url = new URL(imgUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        // disconnect runs in finally, so the connection is released even when
                        // reading throws.
                        try {
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            bitmap = BitmapFactory.decodeStream(input);
                            input.close();
                        } finally {
                            connection.disconnect();
                        }

                    } catch (IOException e) {
                        // MalformedURLException is an IOException, so a bad URL also lands here
                        // and leaves this ad without an image.
                        e.printStackTrace();
                    }

                    // Added even with a null image, so item i always describes ad i.
                    ImageItem ii = new ImageItem();
                    ii.image = bitmap;
                    ii.desc = ANA.getAdDescription();
                    ii.title = ANA.getAdTitle();

                    ii.rating = ANA.getStoreRating();
                    ii.downloads = ANA.getStoreDownloads();
                    ii.videoURL = ANA.getVideoUrl();

                    // add everything to the array list.
                    imageItems.add(ii);
                }
                // set the imageItems to null when there is no Fill

            } else {
                // A null result marks a missing ad list, as distinct from an empty one.
                imageItems = null;

            }

            return imageItems;
        }

        /**
         * Runs on the main thread via onPostExecute, and builds a new adapter each time from the
         * images and the ad list stored by loadImages.
         */
        protected void displayAds(ArrayList _images) {
            super.onPostExecute(_images);
            hideProgress();

            try {
                AppNextRecycleAdapterFullPage nAdapter = new AppNextRecycleAdapterFullPage(context, _images, ads, api);
                // Get a reference to the RecyclerView
                final RecyclerView recyclerview = (RecyclerView) findViewById(R.id.nativeads_all);
                // Tells the RecyclerView that its own size does not depend on the adapter
                // contents.
                recyclerview.setHasFixedSize(true);
                LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                layout.setSmoothScrollbarEnabled(true);
                layout.setSmoothScrollbarEnabled(true);
                recyclerview.setLayoutManager(layout);
                recyclerview.setAdapter(nAdapter);

            } catch (Exception e) {
                // Failures while building the list are printed; the dialog is already hidden at
                // this point.
                e.printStackTrace();
            }
        }
    }
}
