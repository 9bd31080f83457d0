// Stand-in for Google Play services' Wearable API (the data layer). Internal implementation of
// CapabilityApi: the peer node offers a capability when the client's app declares it in its
// string-array resource "android_wear_capabilities". Both node filters see the same nodes here,
// since the peer is always reachable.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Set;

final class CapabilityApiImpl implements CapabilityApi {

    private static final class CapabilityResult implements GetCapabilityResult {

        private final Status status;
        private final CapabilityInfo capability;

        CapabilityResult(Status status, CapabilityInfo capability) {
            this.status = status;
            this.capability = capability;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public CapabilityInfo getCapability() {
            return capability;
        }
    }

    @Override
    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client,
            String capability, int nodeFilter) {
        Set<Node> nodes = new HashSet<Node>();
        Node peer = LocalDataLayer.peerOf(client, LocalDataLayer.listenersOf(client));
        if (peer != null && LocalDataLayer.declaresCapability(client, capability)) {
            nodes.add(peer);
        }
        return new ImmediatePendingResult<GetCapabilityResult>(new CapabilityResult(
                LocalDataLayer.success(), new LocalDataLayer.LocalCapabilityInfo(capability, nodes)));
    }
}
