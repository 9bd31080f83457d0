// Stand-in for Google Play services' Wearable API (the data layer). A data item: its URI is
// "wear://<nodeId><path>", so getUri().getPath() is the path it was put on. Read its content with
// DataMapItem.fromDataItem(item).getDataMap().
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {

    Uri getUri();
}
