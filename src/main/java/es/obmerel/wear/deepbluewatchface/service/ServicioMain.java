package es.obmerel.wear.deepbluewatchface.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.activity.CajonActivity;
import es.obmerel.wear.deepbluewatchface.activity.LanzaAppPrimereVezActivity;
import es.obmerel.wear.deepbluewatchface.activity.LanzaPlayStoreActivity;
import es.obmerel.wear.deepbluewatchface.beans.Preferencias;
import es.obmerel.wear.deepbluewatchface.controladores.ControladorNotificaciones;
import es.obmerel.wear.deepbluewatchface.controladores.ControladorPantalla;
import es.obmerel.wear.deepbluewatchface.service.common.ControladorReceivers;
import es.obmerel.wear.deepbluewatchface.service.msg.AsyncTaskEnvioMensajes;
import es.obmerel.wear.deepbluewatchface.service.msg.WearServicioMensajes;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ServicioMain extends CanvasWatchFaceService {

    private static final int MSG_UPDATE_TIME = 0;
    private ControladorReceivers controladorReceivers = new ControladorReceivers(this);
    private static final float DOSREAL = 2f;
    private final Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
    /**
     * Phone battery level as received, "-1" until a value arrives.
     */
    private String levelTfno = "-1";
    private Engine engine;
    /**
     * Interactive redraw period, 1000 ms. Also the unit added to countTimeOut per tick.
     */
    private final long INTERACTIVE_UPDATE = TimeUnit.SECONDS.toMillis(1);
    private boolean hayCambioDeFondos = false;
    private boolean hayCambioDeAgujas = false;
    private boolean hayCambioDeDetalles = false;
    /**
     * True between detecting a new day and reinicioDia finishing; step readings are ignored
     * meanwhile.
     */
    private boolean cambioDeDiaPasos = false;
    private SensorManager manager;
    private int counterSteps;
    private int objetivoSteps = 0;
    /**
     * Step-counter baseline; 0 means not yet taken.
     */
    private int initialSteps = 0;
    private boolean registrado = false;

    public void setBateriaTfno(String lvTfno) { levelTfno = lvTfno; }

    public void refrescarVibrObj(){
        engine.refrescarVibrPattObj();
    }

    public void refrescarVibrDex(){
        engine.refrescarVibrPatt();
    }

    public void refrescarTimeout(int position){
        // position 0–8 maps to 5 s to 60 s in milliseconds. Any other position keeps 5000 ms.
        long secs=5000;
        switch(position){
            case 0:
                secs = 5000;
            break;
            case 1:
                secs = 8000;
            break;
            case 2:
                secs = 10000;
            break;
            case 3:
                secs = 15000;
            break;
            case 4:
                secs = 20000;
            break;
            case 5:
                secs = 25000;
            break;
            case 6:
                secs = 30000;
            break;
            case 7:
                secs = 45000;
            break;
            case 8:
                secs = 60000;
            break;
        }
        ControladorPantalla.cambiarTimeOutPantalla(secs,this);
    }

    public void refrescarFondos(){
        hayCambioDeFondos = true;
    }

    public void refrescarAgujas(){
        hayCambioDeAgujas = true;
    }

    public void refrescarDetalles(){
        hayCambioDeDetalles = true;
    }

    public void setDesconexion(boolean desconexion) {
        if (desconexion) {
            controladorReceivers.registrarConexionReceiver();
        } else {
            controladorReceivers.desregistrarConexionReceiver();
        }
    }

    public void envioConectado(){
        engine.enviarConectado();
    }

    public void controlColoresPublico(){
        engine.controlColores();
    }

    public void refrescarZonaHoraria(){
        mCalendar.setTimeZone(TimeZone.getDefault());
    }

    public void refrescaObjetivo(){
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        objetivoSteps = preferences.getInt("pasosObjetivo", 3000);
        // Both flags are cleared so the half-way and goal notifications can fire again against the
        // new goal. cambioDeEstadoPasos then checks the current count at once.
        engine.objetivoCasiConseguido = false;
        engine.objetivoConseguido = false;
        engine.cambioDeEstadoPasos();
    }

    @Override
    public Engine onCreateEngine() {
        engine = new Engine();
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(registrado){
            manager.unregisterListener(engine);
        }
    }

    /**
     * Draws the face and tracks daily steps against the step-counter baseline. Also holds the
     * screen awake for the configured timeout and talks to the phone through the Wearable API.
     */
    private class Engine extends CanvasWatchFaceService.Engine implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SensorEventListener {

        private Bitmap bitmapCapaFondo;
        private Bitmap bitmapCapaDetalles;
        private Bitmap bitmapHoras, bitmapHorasAmbient;
        private Bitmap bitmapMinutos, bitmapMinutosAmbient;
        private Bitmap bitmapSegundos;
        private Bitmap bitmapBotonAjustes;
        private Bitmap bitmapEsferaAmbiente;
        private Bitmap bitmapDia;
        private Paint capaFondoPaint;
        private Paint capaTextoFecha;
        private Paint capaDetallePaint;
        private Paint capaTextoPasos;
        private Bitmap bitmapLogotipo;
        private float hHoras, wHoras, hMinutos, wMinutos, hSegundos, wSegundos, hLogotipo, wLogotipo, hBotonAjustes, wBotonAjustes, hDia, wDia, hCalendario, wCalendario ;
        private float hBatMov, wBat ;
        private Bitmap bitmapCasilleroCal;
        private Bitmap bitmapBaterias;
        private float hBotonAjustesPuntos;
        private float wBotonAjustesPuntos;
        private float hBotonAjustesPuntos2;
        private float wBotonAjustesPuntos2;
        private int width;
        private Paint capaGeneralBitmapPaint;
        private Date fechaPasos;
        private GoogleApiClient googleApiClient;

        private static final String verify_remote_ph_mwf = "verify_remote_dbwf_wch_app";
        boolean isRound;
        private Node mAndroidPhoneNodeWithApp;

        // Redraws every second while interactive and counts time towards the screen timeout
        final ThreadLocal<Handler> mUpdateTimeHandler = new ThreadLocal<Handler>() {
            @Override
            protected Handler initialValue() {
                return new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        switch (message.what) {
                            case MSG_UPDATE_TIME:
                                invalidate();
                                if (isVisible() && !isInAmbientMode()) {
                                    long timeMs = System.currentTimeMillis();
                                    // Aligns the next tick to the next whole second instead of
                                    // waiting a fixed 1000 ms. At 12:00:00.300 the delay is 1000 -
                                    // 300 = 700 ms, so the second hand lands on whole seconds.
                                    long delayMs = INTERACTIVE_UPDATE - (timeMs % INTERACTIVE_UPDATE);
                                    mUpdateTimeHandler.get().sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                                    // Each interactive tick counts as one second towards the
                                    // screen timeout. controlaDespierto compares this running
                                    // total with the configured timeout.
                                    countTimeOut += INTERACTIVE_UPDATE;
                                    controlaDespierto();
                                }
                                break;
                        }
                    }
                };
            }
        };
        private long[] pattern = {1, 100, 100, 400};
        private long[] patternStepsObj = {1, 100, 100, 400};

        long countTimeOut = 0;
        int anioGuardado = 0;
        int mesGuardado = 0;
        int diaGuardado = 0;
        final PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock;
        boolean activo = false;
        private boolean esAmbiente = false;
        private boolean objetivoCasiConseguido = false;
        private boolean objetivoConseguido = false;
        private int pasosGuardadosDesdeInicio = 0;

        private void updateTimer() {
            // Removing pending ticks first keeps a single one-second chain running, however often
            // this is called.
            mUpdateTimeHandler.get().removeMessages(MSG_UPDATE_TIME);
            if (isVisible() && !isInAmbientMode()) {
                mUpdateTimeHandler.get().sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Reloads the goal vibration pattern and plays a sample with it.
         */
        private void refrescarVibrPattObj(){
            SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
            String tipoAlertaStringObj = preferences.getString("TIPOALERTAOBJETIVO", "1");
            patternStepsObj = ControladorNotificaciones.getPatternPorString(tipoAlertaStringObj);
            ControladorNotificaciones.lanzarPruebaNotificacionPattern(ServicioMain.this, tipoAlertaStringObj);
        }

        /**
         * Reloads the main vibration pattern and plays a sample with it.
         */
        private void refrescarVibrPatt(){
            SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
            String tipoAlertaString = preferences.getString("TIPOALERTADEX", "1");
            pattern = ControladorNotificaciones.getPatternPorString(tipoAlertaString);
            ControladorNotificaciones.lanzarPruebaNotificacionPattern(ServicioMain.this, tipoAlertaString);
        }

        private void refrescarAgujasEngine() {
            SharedPreferences appsPrefs = getSharedPreferences("preferences", MODE_PRIVATE);
            String tipoAgujasStg = appsPrefs.getString("TIPOAGUJAS", "0");
            int tipoAgujas = Integer.parseInt(tipoAgujasStg);
            // Values outside 0–9 leave the previous bitmaps in place (null before the first load).
            // A non-numeric preference throws NumberFormatException.
            switch (tipoAgujas) {
                case 0:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas1);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero1);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero1);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas1);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero2);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias1);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia1);
                    break;
                case 1:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas2);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero2);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero2);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas2);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero2);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias2);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia2);
                    break;
                case 2:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas3);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero3);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero3);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas3);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero3);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias3);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia3);
                    break;
                case 3:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas4);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero4);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero4);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias4);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia4);
                    break;
                case 4:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas5);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero5);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero5);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas5);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero5);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias5);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia5);
                    break;
                case 5:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas6);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero6);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero6);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas6);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero6);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias6);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia6);
                    break;
                case 6:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas7);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero7);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero7);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas1);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero1);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias7);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia7);
                    break;
                case 7:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas8);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero8);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero8);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas1);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero1);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias8);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia8);
                    break;
                case 8:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas10);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero10);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero10);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas1);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero1);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias10);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia10);
                    break;
                case 9:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas9);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero9);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero9);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas1);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero1);
                    bitmapBaterias = BitmapFactory.decodeResource(getResources(),R.drawable.baterias9);
                    bitmapDia = BitmapFactory.decodeResource(getResources(),R.drawable.dia9);
                    break;
            }
            bitmapHoras = ControladorPantalla.redimensionarBitmap(bitmapHoras,width, 1.4f);
            bitmapMinutos = ControladorPantalla.redimensionarBitmap(bitmapMinutos, width, 1.7f);
            bitmapSegundos = ControladorPantalla.redimensionarBitmap(bitmapSegundos, width, 1.8f);
            bitmapHorasAmbient = ControladorPantalla.redimensionarBitmap(bitmapHorasAmbient, width, 1.4f);
            bitmapMinutosAmbient = ControladorPantalla.redimensionarBitmap(bitmapMinutosAmbient, width, 1.7f);
            bitmapBaterias = ControladorPantalla.redimensionarBitmap(bitmapBaterias, width, 1.15f);
            bitmapDia = ControladorPantalla.redimensionarBitmap(bitmapDia, width, 1.25f);
            // The flag is cleared only after the new bitmaps are in place.
            engine.invalidate();
            hayCambioDeAgujas = false;
        }

        private void refrescarFondosEngine() {
            SharedPreferences appsPrefs = getSharedPreferences("preferences", MODE_PRIVATE);
            String tipoFondoStg = appsPrefs.getString("TIPOBACK", "0");
            int tipoFondo = Integer.parseInt(tipoFondoStg);
            switch (tipoFondo) {
                case 0:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a1);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b1);
                    }
                    break;
                case 1:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a2);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b2);
                    }
                    break;
                case 2:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a3);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b3);
                    }
                    break;
                case 3:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a4);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b4);
                    }
                    break;
                case 4:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a5);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b5);
                    }
                    break;
                case 5:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a6);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b6);
                    }
                    break;
                case 6:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a7);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b7);
                    }
                    break;
                case 7:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a8);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b8);
                    }
                    break;
                case 8:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a9);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b9);
                    }
                    break;
                case 9:
                    if (isRound) {
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a10);
                    }else{
                        bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b10);
                    }
                    break;
            }
            bitmapCapaFondo = ControladorPantalla.redimensionarBitmap(bitmapCapaFondo, width, -1f);
            engine.invalidate();
            hayCambioDeFondos = false;
        }

        private void refrescarDetalleEngine() {
            SharedPreferences appsPrefs = getSharedPreferences("preferences", MODE_PRIVATE);
            String tipoDetalleStg = appsPrefs.getString("TIPODET", "0");
            int tipoDetalle = Integer.parseInt(tipoDetalleStg);
            switch (tipoDetalle) {
                case 0:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient1);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle1);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient1);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado1);
                    }
                    break;
                case 1:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient2);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle2);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient2);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado2);
                    }
                    break;
                case 2:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient3);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle3);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient3);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado3);
                    }
                    break;
                case 3:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient4);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle4);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient4);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado4);
                    }
                    break;
                case 4:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient5);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle5);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient5);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado5);
                    }
                    break;
                case 5:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient6);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle6);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient6);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado6);
                    }
                    break;
                case 6:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient7);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle7);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient7);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado7);
                    }
                    break;
                case 7:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient8);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle8);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient8);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado8);
                    }
                    break;
                case 8:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient9);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle9);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient9);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado9);
                    }
                    break;
                case 9:
                    if (isRound) {
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient10);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle10);
                    }else{
                        bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient10);
                        bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado10);
                    }
                    break;
            }
            bitmapCapaDetalles = ControladorPantalla.redimensionarBitmap(bitmapCapaDetalles, width, -1f);
            bitmapEsferaAmbiente = ControladorPantalla.redimensionarBitmap(bitmapEsferaAmbiente, width, -1f);
            engine.invalidate();
            hayCambioDeDetalles = false;
            engine.invalidate();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            fechaPasos = new Date();
            Intent serviceIntent = new Intent(ServicioMain.this, WearServicioMensajes.class);
            startService(serviceIntent);
            googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Wearable.API)
                    .build();
            googleApiClient.connect();
            controladorReceivers.registrarConexionReceiver();
            controladorReceivers.registrarBateriaReceiver();
            controladorReceivers.registrarLocalReceiver();
            controladorReceivers.registrarBootReceiver();
            controladorReceivers.registrarZonaHoraReceiver();
            SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
            diaGuardado = preferences.getInt("diaActual", 1);
            mesGuardado = preferences.getInt("mesActual", 0);
            anioGuardado = preferences.getInt("anioActual", 1970);
            counterSteps = preferences.getInt("pasosActuales", 0);
            objetivoSteps = preferences.getInt("pasosObjetivo", 3000);
            manager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensorPasos = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensorPasos != null) {
                registrado = true;
                // A max report latency of 0 asks for events without batching. registrado records
                // registration, so onDestroy only unregisters a listener that was added.
                manager.registerListener(this, sensorPasos, SensorManager.SENSOR_DELAY_UI, 0);
            }
            int primeraVez = preferences.getInt("primeraVez", -1);
            // -1 (or no value) means the first-run notification has not been shown. The engine's
            // onDestroy writes -1 back, so it shows again on the next engine creation.
            if (primeraVez == -1) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("primeraVez", 1);
                editor.apply();
                Bitmap fondoNotificacion = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_notificacion);
                int icon = R.drawable.icono_notificacion;
                String titulo = getResources().getString(R.string.texto_notificacion_primera);
                String texto = getResources().getString(R.string.cuerpo_notificacion_primera);
                Intent resultIntent = new Intent(ServicioMain.this, LanzaAppPrimereVezActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ControladorNotificaciones.lanzarNotificacion(ServicioMain.this, fondoNotificacion, icon, titulo,
                        texto, pattern, resultIntent);
            }
            mCalendar.setTimeZone(TimeZone.getDefault());
            setWatchFaceStyle(new WatchFaceStyle.Builder(ServicioMain.this)
                    .setStatusBarGravity(Gravity.CENTER)
                    .setAcceptsTapEvents(true)
                    .build());
            capaTextoFecha = new Paint();
            capaTextoFecha.setTypeface(Typeface.createFromAsset(getAssets(),
                    getString(R.string.fuente)));
            capaTextoFecha.setAntiAlias(true);
            capaTextoFecha.setColor(Color.BLACK);
            capaDetallePaint = new Paint();
            capaDetallePaint.setAntiAlias(true);
            capaDetallePaint.setDither(true);
            capaDetallePaint.setFilterBitmap(true);
            capaTextoPasos = new Paint();
            capaTextoPasos.setTypeface(Typeface.createFromAsset(getAssets(),
                    getString(R.string.fuente)));
            capaTextoPasos.setAntiAlias(true);
            capaTextoPasos.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.SOLID));
            capaGeneralBitmapPaint = new Paint();
            capaGeneralBitmapPaint.setAntiAlias(true);
            capaGeneralBitmapPaint.setDither(true);
            capaGeneralBitmapPaint.setFilterBitmap(true);
            capaFondoPaint = new Paint();
            capaFondoPaint.setAntiAlias(true);
            capaFondoPaint.setDither(true);
            capaFondoPaint.setFilterBitmap(true);
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            switch (tapType) {
                case TAP_TYPE_TOUCH:
                    break;
                case TAP_TYPE_TAP:
                    // Any tap restarts the screen-on timeout.
                    countTimeOut = 0;
                    // Settings button hit box, in pixels, computed in onApplyWindowInsets. It is
                    // tested first, so it wins over the centre box.
                    if (x > wBotonAjustesPuntos && x < wBotonAjustesPuntos2 && y > hBotonAjustesPuntos && y < hBotonAjustesPuntos2) {
                        startActivity(new Intent().setAction(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else{
                        // width / 16 is integer division here, unlike the float sixteenths used
                        // for the settings button. With width 320 the centre box is 119.2 to 205.6
                        // px on both axes; with width 390 each sixteenth is truncated to 24.
                        if (x > width / 16 * 5.96f && x < width / 16 * 10.28f && y > width / 16 * 5.96f && y < width / 16 * 10.28f) {
                            lanzarCajonActivity();
                        }
                    }
                    break;
            }
            invalidate();
        }

        private void enviarConectado() {
            new AsyncTaskEnvioMensajes("/deepblue/conectado", "1", googleApiClient).execute();
        }

        private void lanzarCajonActivity() {
            startActivity(new Intent(ServicioMain.this, CajonActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        private void pintarBaterias(float levelWat, float levelMov, Canvas canvas, float centerX) {
            // Each battery gauge spans 90° for 0–100. Phone: 0 gives 270° and 100 gives 360°.
            // Watch turns the other way: 0 gives 90° and 100 gives 0°.
            float rotationBatMov = (0.9f * levelMov) + 270;
            float rotationBatWat = (-0.9f * levelWat) + 90;
            canvas.save();
            // Both gauges pivot on the same point below the centre, at centerX + centerX / 2.008
            // (about 1.5 × centerX).
            canvas.rotate(rotationBatMov, centerX, (centerX / 2.008f) + centerX);
            canvas.drawBitmap(bitmapBaterias, centerX - wBat, centerX - hBatMov + (centerX / DOSREAL), capaGeneralBitmapPaint);
            canvas.restore();
            canvas.save();
            canvas.rotate(rotationBatWat, centerX, (centerX / 2.008f) + centerX);
            canvas.drawBitmap(bitmapBaterias, centerX - wBat, centerX - hBatMov + (centerX / DOSREAL), capaGeneralBitmapPaint);
            canvas.restore();
        }

        private void pintarInteractivo(Canvas canvas, float centerX, float levelMov, float levelWat) {
            capaGeneralBitmapPaint.setAntiAlias(true);
            capaFondoPaint.setAntiAlias(true);
            capaTextoFecha.setAntiAlias(true);
            capaTextoPasos.setAntiAlias(true);
            capaDetallePaint.setAntiAlias(true);
            // 6° per second, with milliseconds included. Ticks are aligned to whole seconds, so
            // the fraction is near 0 while interactive.
            float secondsRotation = (mCalendar.get(Calendar.SECOND) + mCalendar.get(Calendar.MILLISECOND) / 1000f) * 6f;
            float minutesRotation = mCalendar.get(Calendar.MINUTE) * 6f;
            float hourHandOffset = mCalendar.get(Calendar.MINUTE) / 2f;
            // Calendar.HOUR runs 0–11. The hand turns 30° per hour plus 0.5° per minute, so 3:30
            // gives 90 + 15 = 105°.
            float hoursRotation = (mCalendar.get(Calendar.HOUR) * 30) + hourHandOffset;
            // A fixed English locale keeps the day abbreviation (e.g. "Mon") the same on every
            // device language.
            String fecha = mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH);
            // -1 marks an unknown level. It is drawn as an empty gauge.
            if(levelMov == -1){
                levelMov = 0;
            }
            if(levelWat == -1){
                levelWat = 0;
            }
            // Settings changes only raise flags. The bitmaps are reloaded here, on the drawing
            // thread, before the layers are drawn, so the new images appear in the same frame.
            // Ambient frames do not apply the flags.
            if (hayCambioDeFondos) {
                refrescarFondosEngine();
            }
            if (hayCambioDeAgujas) {
                refrescarAgujasEngine();
            }
            if (hayCambioDeDetalles) {
                refrescarDetalleEngine();
            }
            // Drawing order is the layering: background, details, gauges, calendar, date, logo,
            // button, steps, day disk, then the hands on top.
            canvas.drawBitmap(bitmapCapaFondo, 0, 0, capaFondoPaint);
            canvas.drawBitmap(bitmapCapaDetalles, 0, 0, capaDetallePaint);
            pintarBaterias(levelWat, levelMov, canvas,centerX);
            canvas.drawBitmap(bitmapCasilleroCal, centerX - wCalendario + (centerX / DOSREAL), centerX - hCalendario, capaGeneralBitmapPaint);
            float anchoFecha = capaTextoFecha.measureText(fecha) / DOSREAL;
            // ascent is negative, so subtracting half of ascent + descent centres the text
            // vertically on centerX. An ascent of -16 and descent of 4 gives -6, so the baseline
            // sits at centerX + 6.
            float offsetAltoFecha = (capaTextoFecha.ascent() + capaTextoFecha.descent()) / DOSREAL;
            float proporcionCenterX = 1.507f;
            canvas.drawText(fecha, centerX / proporcionCenterX + centerX - anchoFecha, centerX - offsetAltoFecha, capaTextoFecha);
            canvas.drawBitmap(bitmapLogotipo, centerX - wLogotipo, centerX - hLogotipo, capaGeneralBitmapPaint);
            canvas.drawBitmap(bitmapBotonAjustes, centerX - wBotonAjustes - (centerX / DOSREAL), centerX - hBotonAjustes, capaGeneralBitmapPaint);
            float anchoPasos = capaTextoPasos.measureText(String.valueOf(counterSteps)) / DOSREAL;
            // Step count is centred horizontally, with its baseline at 12.84/16 of the width
            // (256.8 px on a 320 px face).
            canvas.drawText(String.valueOf(counterSteps), (width/ DOSREAL) - anchoPasos, (width/16f)*12.84f, capaTextoPasos);
            int diaMes = mCalendar.get(Calendar.DAY_OF_MONTH);
            // Day disk turns 9° per day of the month. Day 16 sits at 0°, day 1 at -135° and day 31
            // at +135°.
            float rotationDay = (diaMes* 9f) - 144;
            canvas.save();
            canvas.rotate(rotationDay, centerX, centerX);
            canvas.drawBitmap(bitmapDia, centerX - wDia, centerX - hDia, capaGeneralBitmapPaint);
            canvas.restore();
            canvas.save();
            canvas.rotate(hoursRotation, centerX, centerX);
            canvas.drawBitmap(bitmapHoras, centerX - wHoras, centerX - hHoras, capaGeneralBitmapPaint);
            // Canvas rotations add up within one save/restore. Turning by minutes - hours after
            // the hour turn leaves the canvas at the minute angle.
            canvas.rotate(minutesRotation - hoursRotation, centerX, centerX);
            canvas.drawBitmap(bitmapMinutos, centerX - wMinutos, centerX - hMinutos, capaGeneralBitmapPaint);
            canvas.rotate(secondsRotation - minutesRotation, centerX, centerX);
            canvas.drawBitmap(bitmapSegundos, centerX - wSegundos, centerX - hSegundos, capaGeneralBitmapPaint);
            canvas.restore();
        }

        private void pintarAmbientMode(Canvas canvas, float centerX) {
            capaGeneralBitmapPaint.setAntiAlias(false);
            capaFondoPaint.setAntiAlias(false);
            capaTextoFecha.setAntiAlias(false);
            capaTextoPasos.setAntiAlias(false);
            capaDetallePaint.setAntiAlias(false);
            cambioDeEstadoPasos();
            float minutesRotation = mCalendar.get(Calendar.MINUTE) * 6f;
            float hourHandOffset = mCalendar.get(Calendar.MINUTE) / 2f;
            float hoursRotation = (mCalendar.get(Calendar.HOUR) * 30) + hourHandOffset;
            canvas.drawBitmap(bitmapEsferaAmbiente, 0, 0, capaGeneralBitmapPaint);
            canvas.save();
            canvas.rotate(hoursRotation, centerX, centerX);
            canvas.drawBitmap(bitmapHorasAmbient, centerX - wHoras, centerX - hHoras, capaGeneralBitmapPaint);
            canvas.rotate(minutesRotation - hoursRotation, centerX, centerX);
            canvas.drawBitmap(bitmapMinutosAmbient, centerX - wMinutos, centerX - hMinutos, capaGeneralBitmapPaint);
            canvas.restore();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            // This local width shadows the field. The field, set in onSurfaceChanged, is what hit
            // testing and bitmap scaling use.
            int width = bounds.width();
            float centerX = width / DOSREAL;
            // A new Paint is black by default, so this clears the whole face to black before any
            // layer is drawn.
            canvas.drawRect(bounds, capaGeneralBitmapPaint);
            float levelMov = -1;
            // A blank level string is treated as unknown (-1). Any other value must parse as a
            // float, or this throws.
            if(levelTfno.trim().length()>0){
                levelMov = Float.parseFloat(levelTfno);
            }
            float levelWat = controladorReceivers.getBateriaWatch();
            hayCambioDiaDePasos();
            if (!isInAmbientMode()) {
                pintarInteractivo(canvas, centerX, levelMov, levelWat);
            } else {
                pintarAmbientMode(canvas, centerX);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            ControladorPantalla.setAnchoCanvas(width, ServicioMain.this);
            this.width = width;
            // Text sizes by face width: above 400 px, 22/32; 321–400, 18/28; 281–320, 14/24; 280
            // or less, 13/23.
            if (width > 400) {
                capaTextoFecha.setTextSize(22);
                capaTextoPasos.setTextSize(32);
            } else {
                if (width > 320) {
                    capaTextoFecha.setTextSize(18);
                    capaTextoPasos.setTextSize(28);
                } else {
                    if (width > 280) {
                        capaTextoFecha.setTextSize(14);
                        capaTextoPasos.setTextSize(24);
                    } else {
                        if (width <= 280) {
                            capaTextoFecha.setTextSize(13);
                            capaTextoPasos.setTextSize(23);
                        }
                    }
                }
            }
        }

        @Override
        public void onDestroy() {
            mUpdateTimeHandler.get().removeMessages(MSG_UPDATE_TIME);
            controladorReceivers.desregistrarConexionReceiver();
            controladorReceivers.desregistrarBateriaReceiver();
            controladorReceivers.desregistrarLocalReceiver();
            controladorReceivers.desregistrarBootReceiver();
            controladorReceivers.desregistrarZonaHoraReceiver();
            // Receivers are unregistered and the phone is notified before super.onDestroy tears
            // the engine down.
            new AsyncTaskEnvioMensajes("/deepblue/destruir", "destruir", googleApiClient).execute();
            if(registrado){
                manager.unregisterListener(this);
            }
            if(wakeLock!=null && wakeLock.isHeld()){
                wakeLock.release();
            }
            SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Resets the first-run flag so the next engine creation shows the welcome notification
            // again.
            editor.putInt("primeraVez", -1);
            editor.apply();
            Preferencias.flushXmlReinicio(ServicioMain.this);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Pending step notifications are checked on every visibility change.
            cambioDeEstadoPasos();
            if (visible && !esAmbiente) {
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                registerReceiverUI();
                countTimeOut=0;
                controlaDespierto();
                controlColores();
            }else{
                // Setting the count to the timeout value makes controlaDespierto release the wake
                // lock while hidden.
                countTimeOut=ControladorPantalla.getTimeOutPantalla(ServicioMain.this);
                controlaDespierto();
                unregisterReceiverUI();
                controlColores();
            }
            updateTimer();
        }

        private void controlColores() {
            if(!esAmbiente) {
                capaTextoFecha.setColor(Color.BLACK);
                capaTextoPasos.setColor(Color.parseColor(getSharedPreferences("preferences", MODE_PRIVATE).getString("colorDetalles", "#FFFFFF")));
                // MULTIPLY tints the layer bitmaps by the chosen colour. Color.parseColor throws
                // on a malformed stored string.
                capaFondoPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(getSharedPreferences("preferences", MODE_PRIVATE).getString("colorFondo", "#1A237E")), PorterDuff.Mode.MULTIPLY));
                capaDetallePaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(getSharedPreferences("preferences", MODE_PRIVATE).getString("colorDetalles", "#FFFFFF")), PorterDuff.Mode.MULTIPLY));
            }else{
                capaDetallePaint.setColor(Color.parseColor("#DDDDDD"));
            }
        }


        private void registerReceiverUI() {
            controladorReceivers.registrarBateriaReceiver();
            controladorReceivers.registrarZonaHoraReceiver();
        }

        private void unregisterReceiverUI() {
            controladorReceivers.desregistrarBateriaReceiver();
            controladorReceivers.desregistrarZonaHoraReceiver();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            // isRound picks the round or square asset set. It must be set before the refrescar
            // calls below, which read it.
            isRound = insets.isRound();
            getSharedPreferences("preferences", MODE_PRIVATE).edit().putBoolean("esRedondo",isRound).apply();
            if (isRound) {
                bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient1);
                bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle1);
            }else{
                bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado1);
                bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient1);
            }
            bitmapLogotipo = BitmapFactory.decodeResource(getResources(), R.drawable.logotipo);
            bitmapLogotipo = ControladorPantalla.redimensionarBitmap(bitmapLogotipo,width, 1.075f);
            bitmapBotonAjustes = BitmapFactory.decodeResource(getResources(), R.drawable.boton_ajustes);
            bitmapBotonAjustes = ControladorPantalla.redimensionarBitmap(bitmapBotonAjustes,width, 1.15f);
            bitmapDia = BitmapFactory.decodeResource(getResources(), R.drawable.dia1);
            bitmapDia = ControladorPantalla.redimensionarBitmap(bitmapDia,width,1.25f);
            bitmapCasilleroCal = BitmapFactory.decodeResource(getResources(), R.drawable.casillero_fecha);
            bitmapCasilleroCal = ControladorPantalla.redimensionarBitmap(bitmapCasilleroCal,width, 1.1f);
            // The styled layers are loaded from preferences after the defaults above, so the saved
            // style replaces them.
            refrescarFondosEngine();
            refrescarAgujasEngine();
            refrescarDetalleEngine();
            bitmapEsferaAmbiente = ControladorPantalla.redimensionarBitmap(bitmapEsferaAmbiente,width, -1f);
            bitmapCapaDetalles = ControladorPantalla.redimensionarBitmap(bitmapCapaDetalles,width,-1f);
            // Settings button hit box in sixteenths of the width. With width 320 that is x 20.8 to
            // 85.6 and y 127.2 to 192.
            hBotonAjustesPuntos = width/16f*6.36f;
            hBotonAjustesPuntos2 = width/16f*9.6f;
            wBotonAjustesPuntos = width/16f*1.04f;
            wBotonAjustesPuntos2 = width/16f*4.28f;
            // Hand offsets are computed once, here, from the scaled bitmaps, so they must follow
            // the refrescar calls. Later style changes reuse these values. The width is halved so
            // each hand is centred on the pivot. hHoras is the full height, so the hour hand's
            // bottom edge sits on the centre.
            wHoras = bitmapHoras.getWidth() / DOSREAL;
            hHoras = bitmapHoras.getHeight();
            wMinutos = bitmapMinutos.getWidth() / DOSREAL;
            // The minute hand's pivot is h / 1.0734 (about 93% of its height) from the top. The
            // second hand below uses about 87%.
            hMinutos = bitmapMinutos.getHeight() / 1.0734f;
            wSegundos = bitmapSegundos.getWidth() / DOSREAL;
            hSegundos = bitmapSegundos.getHeight() / 1.1463f;
            // The top edge is two heights above the centre, so the logo sits fully above the
            // centre with a one-height gap.
            hLogotipo = bitmapLogotipo.getHeight() * DOSREAL;
            wLogotipo = bitmapLogotipo.getWidth() / DOSREAL;
            hBotonAjustes = bitmapBotonAjustes.getHeight() / DOSREAL;
            // getWidth() / 2 is integer division. A 60 px button gives 40.15 + 30 = 70.15 px left
            // of the anchor point.
            wBotonAjustes = (bitmapBotonAjustes.getWidth() / 1.4942f) + bitmapBotonAjustes.getWidth() / 2;
            hDia = bitmapDia.getHeight();
            wDia = bitmapDia.getWidth() / DOSREAL;
            hCalendario = bitmapCasilleroCal.getHeight() / DOSREAL;
            // This offset is negative (about -0.056 × width), so subtracting it shifts the box
            // right. A 90 px box gives 40 - 45 = -5.
            wCalendario = (bitmapCasilleroCal.getWidth() / 2.25f) - bitmapCasilleroCal.getWidth() / 2;
            hBatMov = bitmapBaterias.getHeight()/1.08f;
            wBat = bitmapBaterias.getWidth() / DOSREAL;
        }

        @Override
        public void onTimeTick() {
            // In ambient mode this is the per-minute callback. mCalendar still holds the time of
            // the last draw when the day check runs.
            super.onTimeTick();
            invalidate();
            hayCambioDiaDePasos();
            cambioDeEstadoPasos();
        }

        private void hayCambioDiaDePasos(){
            int anio = mCalendar.get(Calendar.YEAR);
            int mes = mCalendar.get(Calendar.MONTH);
            int dia = mCalendar.get(Calendar.DAY_OF_MONTH);
            // The saved date is re-read from preferences on every call. This method runs on every
            // frame and every time tick, so another writer of these keys is honoured at once.
            anioGuardado = getSharedPreferences("preferences", MODE_PRIVATE).getInt("anioActual", 1970);
            mesGuardado = getSharedPreferences("preferences", MODE_PRIVATE).getInt("mesActual", 0);
            diaGuardado = getSharedPreferences("preferences", MODE_PRIVATE).getInt("diaActual", 1);
            // Only a date later than the saved one counts as a new day. Year is checked first,
            // then month (zero-based, from Calendar.MONTH), then day. A clock set back never
            // triggers a reset. With no saved date the defaults (1970, 0, 1) make the first call
            // reset the count.
            if(anio>anioGuardado){
                cambioDeDiaPasos = true;
            }else{
                if(mes>mesGuardado){
                    cambioDeDiaPasos = true;
                }else{
                    if(dia>diaGuardado){
                        cambioDeDiaPasos = true;
                    }
                }
            }
            // The new date is saved before reinicioDia runs, so the next frame compares against
            // today and does not reset again.
            if(cambioDeDiaPasos) {
                anioGuardado = anio;
                mesGuardado =  mes;
                diaGuardado = dia;
                getSharedPreferences("preferences", MODE_PRIVATE).edit().putInt("anioActual", anioGuardado).
                        putInt("mesActual", mesGuardado).putInt("diaActual", diaGuardado).apply();
                reinicioDia();
            }
        }

        // Keeps the screen on until the configured timeout has elapsed
        private void controlaDespierto() {
            // The wake lock is created lazily, once, and reused for every later call.
            if(wakeLock==null){
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getString(R.string.app_name));
            }
            // A count of 0 means the timer was just restarted (visible again, tap or interactive
            // mode), so any held lock is released. The next one-second tick then raises the count
            // to 1000 and takes the lock again. Callers force a release by setting the count to
            // the timeout value itself.
            if(countTimeOut!=0) {
                long timeOut = ControladorPantalla.getTimeOutPantalla(ServicioMain.this);
                if (countTimeOut < timeOut) {
                    // activo records that this method took the lock, so acquire and release happen
                    // once per screen-on period rather than on every tick.
                    if (!activo) {
                        activo = true;
                        if (!wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                    }
                } else {
                    if (countTimeOut >= timeOut) {
                        if (activo) {
                            if (wakeLock.isHeld()) {
                                wakeLock.release();
                            }
                            activo = false;
                        }
                    }
                }
            }else{
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                activo = false;
            }
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            esAmbiente = inAmbientMode;
            if(inAmbientMode) {
                // Ambient mode gets the same release as hidden; leaving it restarts the timeout
                // from 0.
                countTimeOut=ControladorPantalla.getTimeOutPantalla(ServicioMain.this);
                controlaDespierto();
                controlColores();
                unregisterReceiverUI();
            }else{
                countTimeOut=0;
                controlaDespierto();
                controlColores();
                registerReceiverUI();
            }
            invalidate();
            updateTimer();
        }

        @Override
        public void onConnected(Bundle bundle) {
            new AsyncTaskEnvioMensajes("/deepblue/inicia", "inicia", googleApiClient).execute();
            // The capability lookup runs only on API 24 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                buscarAppTfno();
            }
        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        }

        private void cambioDeEstadoPasos() {
            SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
            int icon = android.R.drawable.star_big_on;
            // Alerts are only raised when ALERTAOBJETIVO is "1" (the default). The flags are left
            // alone otherwise.
            if (preferences.getString("ALERTAOBJETIVO", "1").trim().equals("1")) {
                // Reaching the goal also sets the half-way flag, so the half-way notification
                // never fires after the goal one. Each notification fires once until reinicioDia
                // or refrescaObjetivo clears the flags. An objetivoSteps of 0 fires the goal
                // notification on the first check.
                if (counterSteps >= objetivoSteps) {
                    if (!objetivoConseguido) {
                        objetivoConseguido = true;
                        objetivoCasiConseguido = true;
                        String titulo = getString(R.string.titulo_obj_con);
                        String texto = getString(R.string.texto_obj_con);
                        Bitmap fondoNotificacion = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_notificacion_logrado);
                        ControladorNotificaciones.lanzarNotificacion(ServicioMain.this, fondoNotificacion, icon, titulo,
                                texto, patternStepsObj);
                    }
                } else {
                    // Integer half of the goal: 3000 gives 1500, and 3001 also gives 1500.
                    if (counterSteps >= objetivoSteps / 2) {
                        if (!objetivoCasiConseguido) {
                            objetivoCasiConseguido = true;
                            String titulo = getString(R.string.titulo_obj_casi_con);
                            String texto = getString(R.string.texto_obj_casi_con);
                            Bitmap fondoNotificacion = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_notificacion_animo);
                            ControladorNotificaciones.lanzarNotificacion(ServicioMain.this, fondoNotificacion, icon, titulo,
                                    texto, patternStepsObj);
                        }
                    }
                }
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_STEP_COUNTER:
                    // initialSteps == 0 means no baseline yet. TYPE_STEP_COUNTER reports a total
                    // since boot, so the first event only sets up a reference and counts nothing.
                    if (initialSteps == 0) {
                        // Fresh day with nothing restored: the current total becomes the baseline
                        // and the count starts at 1. With a reading of 5000, initialSteps becomes
                        // 5000; a later reading of 5010 gives 5010 - 5000 + 0 = 10.
                        if (((int) event.values[0]) > 0 && counterSteps == 0) {
                            initialSteps = (int) event.values[0];
                            counterSteps++;
                        } else {
                            // A count restored from preferences is kept as an offset added to
                            // later readings, and this reading becomes the baseline.
                            pasosGuardadosDesdeInicio = counterSteps;
                            initialSteps = (int) event.values[0];
                        }
                    } else {
                        // While a day change is pending, readings are ignored so the old day's
                        // total is not overwritten before reinicioDia sends it.
                        if (!cambioDeDiaPasos) {
                            // Steps today = sensor total - baseline + steps kept from before the
                            // baseline was taken.
                            int pasosDesdeInicio = (int) event.values[0] - initialSteps + pasosGuardadosDesdeInicio;
                            if (pasosDesdeInicio != counterSteps) {
                                counterSteps = pasosDesdeInicio;
                                // The count is persisted on every change so onCreate can restore
                                // it as pasosActuales.
                                getSharedPreferences("preferences", MODE_PRIVATE).edit().putInt("pasosActuales", counterSteps).apply();
                            }
                        }
                    }
                break;
            }
        }

        private void reinicioDia(){
            // The finished day's total goes to the data layer before counterSteps is zeroed;
            // swapping these steps would send 0. fechaPasos marks when the counted period began.
            PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/deepblue/pasosdia");
            putDataMapReq.getDataMap().putInt("pasosdia", counterSteps);
            putDataMapReq.getDataMap().putLong("fecha",fechaPasos.getTime());
            PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
            // Urgent data items are synced at once instead of being batched by the data layer.
            putDataReq.setUrgent();
            Wearable.DataApi.putDataItem(googleApiClient, putDataReq);
            fechaPasos = new Date();
            counterSteps = 0;
            initialSteps = 0;
            pasosGuardadosDesdeInicio = 0;
            objetivoConseguido = false;
            objetivoCasiConseguido = false;
            getSharedPreferences("preferences", MODE_PRIVATE).edit().putBoolean("pasosObjetivo02",false).
                    putBoolean("pasosObjetivo01",false).putInt("pasosActuales", 0).apply();
            // Cleared last. onSensorChanged stays paused until the counters above have been reset.
            cambioDeDiaPasos = false;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        private void buscarAppTfno() {
            // FILTER_ALL counts nodes that are not currently reachable too.
            PendingResult<CapabilityApi.GetCapabilityResult> pendingResult = Wearable.CapabilityApi.getCapability(googleApiClient,verify_remote_ph_mwf,CapabilityApi.FILTER_ALL);
            pendingResult.setResultCallback(new ResultCallback<CapabilityApi.GetCapabilityResult>() {
                @Override
                public void onResult(@NonNull CapabilityApi.GetCapabilityResult getCapabilityResult) {
                    if (getCapabilityResult.getStatus().isSuccess()) {
                        CapabilityInfo capabilityInfo = getCapabilityResult.getCapability();
                        mAndroidPhoneNodeWithApp = obtenerNodo(capabilityInfo.getNodes());
                        // No node advertises the capability. The Play Store prompt opens at most
                        // once, guarded by PRFCAJONMOSTRARPS.
                        if (mAndroidPhoneNodeWithApp == null) {
                            boolean mostrado = getSharedPreferences("preferences", MODE_PRIVATE).getBoolean("PRFCAJONMOSTRARPS", false);
                            if (!mostrado) {
                                getSharedPreferences("preferences", MODE_PRIVATE).edit().putBoolean("PRFCAJONMOSTRARPS", true).apply();
                                Intent intent = new Intent(ServicioMain.this, LanzaPlayStoreActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

        private Node obtenerNodo(Set<Node> nodes) {
            Node bestNode = null;
            if(nodes.size()>0){
                // Takes whichever node the set yields first. An empty set returns null.
                bestNode = (Node)nodes.toArray()[0];
            }
            return bestNode;
        }
    }
}
