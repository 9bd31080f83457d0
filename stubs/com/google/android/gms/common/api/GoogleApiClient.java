// Stand-in for Google Play services' Wearable API (the data layer). A client of the in-process
// data layer: connect() succeeds asynchronously on the main looper and calls
// ConnectionCallbacks.onConnected(null); the connection never fails or gets suspended here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {

        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> connectionCallbacks =
                new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners =
                new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, connectionCallbacks, failedListeners);
        }
    }

    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    // Kept for completeness; the in-process data layer never fails to connect.
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Guarded by "this". Every connect() and disconnect() bumps the generation, so a connect step
    // posted before a later disconnect() (or a newer connect()) does nothing.
    private boolean connected;
    private boolean connecting;
    private int generation;

    private GoogleApiClient(Context context, List<Api> apis,
            List<ConnectionCallbacks> connectionCallbacks,
            List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.apis = Collections.unmodifiableList(new ArrayList<Api>(apis));
        this.connectionCallbacks = Collections.unmodifiableList(
                new ArrayList<ConnectionCallbacks>(connectionCallbacks));
        this.failedListeners = Collections.unmodifiableList(
                new ArrayList<OnConnectionFailedListener>(failedListeners));
    }

    /**
     * Starts connecting unless already connected or connecting. The connection completes in a
     * step posted to the main looper, which then calls every ConnectionCallbacks.onConnected(null).
     */
    public void connect() {
        final int stepGeneration;
        synchronized (this) {
            if (connected || connecting) {
                return;
            }
            connecting = true;
            stepGeneration = ++generation;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (GoogleApiClient.this) {
                    if (!connecting || generation != stepGeneration) {
                        return;
                    }
                    connecting = false;
                    connected = true;
                }
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    /** Disconnects at once; a connect step still pending is cancelled. */
    public synchronized void disconnect() {
        connected = false;
        connecting = false;
        generation++;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    /** The application context the client was built with (used by the data layer stand-in). */
    public Context getContext() {
        return context;
    }

    @Override
    public String toString() {
        return "GoogleApiClient{apis=" + apis + ", connected=" + isConnected()
                + ", connecting=" + isConnecting() + "}";
    }
}
