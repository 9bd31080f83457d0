// Stand-in for Google Play services' Wearable API (the data layer). A capability name and the
// nodes that offer it (the peer node or none).
package com.google.android.gms.wearable;

import java.util.Set;

public interface CapabilityInfo {

    String getName();

    Set<Node> getNodes();
}
