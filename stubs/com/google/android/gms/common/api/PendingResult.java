// Stand-in for Google Play services' Wearable API (the data layer). Here the result of a call is
// already computed when the call is made: await() returns it at once, and setResultCallback posts
// it to the main looper.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {

    /** Returns the result; never blocks here, since it was computed when the call was made. */
    R await();

    /** Posts callback.onResult(result) to the main looper. */
    void setResultCallback(ResultCallback<? super R> callback);
}
