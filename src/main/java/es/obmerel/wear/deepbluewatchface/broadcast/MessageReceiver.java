/*
 * Reacts to broadcasts carrying a "message" string extra by controlling ServicioMonBat: it asks
 * the held service to send battery data, stops it and stores -1 under WFA, or starts the service.
 * Keywords are matched with contains and checked in a fixed order.
 */
package es.obmerel.wear.deepbluewatchface.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import es.obmerel.wear.deepbluewatchface.preferences.Preferencias;
import es.obmerel.wear.deepbluewatchface.service.ServicioMonBat;

/**
 * Broadcastreceiver para iniciar/parar el servicio
 */
public class MessageReceiver extends BroadcastReceiver {

    private final ServicioMonBat servicioMonBat;

    public MessageReceiver(ServicioMonBat servicio){
        servicioMonBat=servicio;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message=intent.getStringExtra("message");

        String msgDespierta="despierta";
        String msgDestruir="destruir";
        String msgInicia="inicia";
        String msgConectado="conectado";

        // Order matters: a message containing both "despierta" and "inicia" only triggers the
        // battery send.
        if(message.contains(msgDespierta)){
            if(servicioMonBat!=null)servicioMonBat.envioBateria();
        }else if(message.contains(msgDestruir)){
            // se cierran servicios y se quita la watchface activa de los ajustes
            SharedPreferences prf=context.getSharedPreferences(Preferencias.PREFERENCIAS,Context.MODE_PRIVATE);
            // Writes -1 under WFA in the PREFERENCIAS file; apply saves asynchronously.
            prf.edit().putInt("WFA",-1).apply();

            if(servicioMonBat!=null)servicioMonBat.stopSelf();
        }else if (message.contains(msgInicia)) {
			// se arranca el servicio
            Intent iServicio=new Intent(context, ServicioMonBat.class);
            // startService runs even when no service instance was passed to the constructor;
            // startServicio below is called only on a non-null instance.
            context.startService(iServicio);

            if(message.contains(msgConectado)){

                if(servicioMonBat!=null)servicioMonBat.startServicio();
            }else{
                if(servicioMonBat!=null)servicioMonBat.startServicio();
            }
	    }
    }
}
