/*
 * Connects to the Wearable API and, once connected, sends a /deepblue/abreapp message with an
 * empty payload, cancels the first-run notification and closes itself. A failed connection is
 * retried once. If the retry also fails, nothing is sent and the activity stays open.
 */
package es.obmerel.wear.deepbluewatchface.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.controladores.ControladorNotificaciones;
import es.obmerel.wear.deepbluewatchface.service.msg.AsyncTaskEnvioMensajes;

/**
 * Activity para mandar un mensaje para lanzar app
 */
public class LanzaAppPrimereVezActivity extends Activity{

    private GoogleApiClient api;
    /**
     * Set when the first retry starts, so onConnectionFailed reconnects at most once for each
     * activity instance.
     */
    private boolean reintento=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanza_app_primera_vez);
        api=new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        lanzarMensajeAbrirApp();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    //Un único reintento de conexión
                    if(!reintento && !api.isConnecting()){
                        // The check above skips this while an attempt is still running, so no
                        // second connect overlaps it. reintento becomes true only when a retry
                        // actually starts.
                        api.connect();
                        reintento=true;
                    }
                    }
                })
                .addApi(Wearable.API)
                .build();
        api.connect();
    }

    /**
     * Método que manda el mensaje para abrir la app y cancela la notificación
     */
    private void lanzarMensajeAbrirApp(){
        // The send runs on a background task using the connected client, so finish() below may run
        // before the send completes.
        new AsyncTaskEnvioMensajes("/deepblue/abreapp","",api).execute();
        //cancelo la notificacion
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(ControladorNotificaciones.ID_NOTIFICACION_PRIMERA_VEZ);
        finish();
    }

}
