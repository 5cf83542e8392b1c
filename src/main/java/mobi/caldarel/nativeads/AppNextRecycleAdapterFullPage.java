/*
 * Shows ad cards in a RecyclerView, filling each card from an ImageItem list and sending card
 * clicks to the Appnext API with the matching AppnextAd. Two parallel lists are kept: imageItems
 * for what is displayed and adsData for what is clicked, and row i of each must describe the same
 * ad. The row count comes from adsData, and a card is bound only while imageItems has an entry for
 * its position. The bound position is stored on the holder, so a card click can report it back to
 * the adapter's listener.
 */
package mobi.caldarel.nativeads;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;

import java.util.ArrayList;

import mobi.caldarel.R;

public class AppNextRecycleAdapterFullPage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Display data: element i is cast to ImageItem and bound to row i.
     */
    private ArrayList imageItems;

    /**
     * AppnextAd objects, indexed like imageItems; its size sets the row count, and a click on row
     * i reports element i to the API.
     */
    private ArrayList adsData;

    private AppnextAPI api;

    public AppNextRecycleAdapterFullPage(Context context, ArrayList _imageItems, ArrayList _adsData, AppnextAPI _anapi) {
        this.context = context;
        this.imageItems = _imageItems;
        this.adsData = _adsData;
        this.api = _anapi;
    }

    /**
     * Shows a titled progress dialog and cancels it 3000 ms later from a Handler on the calling
     * thread's Looper, giving brief feedback while the ad link opens; nothing else closes it.
     */
    private void showOpeningDialog() {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle("Opening");
        progress.setMessage("Opening in Google Play...");
        progress.show();
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                progress.cancel();
            }
        };

        Handler pdCanceller = new Handler();
        pdCanceller.postDelayed(progressRunnable, 3000);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativeads_allapps, parent, false);

        // Each holder gets its own listener, which looks up the clicked ad by the position the
        // holder stored at its latest bind.
        AppNextHolder anh = new AppNextHolder(v, new AppNextHolder.ItemClickListener() {
            @Override
            public void onAdClick(View caller, int _position) {

                // Any exception from the cast or the API call, including an index outside adsData,
                // ends in a short toast instead of a crash, and the dialog is then not shown.
                try {
                    api.adClicked((AppnextAd) adsData.get(_position));
                    showOpeningDialog();
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to open link", Toast.LENGTH_SHORT).show();

                }
            }
        });

        return anh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AppNextHolder anh = (AppNextHolder) holder;

        // Saved before the size check, so a click maps to this row's ad even when no ImageItem
        // exists for it.
        anh.position = position;

        // Rows past the end of imageItems are not rebound and keep whatever their views already
        // show.
        if (imageItems.size() > position) {

            ImageItem item = (ImageItem) imageItems.get(position);
            anh.image.setImageBitmap(item.getImage());
            anh.title.setText(item.getTitle());
            anh.desc.setText(item.getDesc());
            anh.rating.setText(item.rating);

            // Only exact store download strings get a short label: for example, 10000000+ becomes
            // 10M+ Downloads. Any string not listed, such as 50000+, is shown unchanged.
            String downloads = item.downloads;
            switch (item.downloads) {
                case "500000000+":
                    downloads = "500M+ Downloads";
                    break;
                case "100000000+":
                    downloads = "100M+ Downloads";
                    break;
                case "50000000+":
                    downloads = "50M+ Downloads";
                    break;
                case "10000000+":
                    downloads = "10M+ Downloads";
                    break;
                case "5000000+":
                    downloads = "5M+ Downloads";
                    break;
                case "1000000+":
                    downloads = "1M+ Downloads";
                    break;
                case "100000+":
                    downloads = "100K+ Downloads";
                    break;
                case "500000+":
                    downloads = "500K+ Downloads";
                    break;
                case "10000+":
                    downloads = "10K+ Downloads";
                    break;
                case "1000+":
                    downloads = "1K+ Downloads";
                    break;
                default:
                    break;
            }
            anh.downloads.setText(downloads);
            // Tints the star icon with the yellow colour resource; SRC_ATOP keeps the icon's shape
            // and replaces its colour.
            anh.stars.getDrawable().setColorFilter(context.getResources().getColor(R.color.color_yellow_400), PorterDuff.Mode.SRC_ATOP);

        }

    }


    @Override
    public int getItemCount() {
        return adsData.size();
    }

    static class AppNextHolder extends RecyclerView.ViewHolder {

        protected TextView title;

        protected TextView desc;
        protected TextView rating;
        protected TextView downloads;
        protected ImageView image;
        protected ImageView stars;
        protected CardView card;

        public ItemClickListener listener;

        /**
         * Row index from the latest bind; it starts at 0, so a click before any bind reports row
         * 0.
         */
        public int position = 0;

        public AppNextHolder(View view, ItemClickListener _listener) {
            super(view);

            this.listener = _listener;
            this.image = (ImageView) view.findViewById(R.id.native_image);
            this.title = (TextView) view.findViewById(R.id.native_title);
            this.desc = (TextView) view.findViewById(R.id.native_desc);
            this.rating = (TextView) view.findViewById(R.id.native_rating);
            this.downloads = (TextView) view.findViewById(R.id.native_downloads);
            this.stars = (ImageView) view.findViewById(R.id.native_stars);
            this.card = (CardView) view.findViewById(R.id.native_fullad);

            // Only the card view takes clicks, and it passes the stored position rather than the
            // adapter's current position.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick(v, position);
                }
            });

        }


        public interface ItemClickListener {
            void onAdClick(View caller, int position);
        }


    }

}
