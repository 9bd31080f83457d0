/*
 * Applies settings and status messages forwarded from the phone to the running ServicioMain. Each
 * message is a path, then a colon, then a value. onReceive checks the path with contains in a
 * fixed order, so the first match wins. Most setting branches write the value into the shared
 * preferences file before calling a ServicioMain refresh method. Battery, disconnection,
 * connection and timeout messages go straight to the service without being stored, and alertobj is
 * only stored.
 */
package es.obmerel.wear.deepbluewatchface.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.service.ServicioMain;

import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.COLOR_DETALLES;
import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.COLOR_FONDO;
import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.PASOS_OBJETIVO;
import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.PF_ALERTA_OBJETIVO_PASOS;
import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.PF_TIPO_AGUJAS;
import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.PF_TIPO_ALERTA_DEX;
import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.PF_TIPO_ALERTA_OBJETIVO_PASOS;
import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.PF_TIPO_BACK;
import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.PF_TIPO_DET;
import static es.obmerel.wear.deepbluewatchface.beans.Preferencias.PREFERENCIAS;

/**
 * Receiver que recibe los mensajes del móvil
 */
public class WearMessageReceiver extends BroadcastReceiver {

    /**
     * Service that receives the parsed values and the refresh calls; it is supplied by whoever
     * creates the receiver.
     */
    private final ServicioMain servicioMain;

    public WearMessageReceiver(ServicioMain servicio){
        servicioMain=servicio;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The value is the text after the first ':'. When there is no colon, indexOf returns -1
        // and the whole message is used. Example: /deepblue/bateria:85 yields 85.
        String message = intent.getStringExtra("message");
        //Obtengo el mensaje

        if(message.contains("/deepblue/bateria")){
            // The battery value is passed on as text, without parsing.
            servicioMain.setBateriaTfno(message.substring(message.indexOf(":")+1));

        }else if(message.contains("/deepblue/desconexion")){
            int m= Integer.parseInt(message.substring(message.indexOf(":")+1));
            boolean dcon=true;

            // 0 means not disconnected; any other integer, such as 1, sets disconnection to true.
            // A non-numeric value throws NumberFormatException.
            if(m==0) dcon=false;
            servicioMain.setDesconexion(dcon);
        }else if(message.contains("/deepblue/conectado")){


            // Carries no value; only the path is checked.
            servicioMain.envioConectado();

        }else if(message.contains("/deepblue/colorfondo")){
            context.getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE).edit()
                    .putString(COLOR_FONDO,message.substring(message.indexOf(":")+1))
                    .apply();
            servicioMain.controlColoresPublico();

        }else if(message.contains("/deepblue/colordetalle")){
            context.getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE).edit()
                    .putString(COLOR_DETALLES,message.substring(message.indexOf(":")+1))
                    .apply();
            servicioMain.controlColoresPublico();

        }else if(message.contains("/deepblue/objpasos")){
            // The value is an index, not a step count. It selects an entry of the steps_selector
            // array, and that entry is parsed and stored as an int. Example: 2 selects the third
            // entry; an index outside the array throws ArrayIndexOutOfBoundsException.
            int seleccion= Integer.parseInt(message.substring(message.indexOf(":")+1));
            //Tengo la selección y la casteo

            String[] selector= context.getResources().getStringArray(R.array.steps_selector);

            int objetivos= Integer.parseInt(selector[seleccion]);
            context.getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE).edit()
                    .putInt(PASOS_OBJETIVO,objetivos)
                    .apply();
            //Llamo al método del service para cambiar el objetivo
            servicioMain.refrescaObjetivo();
        }else if(message.contains("/deepblue/tipalertobj")){
            context.getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE).edit()
                    .putString(PF_TIPO_ALERTA_OBJETIVO_PASOS,message.substring(message.indexOf(":")+1))
                    .apply();
            //Llamo al método del servicio
            servicioMain.refrescarVibrObj();

        }else if(message.contains("/deepblue/alertobj")){
            // Stored only; unlike the branches around it, this one makes no service call.
            context.getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE).edit()
                    .putString(PF_ALERTA_OBJETIVO_PASOS,message.substring(message.indexOf(":")+1))
                    .apply();

        }else if(message.contains("/deepblue/tipalertdex")){
            context.getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE).edit()
                    .putString(PF_TIPO_ALERTA_DEX,message.substring(message.indexOf(":")+1))
                    .apply();
            //Llamo al método del servicio
            servicioMain.refrescarVibrDex();

        }else if(message.contains("/deepblue/tipback")){
            context.getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE).edit()
                    .putString(PF_TIPO_BACK,message.substring(message.indexOf(":")+1))
                    .apply();
            //Llamo al metodo del servicio para cambiar el fondo
            servicioMain.refrescarFondos();
        }else if(message.contains("/deepblue/tipagujas")) {//control de las motillas
            context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit()
                    .putString(PF_TIPO_AGUJAS, message.substring(message.indexOf(":") + 1))
                    .apply();
            //Llamo al metodo del servicio para cambiar el tipo de agujas
            servicioMain.refrescarAgujas();
        }else if(message.contains("/deepblue/timeout")){
            // The timeout is parsed to an int and handed to the service without being stored here.
            int timeout= Integer.parseInt(message.substring(message.indexOf(":")+1));
            servicioMain.refrescarTimeout(timeout);

        }else if(message.contains("/deepblue/tipDet")) {//control de los detalles
            // contains is case-sensitive, so only the exact path /deepblue/tipDet reaches this
            // branch. A message that matches no path falls through and is ignored.
            context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit()
                    .putString(PF_TIPO_DET, message.substring(message.indexOf(":") + 1))
                    .apply();
            //Llamo al metodo del servicio para cambiar el tipo de detalles
            servicioMain.refrescarDetalles();
        }

    }



}
