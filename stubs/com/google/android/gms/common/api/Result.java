// Stand-in for Google Play services' Wearable API (the data layer). Every data-layer call answers
// with a Result that carries a Status.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
