// Stand-in for Google Play services' Wearable API (the data layer). Internal implementation of
// MessageApi: a message to the peer node goes, at call time and in the calling thread, to
// onMessageReceived of every running listener of the client's app.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

final class MessageApiImpl implements MessageApi {

    private static final class MessageResult implements SendMessageResult {

        private final Status status;

        MessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            String path, byte[] data) {
        return new ImmediatePendingResult<SendMessageResult>(
                new MessageResult(deliver(client, nodeId, path, data)));
    }

    private static Status deliver(GoogleApiClient client, String nodeId, String path,
            byte[] data) {
        if (!client.isConnected()) {
            return LocalDataLayer.notConnected();
        }
        List<WearableListenerService> listeners = LocalDataLayer.listenersOf(client);
        Node peer = LocalDataLayer.peerOf(client, listeners);
        if (peer == null || !peer.getId().equals(nodeId)) {
            return LocalDataLayer.unknownNode();
        }
        // The sender is this same app, so the source node is the app's own node id.
        String sourceNodeId = LocalDataLayer.nodeIdOf(client);
        // The peer exists only while a listener runs, so every message here reaches one.
        for (WearableListenerService listener : listeners) {
            byte[] copy = data == null ? null : data.clone();
            listener.onMessageReceived(
                    new LocalDataLayer.LocalMessageEvent(path, copy, sourceNodeId));
        }
        return LocalDataLayer.success();
    }
}
