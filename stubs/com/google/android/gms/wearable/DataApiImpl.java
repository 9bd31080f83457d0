// Stand-in for Google Play services' Wearable API (the data layer). Internal implementation of
// DataApi: a put data item goes, at call time and in the calling thread, as one TYPE_CHANGED
// DataEvent to onDataChanged of every running listener of the client's app.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

final class DataApiImpl implements DataApi {

    private static final class ItemResult implements DataItemResult {

        private final Status status;
        private final DataItem dataItem;

        ItemResult(Status status, DataItem dataItem) {
            this.status = status;
            this.dataItem = dataItem;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public DataItem getDataItem() {
            return dataItem;
        }
    }

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client,
            PutDataRequest request) {
        if (!client.isConnected()) {
            return new ImmediatePendingResult<DataItemResult>(
                    new ItemResult(LocalDataLayer.notConnected(), null));
        }
        // The item is put on this app's own node; each listener gets its own copy of it.
        String nodeId = LocalDataLayer.nodeIdOf(client);
        String path = request.getPath();
        DataMap dataMap = request.copyOfDataMap();
        int delivered = 0;
        for (WearableListenerService listener : LocalDataLayer.listenersOf(client)) {
            DataEvent event = new LocalDataLayer.LocalDataEvent(DataEvent.TYPE_CHANGED,
                    new LocalDataLayer.LocalDataItem(nodeId, path, dataMap));
            DataEventBuffer buffer = new DataEventBuffer(Collections.singletonList(event));
            try {
                listener.onDataChanged(buffer);
            } finally {
                buffer.release();
            }
            delivered++;
        }
        Status status = delivered > 0 ? LocalDataLayer.success() : LocalDataLayer.notDelivered();
        return new ImmediatePendingResult<DataItemResult>(
                new ItemResult(status, new LocalDataLayer.LocalDataItem(nodeId, path, dataMap)));
    }
}
