// Stand-in for Google Play services' Wearable API (the data layer). One change of a data item, as
// found in the DataEventBuffer given to WearableListenerService.onDataChanged.
package com.google.android.gms.wearable;

public interface DataEvent {

    int TYPE_CHANGED = 1;

    int TYPE_DELETED = 2;

    int getType();

    DataItem getDataItem();
}
