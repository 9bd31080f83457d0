// Stand-in for Google Play services' Wearable API (the data layer). Internal helper: works out the
// peer node of a client (this same app, while it runs a WearableListenerService), builds the
// statuses and holds the value classes handed to callers and listeners.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;
import java.util.Set;

final class LocalDataLayer {

    static final String URI_SCHEME = "wear";

    private static final int SUCCESS = 0;
    private static final int NOT_CONNECTED = 1;
    private static final int UNKNOWN_NODE = 2;
    private static final int NOT_DELIVERED = 3;

    private LocalDataLayer() {
    }

    /** The running listeners of the client's application; none when the client is not connected. */
    static List<WearableListenerService> listenersOf(GoogleApiClient client) {
        if (!client.isConnected()) {
            return Collections.emptyList();
        }
        return WearableListenerService.runningListenersOf(client.getContext());
    }

    /** The node id of the client's application: its package name (both halves share it). */
    static String nodeIdOf(GoogleApiClient client) {
        return client.getContext().getPackageName();
    }

    /** The peer node when the given listeners are running, else null. */
    static Node peerOf(GoogleApiClient client, List<WearableListenerService> listeners) {
        return listeners.isEmpty() ? null : new PeerNode(nodeIdOf(client));
    }

    /** True when the client's app lists the capability in its "android_wear_capabilities". */
    static boolean declaresCapability(GoogleApiClient client, String capability) {
        Context context = client.getContext();
        int id = context.getResources().getIdentifier("android_wear_capabilities", "array",
                context.getPackageName());
        if (id == 0) {
            return false;
        }
        for (String declared : context.getResources().getStringArray(id)) {
            if (declared.equals(capability)) {
                return true;
            }
        }
        return false;
    }

    static Status success() {
        return new Status(SUCCESS);
    }

    static Status notConnected() {
        return new Status(NOT_CONNECTED);
    }

    static Status unknownNode() {
        return new Status(UNKNOWN_NODE);
    }

    static Status notDelivered() {
        return new Status(NOT_DELIVERED);
    }

    static final class PeerNode implements Node {

        private final String id;

        PeerNode(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof PeerNode && ((PeerNode) other).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

    }

    static final class LocalMessageEvent implements MessageEvent {

        private final String path;
        private final byte[] data;
        private final String sourceNodeId;

        LocalMessageEvent(String path, byte[] data, String sourceNodeId) {
            this.path = path;
            this.data = data;
            this.sourceNodeId = sourceNodeId;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String getSourceNodeId() {
            return sourceNodeId;
        }

    }

    static final class LocalDataItem implements DataItem {

        private final Uri uri;
        private final DataMap dataMap;

        /** The URI "wear://<nodeId><path>"; the map is copied. */
        LocalDataItem(String nodeId, String path, DataMap dataMap) {
            this.uri = new Uri.Builder().scheme(URI_SCHEME).authority(nodeId).path(path).build();
            this.dataMap = dataMap.copy();
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        DataMap copyOfDataMap() {
            return dataMap.copy();
        }

    }

    static final class LocalDataEvent implements DataEvent {

        private final int type;
        private final DataItem dataItem;

        LocalDataEvent(int type, DataItem dataItem) {
            this.type = type;
            this.dataItem = dataItem;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public DataItem getDataItem() {
            return dataItem;
        }
    }

    static final class LocalCapabilityInfo implements CapabilityInfo {

        private final String name;
        private final Set<Node> nodes;

        LocalCapabilityInfo(String name, Set<Node> nodes) {
            this.name = name;
            this.nodes = Collections.unmodifiableSet(nodes);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Set<Node> getNodes() {
            return nodes;
        }

    }
}
