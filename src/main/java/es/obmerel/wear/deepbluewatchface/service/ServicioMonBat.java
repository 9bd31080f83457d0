/*
 * Long-running service that reports this device's battery level to every connected Wearable node.
 * A level arrives as a float in the NIVEL_BATERIA extra of an ACTION_BAT_LEVEL broadcast and is
 * kept in batLevel. A DataTask then sends it as text under ServicioMensajes.pathBateria whenever
 * the Google API client is connected, and each connection also triggers a send through
 * onConnected. onCreate starts ServicioMensajes and registers a MessageReceiver for its local
 * broadcasts along with the battery receivers. startServicio puts the service in the foreground
 * and records that in preferences, so later instances go foreground as soon as they are created.
 */
package es.obmerel.wear.deepbluewatchface.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.activity.ExplicacionNotificacionMonBat;
import es.obmerel.wear.deepbluewatchface.broadcast.BatteryReceiver;
import es.obmerel.wear.deepbluewatchface.broadcast.MessageReceiver;

public class ServicioMonBat extends Service implements
        GoogleApiClient.ConnectionCallbacks{

    /**
     * Stays -1 until the first ACTION_BAT_LEVEL broadcast, so a send made on connection before
     * then carries "-1.0".
     */
    private float batLevel=-1;

    private GoogleApiClient clienteApi;
    private BatteryReceiver br;
    /**
     * Outlives onDestroy, so an "inicia" from the watch still starts the service; the next
     * instance unregisters it before registering its own.
     */
    private static MessageReceiver mReceiver;

    /**
     * Set once the two receivers are registered, so a startServicio call after onCreate does not
     * register them a second time.
     */
    private boolean registrados=false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * When no client exists yet, this one is built without connection callbacks, so the call only
     * connects and sends nothing. A send happens only on a later call that finds the client
     * already connected.
     */
    public void envioBateria(){
        if(clienteApi==null){
            clienteApi = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .build();
            clienteApi.connect();
        }else {
            if(!clienteApi.isConnected()){
                clienteApi.connect();
            }else{
                new DataTask(clienteApi).execute();
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        Intent intent = new Intent(this, ServicioMensajes.class);

        startService(intent);

        IntentFilter iff = new IntentFilter(Intent.ACTION_SEND);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        // The receiver is given this service; ServicioMensajes reaches it through its ACTION_SEND
        // local broadcasts for inicia, despierta and destruir.
        mReceiver = new MessageReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, iff);

        SharedPreferences sp = getSharedPreferences("PREFERENCIAS",MODE_PRIVATE);

        // WFA reads -1 only until startServicio has run once and stored 1. After that, every
        // onCreate, including a sticky restart, goes straight to the foreground.
        int act = sp.getInt("WFA",-1);
        if(act!=-1) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
            s.setBigContentTitle(getString(R.string.titulo_notificacion_barra));
            s.bigText(getString(R.string.aviso_notificacion_barra));
            mBuilder.setSmallIcon(R.drawable.icono_app);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
            mBuilder.setContentTitle(getString(R.string.titulo_notificacion_barra));
            mBuilder.setContentText(getString(R.string.aviso_notificacion_barra));
            mBuilder.setStyle(s);
            // Creates an explicit intent for an Activity in your app
            Intent resultIntent = new Intent(this, ExplicacionNotificacionMonBat.class);

            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            // Uses the same notification id 1 as startServicio, so a later startServicio call
            // replaces this notification rather than adding a second one.
            startForeground(1, mBuilder.build());
            sp.edit().putInt("WFA",1).apply();
        }

        // Custom action whose NIVEL_BATERIA float extra cambioBatReceiver reads.
        IntentFilter ifilter = new IntentFilter("ACTION_BAT_LEVEL");
        registerReceiver(cambioBatReceiver, ifilter);

        IntentFilter bfilter =  new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        br = new BatteryReceiver();

        registerReceiver(br, bfilter);

        registrados=true;

        // Built with this service as connection callback, so onConnected sends the level once the
        // connection completes.
        clienteApi = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .build();

        clienteApi.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not inspected, so every start behaves the same.
        return START_STICKY;
    }

    /**
     * Unlike onCreate, this goes foreground unconditionally and stores WFA=1. The receivers are
     * registered here only when onCreate has not already done it.
     */
    public void startServicio(){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
        s.setBigContentTitle(getString(R.string.titulo_notificacion_barra));
        s.bigText(getString(R.string.aviso_notificacion_barra));
        mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        mBuilder.setSmallIcon(R.drawable.icono_app);
        mBuilder.setContentTitle(getString(R.string.titulo_notificacion_barra));
        mBuilder.setContentText(getString(R.string.aviso_notificacion_barra));
        mBuilder.setStyle(s);

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, ExplicacionNotificacionMonBat.class);

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        startForeground(1,mBuilder.build());

        SharedPreferences sp = getSharedPreferences("PREFERENCIAS",MODE_PRIVATE);
        sp.edit().putInt("WFA",1).apply();

        if(!registrados) {
            IntentFilter ifilter = new IntentFilter("ACTION_BAT_LEVEL");
            registerReceiver(cambioBatReceiver, ifilter);

            IntentFilter bfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            br = new BatteryReceiver();

            registerReceiver(br, bfilter);

            registrados = true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopForeground(true);
        // Both receivers were registered in onCreate, so these calls pair with it; the static
        // mReceiver stays registered.
        unregisterReceiver(cambioBatReceiver);
        unregisterReceiver(br);
        clienteApi.disconnect();

    }

    private final BroadcastReceiver cambioBatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without the extra stores -1.
            batLevel = intent.getFloatExtra("NIVEL_BATERIA",-1);

            // When the client is not connected, the level is only stored; onConnected sends the
            // latest value once the client connects.
            if(clienteApi.isConnected()){
                new DataTask(clienteApi).execute();
            }

        }
    };
    @Override
    public void onConnected(Bundle bundle) {

        // Each successful connection or reconnection triggers one send of the current level.
        new DataTask(clienteApi).execute();

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Reads the outer batLevel when doInBackground runs rather than when the task is created, so a
     * task queued behind others sends the level current at that moment.
     */
    private class DataTask extends AsyncTask<Void,Void,Void> {

        private final String path;
        private final GoogleApiClient api;

        DataTask(GoogleApiClient pApi){
            path=ServicioMensajes.pathBateria;
            api=pApi;
        }


        @Override
        protected Void doInBackground(Void... voids) {

            // Checked again because the connection can drop between execute and the background
            // run; if it has, nothing is sent and this level is not retried.
            if(api!=null) {

                if(api.isConnected()) {

                    // A float such as 0.85f becomes "0.85" and the unset value becomes "-1.0";
                    // getBytes below uses the platform default charset.
                    String mensaje = String.valueOf(batLevel);

                    NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
                            .getConnectedNodes(api).await();
                    // Each await blocks this background thread until its send finishes, so nodes
                    // are messaged one after another.
                    for (Node node : nodes.getNodes()) {
                        Wearable.MessageApi.sendMessage(api, node.getId(),
                                path, mensaje.getBytes()).await();
                    }
                }
            }
            return null;
        }
    }

}
