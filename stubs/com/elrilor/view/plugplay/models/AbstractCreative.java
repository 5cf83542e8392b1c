/* Stand-in for the elrilor ad SDK: a creative ready to show: its model and its view. */
package com.elrilor.view.plugplay.models;

import android.view.View;

public class AbstractCreative {
    public CreativeModel model;
    public View view;

    public AbstractCreative(CreativeModel model, View view) {
        this.model = model;
        this.view = view;
    }

    public View getCreativeView() {
        return view;
    }

    /** Shown: its impression is tracked. */
    public void display() {
        model.track("impression");
    }

    public void destroy() {
        if (view instanceof android.webkit.WebView) ((android.webkit.WebView) view).destroy();
    }
}
