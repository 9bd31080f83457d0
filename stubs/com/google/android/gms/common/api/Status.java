// Stand-in for Google Play services' Wearable API (the data layer). Outcome of a data-layer call:
// code 0 is success, any other code is a failure.
package com.google.android.gms.common.api;

public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }
}
