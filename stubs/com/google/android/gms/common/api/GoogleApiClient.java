/*
 * Stand-in for Google Play services' GoogleApiClient: no Play services here, so connecting always
 * succeeds at once. With enableAutoManage it connects when built.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Connecting here just sets a flag at once, unlike Play services' asynchronous connect;
 * enableAutoManage ignores its activity and listener and connects in build rather than following
 * the activity's lifecycle.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Set<Api<?>> apis;
    private boolean connected;

    private GoogleApiClient(Set<Api<?>> apis) {
        this.apis = apis;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean hasConnectedApi(Api<?> api) {
        return connected && apis.contains(api);
    }

    public static class Builder {
        private final Set<Api<?>> apis = new HashSet<Api<?>>();
        private boolean autoManage;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(apis);
            if (autoManage) {
                client.connect();
            }
            return client;
        }
    }
}
