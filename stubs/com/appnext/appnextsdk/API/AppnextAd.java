/* Stand-in for an Appnext SDK ad: a placeholder app with its store facts and banner URL. */
package com.appnext.appnextsdk.API;

public class AppnextAd {

    private final String title;
    private final String description;
    private final String imageUrl;
    private final String rating;
    private final String downloads;

    AppnextAd(String title, String description, String imageUrl, String rating, String downloads) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.rating = rating;
        this.downloads = downloads;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdDescription() {
        return description;
    }

    public String getImageURL() {
        return imageUrl;
    }

    public String getStoreRating() {
        return rating;
    }

    public String getStoreDownloads() {
        return downloads;
    }

    /**
     * Fixed for every ad here; Appnext SDK ads can carry their own video URL.
     */
    public String getVideoUrl() {
        return "";
    }
}
