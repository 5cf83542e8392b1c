/*
 * Holds one parsed feed post; the feed parser sets fields directly, and the getters expose them,
 * with getScore returning the integer score as decimal text.
 */
package mobi.caldarel.controllers;

public class NewsFeedPost {
	public String title;
	public String url;
	public String image;
	public String domain;
	String subreddit;
	int commentCount;
	String postId;
	String author;
	int score;
	String permalink;

	/**
	 * For author "someone" with 12 comments this gives "Posted by someone, 12 comments".
	 */
	public String getDetails() {
		String details = "Posted by " + author + ", " + commentCount + " comments";
		return details;
	}

	public String getTitle() {
		return title;
	}

	public String getScore() {
		return Integer.toString(score);
	}

	public String getLink() {
		return url;
	}

	public String getDomain() {
		return domain;
	}
}
