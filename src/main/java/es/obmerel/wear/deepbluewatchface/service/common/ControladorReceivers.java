/*
 * Registers ServicioMain's broadcast receivers and removes them again. Four receivers registered
 * on the service go through registrar/desregistrar, which use the set of registered receivers as a
 * guard. The message receiver goes on the LocalBroadcastManager and is guarded by its null field.
 * The battery receiver stores the watch percentage that getBateriaWatch returns. The zone receiver
 * asks the service to refresh its time zone, the disconnect receiver vibrates with the stored
 * alert type, and the boot receiver starts WearServicioMensajes.
 */
package es.obmerel.wear.deepbluewatchface.service.common;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.v4.content.LocalBroadcastManager;

import es.obmerel.wear.deepbluewatchface.beans.Preferencias;
import es.obmerel.wear.deepbluewatchface.broadcast.WearMessageReceiver;
import es.obmerel.wear.deepbluewatchface.controladores.ControladorNotificaciones;
import es.obmerel.wear.deepbluewatchface.service.ServicioMain;
import es.obmerel.wear.deepbluewatchface.service.msg.WearServicioMensajes;

import java.util.HashSet;
import java.util.Set;

/**
 * Registra y desregistra los receivers de la esfera. Registrar dos veces el mismo receiver no hace
 * nada, y desregistrar uno que no está registrado tampoco.
 */
public class ControladorReceivers {

    private final ServicioMain servicio;
    /**
     * Receivers currently registered with the service; the boolean results of add and remove
     * decide whether the platform call is made, so the platform never sees a second register or an
     * unregister of an unknown receiver.
     */
    private final Set<BroadcastReceiver> registrados = new HashSet<>();
    /**
     * Non-null exactly while the local message receiver is registered.
     */
    private WearMessageReceiver localReceiver;
    /**
     * Batería del reloj en porcentaje, -1 hasta la primera lectura
     */
    private float bateriaWatch = -1;

    /**
     * Se crea antes de que el servicio tenga contexto: solo se guarda el servicio
     */
    public ControladorReceivers(ServicioMain servicio) {
        this.servicio = servicio;
    }

    public float getBateriaWatch() {
        return bateriaWatch;
    }

    /**
     * Keeps the last valid battery reading; sticky ACTION_BATTERY_CHANGED delivers the current
     * state as soon as it is registered.
     */
    private final BroadcastReceiver bateriaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int nivel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int escala = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // A missing extra reads as -1 and a scale of 0 would divide by zero, so either case
            // keeps the previous value. Example: level 40 and scale 100 give 40.0; level 3 and
            // scale 4 give 75.0.
            if (nivel >= 0 && escala > 0) {
                bateriaWatch = nivel * 100f / escala;
            }
        }
    };

    private final BroadcastReceiver zonaHoraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            servicio.refrescarZonaHoraria();
        }
    };

    /**
     * Aviso de desconexión del teléfono: vibra con el tipo de aviso elegido
     */
    private final BroadcastReceiver conexionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no alert type stored, "1" is used, which getPatternPorString treats as the
            // normal pattern.
            ControladorNotificaciones.lanzarPruebaNotificacionPattern(context,
                    context.getSharedPreferences(Preferencias.PREFERENCIAS, Context.MODE_PRIVATE)
                            .getString(Preferencias.PF_TIPO_ALERTA_DEX, "1"));
        }
    };

    private final BroadcastReceiver bootReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.startService(new Intent(context, WearServicioMensajes.class));
        }
    };

    /* REGISTRO */

    private void registrar(BroadcastReceiver receiver, String accion) {
        // add returns false for a receiver already in the set, so a repeated call registers
        // nothing.
        if (registrados.add(receiver)) {
            servicio.registerReceiver(receiver, new IntentFilter(accion));
        }
    }

    private void desregistrar(BroadcastReceiver receiver) {
        // remove returns false for a receiver not in the set, so unregisterReceiver is only called
        // on a registered one.
        if (registrados.remove(receiver)) {
            servicio.unregisterReceiver(receiver);
        }
    }

    /**
     * Receiver de los mensajes del teléfono
     */
    public void registrarLocalReceiver() {
        if (localReceiver == null) {
            // A new WearMessageReceiver is made for each registration, bound to the service.
            localReceiver = new WearMessageReceiver(servicio);
            LocalBroadcastManager.getInstance(servicio).registerReceiver(localReceiver,
                    new IntentFilter(Intent.ACTION_SEND));
        }
    }

    public void desregistrarLocalReceiver() {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(servicio).unregisterReceiver(localReceiver);
            // Cleared so that a later registrarLocalReceiver creates and registers a receiver
            // again.
            localReceiver = null;
        }
    }

    public void registrarBateriaReceiver() {
        registrar(bateriaReceiver, Intent.ACTION_BATTERY_CHANGED);
    }

    public void desregistrarBateriaReceiver() {
        desregistrar(bateriaReceiver);
    }

    public void registrarZonaHoraReceiver() {
        registrar(zonaHoraReceiver, Intent.ACTION_TIMEZONE_CHANGED);
        // The zone is refreshed when the receiver is registered, because any change while it was
        // not registered was never delivered.
        servicio.refrescarZonaHoraria();
    }

    public void desregistrarZonaHoraReceiver() {
        desregistrar(zonaHoraReceiver);
    }

    public void registrarConexionReceiver() {
        registrar(conexionReceiver, BluetoothDevice.ACTION_ACL_DISCONNECTED);
    }

    public void desregistrarConexionReceiver() {
        desregistrar(conexionReceiver);
    }

    public void registrarBootReceiver() {
        // This receiver is registered at run time, so it only hears boot broadcasts while it is
        // registered.
        registrar(bootReceiver, Intent.ACTION_BOOT_COMPLETED);
    }

    public void desregistrarBootReceiver() {
        desregistrar(bootReceiver);
    }
}
