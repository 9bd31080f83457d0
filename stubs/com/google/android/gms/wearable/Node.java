// Stand-in for Google Play services' Wearable API (the data layer). A device of the data layer;
// here the only one is the peer that exists while this app runs a WearableListenerService.
package com.google.android.gms.wearable;

public interface Node {

    String getId();
}
