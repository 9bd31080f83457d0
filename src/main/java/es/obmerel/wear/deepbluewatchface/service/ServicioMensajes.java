/*
 * Wearable listener that handles data items and messages arriving from connected nodes. Daily step
 * counts published as data items under the steps-per-day path are stored through GestorBDPasos.
 * The inicia, despierta and destruir messages are passed on as local ACTION_SEND broadcasts whose
 * "message" extra is the path, a colon and the text. The abreapp message opens MainActivity
 * instead.
 */
package es.obmerel.wear.deepbluewatchface.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import es.obmerel.wear.deepbluewatchface.activity.MainActivity;
import es.obmerel.wear.deepbluewatchface.bd.beans.Pasos;
import es.obmerel.wear.deepbluewatchface.bd.ln.GestorBDPasos;

public class ServicioMensajes extends WearableListenerService {

    public static final String pathObjetivoPasos="/deepblue/objpasos";
    public static final String pathBateria="/deepblue/bateria";
    public static final String pathTimeout="/deepblue/timeout";
    public static final String pathBack="/deepblue/tipback";
    public static final String pathTipoAgujas="/deepblue/tipagujas";
    public static final String pathAlertaObj="/deepblue/alertobj";
    public static final String pathDesconexion = "/deepblue/desconexion";
    public static final String pathTipoAlertaDex="/deepblue/tipalertdex";
    public static final String pathTipoAlertaObj="/deepblue/tipalertobj";
    public static final String pathColorFondo="/deepblue/colorfondo";
    public static final String pathColorDetalle="/deepblue/colordetalle";
    public static final String pathTipoDet ="/deepblue/tipDet";

    /**
     * These paths are matched only here, so they stay private; the public ones above are for other
     * classes, as pathBateria is for ServicioMonBat's DataTask.
     */
    private static final String pathPasosDia ="/deepblue/pasosdia";
    private static final String pathInicia="/deepblue/inicia";
    private static final String pathDestruir = "/deepblue/destruir";
    private static final String pathDespierta="/deepblue/despierta";
    private static final String pathAbreApp = "/deepblue/abreapp";

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);

        for(DataEvent e : dataEvents){
            switch (e.getType()){
                case DataEvent.TYPE_CHANGED:
                    DataItem item = e.getDataItem();
                    // compareTo returning 0 means an exact path match; items under any other path
                    // are skipped.
                    if(item.getUri().getPath().compareTo(pathPasosDia)==0){
                        DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                        // DataMap returns 0 for a missing key, so an item without "pasosdia" is
                        // dropped by the check below.
                        int lpas = dataMap.getInt("pasosdia");
                        long ldia = dataMap.getLong("fecha");
                        Pasos p = new Pasos();
                        p.pasos=lpas;
                        p.fecha=ldia;
                        // Only positive counts are stored; a zero-step day leaves the database
                        // unchanged.
                        if(p.pasos>0){
                            new GestorBDPasos(this).insertPasos(p);
                        }
                    }
                // TYPE_CHANGED runs on into this empty default, so other event types such as
                // deletions are simply ignored.
                default:
            }

        }

    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        String item = messageEvent.getPath();
        // Decodes with the platform default charset, matching the getBytes() used by the senders
        // in this package.
        String mensaje = new String(messageEvent.getData());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        switch (item) {
            // The three forwarded cases build the same string: for example, path /deepblue/inicia
            // with text "1" gives "/deepblue/inicia:1". Any local receiver registered on
            // ACTION_SEND gets it, such as the MessageReceiver set up by ServicioMonBat.
            case pathInicia:
                intent.putExtra("message", item + ":" + mensaje);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case pathDespierta:
                intent.putExtra("message", item + ":" + mensaje);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case pathDestruir:
                intent.putExtra("message", item + ":" + mensaje);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case pathAbreApp:
                // NEW_TASK is needed because a service has no activity task to start into;
                // SINGLE_TOP reuses MainActivity when it is already on top.
                Intent dialogIntent = new Intent(this, MainActivity.class);
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(dialogIntent);
                break;
            default:
                // Unrecognised paths, including every public path constant above, fall to the base
                // implementation.
                super.onMessageReceived(messageEvent);

        }
    }
}
