// Stand-in for Google Play services' Wearable API (the data layer). The connection to the
// in-process data layer never fails, so this only names the type that
// GoogleApiClient.OnConnectionFailedListener takes.
package com.google.android.gms.common;

public class ConnectionResult {
}
