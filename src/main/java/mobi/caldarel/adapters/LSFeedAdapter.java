/*
 * Binds news feed posts to grid cells on the lock screen, downloading each thumbnail once with an
 * AsyncTask and caching it by URL for the adapter's life. The image view is tagged with its post's
 * URL, so a download that finishes after the cell was recycled for another post only fills the
 * cache. A tap opens the post's link in a new task, reports the view through AdMeService, records
 * a quick-launch unlock on the lock screen activity and closes it.
 */
package mobi.caldarel.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.caldarel.R;
import mobi.caldarel.activities.LockScreenAppActivity;
import mobi.caldarel.controllers.NewsFeedPost;
import mobi.caldarel.models.UnlockMethods;

import unnamed.AdMeService;

/**
 * The lock screen's feed: one grid cell a post with its thumbnail, title, domain and score.
 * Tapping a post opens its link, reports the feed view and counts as a quick-launch unlock.
 */
public class LSFeedAdapter extends RecyclerView.Adapter<LSFeedAdapter.PostHolder> {

    private final LockScreenAppActivity activity;
    private final Context context;
    private final List<NewsFeedPost> posts;
    /**
     * Also holds null for URLs whose download failed, so they are not fetched again; read and
     * written only on the main thread, in onBindViewHolder and onPostExecute.
     */
    private final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();

    public LSFeedAdapter(LockScreenAppActivity activity, Context context, List<NewsFeedPost> posts) {
        this.activity = activity;
        this.context = context;
        this.posts = posts;
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(context).inflate(R.layout.lsfeed_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, int position) {
        final NewsFeedPost post = posts.get(position);
        holder.title.setText(post.getTitle());
        holder.domain.setText(post.getDomain() + " · " + post.getScore());
        // The tag must be set before the task starts, since onPostExecute compares it with the
        // downloaded URL.
        holder.image.setTag(post.image);
        // Also clears a recycled cell's old image, because get returns null until this thumbnail
        // is cached.
        holder.image.setImageBitmap(thumbnails.get(post.image));
        if (!thumbnails.containsKey(post.image)) {
            new ThumbnailTask(holder.image).execute(post.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(post.getLink()));
                // NEW_TASK is needed because the context passed in may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                new AdMeService().reportFeedView();
                // The unlock is recorded before killActivity closes the lock screen.
                activity.onUnlock(UnlockMethods.quicklaunch);
                activity.killActivity();
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Empties the very list passed to the constructor, so the caller's list is cleared too; cached
     * thumbnails stay.
     */
    public void clear() {
        posts.clear();
        notifyDataSetChanged();
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView domain;

        PostHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.post_image);
            title = (TextView) view.findViewById(R.id.post_title);
            domain = (TextView) view.findViewById(R.id.post_domain);
        }
    }

    /** Downloads a thumbnail and shows it if its view still shows the same post. */
    class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private final ImageView view;
        private String url;

        ThumbnailTask(ImageView view) {
            this.view = view;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            url = urls[0];
            // Any failure, such as a bad URL or a network error, yields null, which onPostExecute
            // caches and shows as no image.
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            thumbnails.put(url, bitmap);
            if (url.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
