// Stand-in for Google Play services' Wearable API (the data layer). Internal implementation of
// NodeApi: a connected client sees the peer node while a listener of its app runs.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers at once instead of querying devices as Google Play services does; an unconnected client
 * gets a failure status and an empty node list.
 */
final class NodeApiImpl implements NodeApi {

    private static final class NodesResult implements GetConnectedNodesResult {

        private final Status status;
        private final List<Node> nodes;

        NodesResult(Status status, List<Node> nodes) {
            this.status = status;
            this.nodes = Collections.unmodifiableList(nodes);
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public List<Node> getNodes() {
            return nodes;
        }
    }

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<Node>();
        Status status;
        if (client.isConnected()) {
            Node peer = LocalDataLayer.peerOf(client, LocalDataLayer.listenersOf(client));
            if (peer != null) {
                nodes.add(peer);
            }
            status = LocalDataLayer.success();
        } else {
            status = LocalDataLayer.notConnected();
        }
        return new ImmediatePendingResult<GetConnectedNodesResult>(new NodesResult(status, nodes));
    }
}
