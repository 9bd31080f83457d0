// Stand-in for Google Play services' Wearable API (the data layer). Entry point: the API token for
// GoogleApiClient.Builder.addApi and the four data-layer APIs, which here talk to the
// WearableListenerServices running in this same application (the "paired device" is the app).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api API = new Api();

    public static final NodeApi NodeApi = new NodeApiImpl();

    public static final MessageApi MessageApi = new MessageApiImpl();

    public static final DataApi DataApi = new DataApiImpl();

    public static final CapabilityApi CapabilityApi = new CapabilityApiImpl();

    private Wearable() {
    }
}
