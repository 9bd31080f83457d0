package es.obmerel.wear.deepbluewatchface.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receiver de los cambios de batería del teléfono: reenvía el nivel en porcentaje a ServicioMonBat
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int nivel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int escala = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Sin nivel o sin escala no hay porcentaje que enviar
        if (nivel >= 0 && escala > 0) {
            Intent intentNivel = new Intent("ACTION_BAT_LEVEL");
            intentNivel.putExtra("NIVEL_BATERIA", nivel * 100f / escala);
            context.sendBroadcast(intentNivel);
        }
    }
}
