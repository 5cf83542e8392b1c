/* Stand-in for the Appnext SDK's ad request: how many ads, of which categories. */
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {

    int count = 10;
    String categories = "";

    public AppnextAdRequest setCount(int count) {
        this.count = count;
        return this;
    }

    public AppnextAdRequest setCategoty(String categories) {
        this.categories = categories;
        return this;
    }
}
