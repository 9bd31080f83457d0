// Stand-in for Google Play services' Wearable API (the data layer). Puts a data item, i.e. hands
// it synchronously as a TYPE_CHANGED DataEvent to every running WearableListenerService of this
// app.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface DataApi {

    interface DataItemResult extends Result {

        /** The item that was put, or null when the client was not connected. */
        DataItem getDataItem();
    }

    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);
}
