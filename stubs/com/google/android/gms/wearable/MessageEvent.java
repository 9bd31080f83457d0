// Stand-in for Google Play services' Wearable API (the data layer). A message as handed to
// WearableListenerService.onMessageReceived.
package com.google.android.gms.wearable;

public interface MessageEvent {

    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
