// Stand-in for Google Play services' Wearable API (the data layer). Receives the messages and
// data items the app sends to its peer node. While created (between onCreate and onDestroy) an
// instance sits in a static registry of running listeners; the data layer delivers to the running
// listeners of the client's own application, synchronously in the sending thread.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WearableListenerService extends Service {

    /** A running listener and the application context it had when created. */
    private static final class Registration {

        final WearableListenerService service;
        final Context application;

        Registration(WearableListenerService service, Context application) {
            this.service = service;
            this.application = application;
        }
    }

    // Iterating gives a snapshot, safe from any thread.
    private static final CopyOnWriteArrayList<Registration> RUNNING =
            new CopyOnWriteArrayList<Registration>();

    @Override
    public void onCreate() {
        super.onCreate();
        Context application = getApplicationContext();
        register(this, application != null ? application : this);
    }

    @Override
    public void onDestroy() {
        unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    private static void register(WearableListenerService service, Context application) {
        RUNNING.add(new Registration(service, application));
    }

    private static void unregister(WearableListenerService service) {
        for (Registration registration : RUNNING) {
            if (registration.service == service) {
                RUNNING.remove(registration);
            }
        }
    }

    /** The listeners now running in the given application (same Context object), in start order. */
    static List<WearableListenerService> runningListenersOf(Context application) {
        List<WearableListenerService> listeners = new ArrayList<WearableListenerService>();
        for (Registration registration : RUNNING) {
            if (registration.application == application) {
                listeners.add(registration.service);
            }
        }
        return listeners;
    }
}
