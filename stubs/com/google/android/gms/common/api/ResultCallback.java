// Stand-in for Google Play services' Wearable API (the data layer). Receives a call's Result on
// the main looper (see PendingResult.setResultCallback).
package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

public interface ResultCallback<R extends Result> {

    void onResult(@NonNull R result);
}
