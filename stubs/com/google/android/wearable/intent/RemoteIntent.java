/*
 * Stand-in for the Wearable support library's RemoteIntent, which is not served here. Both halves
 * run on one device, so the "remote" activity is started on this device when the intent resolves.
 */
package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

public class RemoteIntent {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver) {
        int resultado = RESULT_FAILED;
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            resultado = RESULT_OK;
        }
        if (resultReceiver != null) {
            resultReceiver.send(resultado, null);
        }
    }
}
