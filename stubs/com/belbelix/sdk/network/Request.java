/* Part of the belbelix ad SDK's stand-in: one queued network call, retried while it fails. */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.network.http.HttpClient;

import java.io.IOException;

import unnamed.AdRequest;

public abstract class Request {

    public int numFailures;

    public abstract void execute(Context context, HttpClient httpClient) throws IOException;

    /** The queued form of an ad server report. */
    public static Request of(final AdRequest<?> report) {
        return new Request() {
            @Override
            public void execute(Context context, HttpClient httpClient) throws IOException {
                report.execute(context);
            }
        };
    }
}
