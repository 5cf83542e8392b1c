/*
 * Fetches a page of posts from one of two fixed multi-subreddit JSON listings and turns each child
 * into a NewsFeedPost, keeping only entries with a usable thumbnail and no filtered word. start
 * must run before fetchPosts, since it builds currentUrl from a template, the paging token and the
 * limit. fetchPosts stores the next page token in after, so calling start and then fetchPosts
 * again continues from that page. Any network or parse failure is logged and yields the posts
 * gathered so far rather than an exception.
 */
package mobi.caldarel.controllers;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NetworkUtils;
import unnamed.DeviceUtils;

public class NewsFeedHolder {

	/**
	 * Paging token from the last response: null before the first fetch or when the listing has no
	 * further page, and "" once start has run with no token.
	 */
	public String after;
	String currentUrl;
	String limit;

	private final String funUrlTemplate = "http://www.reddit.com/r/pics+photography+videos+pic+entertainment+funny+gadgets+nonononoyes+gifs+nottheonion+InternetIsBeautiful+UpliftingNews/.json?after=AFTER&limit=LIMIT";
    private final String newsUrlTemplate = "http://www.reddit.com/r/usanews+StockNews+businessnews+qualitynews+microsoft+ted+science+geopolitics+energy+neutralnews+gadgets+science+businesshub/new/.json?after=AFTER&limit=LIMIT";

	/**
	 * type must be "fun" or "news"; any other value leaves currentUrl unchanged, and on a first
	 * call that is null, so fillPlaceholders throws NullPointerException.
	 */
	public void start(String _limit, String type) {
		switch (type) {
		case "fun":
			currentUrl = funUrlTemplate;
			break;
		case "news":
			currentUrl = newsUrlTemplate;
			break;
		}

		// String.replace throws on a null replacement, so a missing token becomes "", which
		// requests the first page.
		if (after == null) {
			after = "";
		}

		limit = _limit;
		fillPlaceholders();
	}

	/**
	 * With after "xyz" and limit "25" the URL ends in "?after=xyz&limit=25"; once filled, the URL
	 * holds no placeholders, so a repeat call on it changes nothing.
	 */
	private void fillPlaceholders() {
		currentUrl = currentUrl.replace("AFTER", after);
		currentUrl = currentUrl.replace("LIMIT", limit);
	}

