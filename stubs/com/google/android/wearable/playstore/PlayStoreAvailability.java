/*
 * Stand-in for the Wearable support library's PlayStoreAvailability, which is not served here.
 * Both halves run on one device, so the phone's Play Store is the one installed on this device.
 */
package com.google.android.wearable.playstore;

import android.content.Context;
import android.content.pm.PackageManager;

public class PlayStoreAvailability {

    public static final int PLAY_STORE_ON_PHONE_UNAVAILABLE = 0;
    public static final int PLAY_STORE_ON_PHONE_AVAILABLE = 1;

    private static final String PAQUETE_PLAY_STORE = "com.android.vending";

    public static int getPlayStoreAvailabilityOnPhone(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PAQUETE_PLAY_STORE, 0);
            return PLAY_STORE_ON_PHONE_AVAILABLE;
        } catch (PackageManager.NameNotFoundException e) {
            return PLAY_STORE_ON_PHONE_UNAVAILABLE;
        }
    }
}
