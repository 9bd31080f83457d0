// Stand-in for Google Play services' Wearable API (the data layer). A data item waiting to be put
// with DataApi.putDataItem: its path and a copy of its DataMap. Urgency has no effect here, since
// every put is delivered at once.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {

    private final String path;
    private final DataMap dataMap;
    private boolean urgent;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    public PutDataRequest setUrgent() {
        urgent = true;
        return this;
    }

    /** "wear:<path>": no node yet; the node id is added when the item is put. */
    public Uri getUri() {
        return new Uri.Builder().scheme(LocalDataLayer.URI_SCHEME).path(path).build();
    }

    String getPath() {
        return path;
    }

    DataMap copyOfDataMap() {
        return dataMap.copy();
    }

    static void checkPath(String path) {
        if (path == null || !path.startsWith("/")) {
            throw new IllegalArgumentException("A data item path must start with '/': " + path);
        }
    }

    @Override
    public String toString() {
        return "PutDataRequest{path=" + path + ", urgent=" + urgent + ", dataMap=" + dataMap + "}";
    }
}
