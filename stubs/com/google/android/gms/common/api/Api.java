// Stand-in for Google Play services' Wearable API (the data layer). Names an API that a
// GoogleApiClient is built with; here it is only a token (Wearable.API).
package com.google.android.gms.common.api;

public final class Api {
}