	public List<NewsFeedPost> fetchPosts(Context _context) {
		String imgURL, tempTitle;
		NewsFeedPost p;

		DeviceUtils.track("reddit", "fetching posts");
		String raw = NetworkUtils.GetData(currentUrl);
		DeviceUtils.track("reddit", "redurl: " + currentUrl);

		List<NewsFeedPost> list = new ArrayList<NewsFeedPost>();

		// An empty or null body is only logged; the JSONObject constructor below then throws, and
		// the catch returns the empty list.
		if (raw == null || raw.equalsIgnoreCase("")) {
			Log.d("reddit", "raw is null");
		}
		DeviceUtils.track("reddit", "Raw: " + raw);

		try {
			JSONObject rawJSON = new JSONObject(raw);
			JSONObject bigObject = rawJSON.getJSONObject("data");

			JSONArray array = bigObject.getJSONArray("children");
			// The token is read before the items are parsed, so a later failure inside the loop
			// still advances paging; a JSON null becomes Java null.
			after = bigObject.isNull("after") ? null : bigObject.getString("after");

			DeviceUtils.track("reddit", "returned " + array.length() + " entries");

			for (int i = 0; i < array.length(); i++) {
				DeviceUtils.track("reddit", "reviewing item: " + i);
				// getJSONObject throws when an entry lacks "data", which ends the whole loop; the
				// opt calls below fall back to "" or 0 for missing fields.
				JSONObject entry = array.getJSONObject(i);
				JSONObject cur = entry.getJSONObject("data");
				DeviceUtils.track("reddit child", cur.toString());
				p = new NewsFeedPost();
				// Html.fromHtml decodes entities, e.g. "&amp;" becomes "&".
				p.title = String.valueOf(Html.fromHtml(cur.optString("title")));
				p.url = cur.optString("url");
				p.commentCount = cur.optInt("num_comments");
				p.score = cur.optInt("score");
				p.author = cur.optString("author");
				p.subreddit = cur.optString("subreddit");
				p.permalink = cur.optString("permalink");
				p.domain = cur.optString("domain");
				p.postId = cur.optString("id");
				imgURL = cur.optString("thumbnail");

				// A thumbnail equal to one of these keywords, in any case, or containing "/a/"
				// drops the post, so every returned post has image set.
				if (imgURL.equalsIgnoreCase("self") || imgURL.equalsIgnoreCase("default") || imgURL.equalsIgnoreCase("nsfw") || imgURL.contains("/a/")
						|| imgURL.equalsIgnoreCase("spoiler")) {
					DeviceUtils.track("reddit", "Item tossed due to imgurl: " + imgURL);
					continue;
				} else {
					p.image = imgURL;
				}

				// Matching uses substrings of the lowercased title plus domain, so a listed word
				// inside a longer one also rejects the post, e.g. "ham" in "graham"; the "X-post"
				// check alone uses the title's original case.
				tempTitle = p.title.toLowerCase() + " " + p.domain.toLowerCase();

				// Skip posts whose title or domain contains any filtered word
				if (p.title != null && !tempTitle.contains("religion") && !tempTitle.contains("god") && !tempTitle.contains("gods") && !tempTitle.contains("islam")
						&& !tempTitle.contains("allah") && !tempTitle.contains("holy") && !tempTitle.contains("sacred") && !tempTitle.contains("muslim")
						&& !tempTitle.contains("muslims") && !tempTitle.contains("hijab") && !tempTitle.contains("slut") && !tempTitle.contains("spirituality")
						&& !tempTitle.contains("/r/") && !tempTitle.contains("reddit") && !tempTitle.contains("church") && !tempTitle.contains("heaven")
						&& !tempTitle.contains("imam") && !tempTitle.contains("angel") && !tempTitle.contains("jesus") && !tempTitle.contains("noah")
						&& !tempTitle.contains("christ") && !tempTitle.contains("moses") && !tempTitle.contains("prophet") && !tempTitle.contains("prophets")
						&& !tempTitle.contains("nude") && !p.title.contains("X-post") && !tempTitle.contains("cunt") && !tempTitle.contains("pussy")
						&& !tempTitle.contains("gay") && !tempTitle.contains("lesbian") && !tempTitle.contains("vagina") && !tempTitle.contains("penis") && !tempTitle.contains("dick")
						&& !tempTitle.contains("crap") && !tempTitle.contains("tits") && !tempTitle.contains("breasts") && !tempTitle.contains("boob") && !tempTitle.contains("boobs")
						&& !tempTitle.contains("breast") && !tempTitle.contains("touch yourself") && !tempTitle.contains("touch myself") && !tempTitle.contains("satan")
						&& !tempTitle.contains("devil") && !tempTitle.contains("lbgt") && !tempTitle.contains("lgbt") && !tempTitle.contains("transgender")
						&& !tempTitle.contains("ramadan") && !tempTitle.contains("ramadhan") && !tempTitle.contains("evolution") && !tempTitle.contains("creation")
						&& !tempTitle.contains("butt") && !tempTitle.contains("crotch") && !tempTitle.contains("x-post") && !tempTitle.contains("porn")
						&& !tempTitle.contains("nsfw") && !tempTitle.contains("naked") && !tempTitle.contains("worship") && !tempTitle.contains("nudity") && !tempTitle.contains("sex")
						&& !tempTitle.contains("fuck") && !tempTitle.contains("fucking") && !tempTitle.contains("ass") && !tempTitle.contains("pope") && !tempTitle.contains("shiting")
						&& !tempTitle.contains("shitting") && !tempTitle.contains("shit") && !tempTitle.contains("crap") && !tempTitle.contains("xpost") && !tempTitle.contains("reddit")
						&& !tempTitle.contains("prayer") && !tempTitle.contains("alcohol") && !tempTitle.contains("beer") && !tempTitle.contains("wine") && !tempTitle.contains("bacon")
						&& !tempTitle.contains("pork") && !tempTitle.contains("ham") && !tempTitle.contains("boner") && !tempTitle.contains("booze") && !tempTitle.contains("christian")
						&& !tempTitle.contains("jewish") && !tempTitle.contains("buddhist") && !tempTitle.contains("buddhism") && !tempTitle.contains("liquor")
						&& !tempTitle.contains("lord")) {

					list.add(p);
					DeviceUtils.track("reddit", "item " + i + " added");
					DeviceUtils.track("reddit", "item: " + i + " title: " + p.title + " url: " + imgURL);

				} else {
					DeviceUtils.track("reddit", "Item tossed: " + tempTitle);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("reddit error", e.toString());
		}
		// The result is never null; it is empty when nothing was fetched or every item was
		// filtered.
		return list;
	}
}
