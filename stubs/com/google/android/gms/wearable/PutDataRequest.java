// Stand-in for Google Play services' Wearable API (the data layer). A data item waiting to be put
// with DataApi.putDataItem: its path and a copy of its DataMap. Urgency has no effect here, since
// every put is delivered at once.
package com.google.android.gms.wearable;

public class PutDataRequest {

    private final String path;
    private final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    public PutDataRequest setUrgent() {
        return this;
    }

    String getPath() {
        return path;
    }

    DataMap copyOfDataMap() {
        return dataMap.copy();
    }
}
