// Stand-in for Google Play services' Wearable API (the data layer). Finds the nodes offering a
// capability: the peer node when this app declares the capability in its string-array resource
// "android_wear_capabilities" and the peer exists.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface CapabilityApi {

    int FILTER_ALL = 0;

    int FILTER_REACHABLE = 1;

    interface GetCapabilityResult extends Result {

        CapabilityInfo getCapability();
    }

    PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability,
            int nodeFilter);
}
