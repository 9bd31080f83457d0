/*
 * Robolectric tests of the watch half. Each test builds ServicioMain, creates its engine on a
 * 320-pixel Superficie and drives it with the calls the Wear host makes. It then checks what the
 * frame recorded (bitmaps, texts, turns, paints), the "preferences" file, notifications,
 * vibrations, started activities and registered receivers. Phone messages are sent through
 * AsyncTaskEnvioMensajes on a second client from conectar, and Extremo stands in for the phone's
 * listener. Tests that change the default time zone rely on restaurarZona to put it back after
 * each test.
 */
package es.obmerel.wear.deepbluewatchface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;
import android.widget.GridView;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import es.obmerel.wear.deepbluewatchface.activity.CajonActivity;
import es.obmerel.wear.deepbluewatchface.activity.LanzaAppPrimereVezActivity;
import es.obmerel.wear.deepbluewatchface.activity.LanzaPlayStoreActivity;
import es.obmerel.wear.deepbluewatchface.activity.MainActivity;
import es.obmerel.wear.deepbluewatchface.bd.beans.Pasos;
import es.obmerel.wear.deepbluewatchface.bd.ln.GestorBDPasos;
import es.obmerel.wear.deepbluewatchface.controladores.ControladorNotificaciones;
import es.obmerel.wear.deepbluewatchface.controladores.ControladorPantalla;
import es.obmerel.wear.deepbluewatchface.service.AsyncTaskEnvioMensajes;
import es.obmerel.wear.deepbluewatchface.service.ServicioMain;
import es.obmerel.wear.deepbluewatchface.service.ServicioMensajes;
import es.obmerel.wear.deepbluewatchface.service.msg.WearServicioMensajes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RelojTest extends Prueba {

    private SharedPreferences prefs;
    private ServicioMain servicio;
    private CanvasWatchFaceService.Engine engine;
    private Superficie superficie;

    /**
     * Captured when the test instance is created, before any test changes the default zone; JUnit
     * builds a new instance for every test.
     */
    private final TimeZone zona = TimeZone.getDefault();

    @Before
    public void setUp() {
        // The settings file the assertions read, under the keys the face stores ("TIPOBACK",
        // "pasosActuales" and the others).
        prefs = app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @After
    public void restaurarZona() {
        TimeZone.setDefault(zona);
    }

    /** Brings the face up as the Wear host does: surface, insets, visibility, then a frame. */
    private void arrancarEsfera(boolean redonda) {
        // Every call builds a new service, engine and surface, so a second call in one test
        // replaces all three fields.
        servicio = Robolectric.setupService(ServicioMain.class);
        engine = servicio.onCreateEngine();
        superficie = new Superficie(320);
        engine.onCreate(superficie);
        engine.onSurfaceChanged(superficie, PixelFormat.RGBA_8888, 320, 320);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(redonda).build());
        engine.onVisibilityChanged(true);
        // Idling delivers the work posted by the steps above, such as the first frame and the
        // messages sent on connecting.
        idle();
    }

    /** One second on: the interactive face draws a new frame. */
    private void unSegundo() {
        // Advancing the looper clock one second lets the interactive face post and draw the next
        // frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String dibujado(int i) {
        // Robolectric's bitmap description names the drawable the bitmap was decoded from, which
        // the assertions match by substring.
        return shadowOf(superficie.bitmaps.get(i)).getDescription();
    }

    private void enviarDesdeTelefono(GoogleApiClient telefono, String path, String mensaje) {
        // Prueba makes AsyncTasks run inline, so the send is issued here and the idle delivers it.
        new AsyncTaskEnvioMensajes(path, mensaje, telefono).execute();
        idle();
    }

    private long[] vibracion() {
        // The last pattern handed to the vibrator, compared with getPatternPorString for the
        // expected alert type.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    @Test
    public void dibujaInteractivoYAmbienteRedondaYCuadradaYAlConectarEnviaIniciaYDespierta() {
        Extremo telefono = Robolectric.setupService(Extremo.class);
        arrancarEsfera(true);
        assertEquals(Arrays.asList("/deepblue/inicia:inicia", "/deepblue/despierta:despierta"), telefono.mensajes);
        // background, details, two gauges, date box, logo, button, day disk, three hands
        assertEquals(11, superficie.bitmaps.size());
        assertTrue(dibujado(0).contains("drawable/fondo_a1"));
        assertTrue(dibujado(1).contains("drawable/esfera_detalle1"));
        String dia = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, java.util.Locale.ENGLISH);
        // The first text is the short English day name; the second is the step count, 0 on a fresh
        // start.
        assertEquals(Arrays.asList(dia, "0"), superficie.textos);

        engine.onAmbientModeChanged(true);
        idle();
        // Ambient mode draws only three bitmaps, the ambient dial first, and no text.
        assertEquals(3, superficie.bitmaps.size());
        assertTrue(dibujado(0).contains("drawable/esfera_ambient1"));
        assertTrue(superficie.textos.isEmpty());

        // A square start picks the "b" background and the square detail layer instead.
        arrancarEsfera(false);
        assertTrue(dibujado(0).contains("drawable/fondo_b1"));
        assertTrue(dibujado(1).contains("drawable/esfera_detalle_cuadrado1"));
    }

    @Test
    public void laSegundaAgujaMarcaLosSegundos() {
        // A zone where it is 3 o'clock now, so that the hour turn is far from 0
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Offset so that local time is 3 o'clock. Example: UTC hour 10 gives (3 - 10 + 36) % 24 -
        // 12 = -7, so the zone is GMT-7. The +36 keeps the operand positive, and the final -12
        // brings the offset into -12..+11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (3 - utc + 36) % 24 - 12)));
        arrancarEsfera(true);
        // Turns: phone gauge, watch gauge, day disk, hours, minutes - hours, seconds - minutes
        float segundos = superficie.giros.get(3) + superficie.giros.get(4) + superficie.giros.get(5);
        Calendar ahora = Calendar.getInstance();
        // Six degrees per second. Example: 30.5 s gives 183 degrees.
        float esperado = (ahora.get(Calendar.SECOND) + ahora.get(Calendar.MILLISECOND) / 1000f) * 6f;
        float diferencia = Math.abs(segundos - esperado) % 360;
        // Folding the difference both ways handles the wrap at 360. Example: 358 against 2 gives
        // 356, then min(356, 4) = 4, under one second's 6 degrees.
        assertTrue(Math.min(diferencia, 360 - diferencia) < 6f);
    }

    @Test
    public void mensajesDelTelefonoCambianLoQueGuardaYDibuja() {
        // The watch's message service is set up before the face, then a phone client is connected
        // to send the settings.
        Robolectric.setupService(WearServicioMensajes.class);
        arrancarEsfera(true);
        GoogleApiClient telefono = conectar();

        enviarDesdeTelefono(telefono, "/deepblue/bateria", "50.0");
        enviarDesdeTelefono(telefono, "/deepblue/colorfondo", "#B71C1C");
        enviarDesdeTelefono(telefono, "/deepblue/colordetalle", "#FFD54F");
        enviarDesdeTelefono(telefono, "/deepblue/tipback", "2");
        enviarDesdeTelefono(telefono, "/deepblue/tipagujas", "1");
        enviarDesdeTelefono(telefono, "/deepblue/tipDet", "3");
        // One second lets the face draw with the new colours, styles and battery value.
        unSegundo();
        // A phone battery of 50% is expected to turn the phone gauge to 0.9 * 50 + 270 = 315
        // degrees.
        assertEquals(0.9f * 50 + 270, superficie.giros.get(0), 0.01f);
        // The background and detail paints are expected to carry a MULTIPLY filter with the
        // colours sent.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#B71C1C"), PorterDuff.Mode.MULTIPLY),
                superficie.pinturas.get(0).getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#FFD54F"), PorterDuff.Mode.MULTIPLY),
                superficie.pinturas.get(1).getColorFilter());
        // Style messages are indexes: tipback "2" draws fondo_a3, tipDet "3" draws
        // esfera_detalle4, and tipagujas "1" draws horas2 at index 8, the first hand.
        assertTrue(dibujado(0).contains("drawable/fondo_a3"));
        assertTrue(dibujado(1).contains("drawable/esfera_detalle4"));
        assertTrue(dibujado(8).contains("drawable/horas2"));
        assertEquals("2", prefs.getString("TIPOBACK", null));

        enviarDesdeTelefono(telefono, "/deepblue/objpasos", "4");
        // The step goal is sent as an index; "4" is expected to store 5000.
        assertEquals(5000, prefs.getInt("pasosObjetivo", 0));
        enviarDesdeTelefono(telefono, "/deepblue/alertobj", "0");
        assertEquals("0", prefs.getString("ALERTAOBJETIVO", null));
        enviarDesdeTelefono(telefono, "/deepblue/tipalertobj", "3");
        assertEquals("3", prefs.getString("TIPOALERTAOBJETIVO", null));
        // Changing an alert type also plays that type's pattern once as a sample.
        assertArrayEquals(ControladorNotificaciones.getPatternPorString("3"), vibracion());
        enviarDesdeTelefono(telefono, "/deepblue/tipalertdex", "4");
        assertEquals("4", prefs.getString("TIPOALERTADEX", null));
        assertArrayEquals(ControladorNotificaciones.getPatternPorString("4"), vibracion());
        enviarDesdeTelefono(telefono, "/deepblue/timeout", "3");
        // The screen timeout is sent as an index: "3" is expected to store 15000 ms and "9" to
        // store 5000 ms.
        assertEquals(15000, ControladorPantalla.getTimeOutPantalla(app));
        enviarDesdeTelefono(telefono, "/deepblue/timeout", "9");
        assertEquals(5000, ControladorPantalla.getTimeOutPantalla(app));

        Intent desconexion = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        enviarDesdeTelefono(telefono, "/deepblue/desconexion", "0");
        // "0" turns the disconnect alert off, removing its receiver.
        assertFalse(shadowOf(app).hasReceiverForIntent(desconexion));
        enviarDesdeTelefono(telefono, "/deepblue/desconexion", "1");
        enviarDesdeTelefono(telefono, "/deepblue/desconexion", "1");
        // Two "1" messages leave one registration, since ControladorReceivers skips a receiver
        // that is already in its set.
        assertEquals(1, shadowOf(app).getReceiversForIntent(desconexion).size());
    }

    @Test
    public void cadaEstiloSeDibujaEnRedondaYCuadrada() {
        for (boolean redonda : new boolean[]{true, false}) {
            arrancarEsfera(redonda);
            for (int estilo = 0; estilo < 10; estilo++) {
                prefs.edit().putString("TIPOBACK", "" + estilo).putString("TIPOAGUJAS", "" + estilo)
                        .putString("TIPODET", "" + estilo).apply();
                servicio.refrescarFondos();
                servicio.refrescarAgujas();
                servicio.refrescarDetalles();
                unSegundo();
                assertTrue(dibujado(0).contains(redonda ? "drawable/fondo_a" + (estilo + 1) : "drawable/fondo_b" + (estilo + 1)));
                assertEquals(11, superficie.bitmaps.size());
                engine.onAmbientModeChanged(true);
                idle();
                assertEquals(3, superficie.bitmaps.size());
                engine.onAmbientModeChanged(false);
            }
        }
    }

    @Test
    public void alAvisoDeConectadoContestaConectado() {
        // The watch's message service is created but not started; destroying it later takes its
        // listener away.
        ServiceController<WearServicioMensajes> reloj = Robolectric.buildService(WearServicioMensajes.class).create();
        arrancarEsfera(true);
        GoogleApiClient telefono = conectar();
        Extremo extremo = Robolectric.setupService(Extremo.class);
        new AsyncTaskEnvioMensajes("/deepblue/conectado", "1", telefono).execute();
        // Both halves are one app here: with the watch's listener gone, the answer reaches only the phone
        reloj.destroy();
        idle();
        // Extremo sees the phone's own message and the watch's answer, both with path
        // /deepblue/conectado and payload 1.
        assertEquals(Arrays.asList("/deepblue/conectado:1", "/deepblue/conectado:1"), extremo.mensajes);
    }

    @Test
    public void pasosCuentaAvisaMitadYObjetivoUnaVezYAlCambiarDeDiaEnviaElTotal() {
        SensorManager sensores = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor contador = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensores).addSensor(contador);
        // A goal of 20 makes 10 steps exactly half of it.
        prefs.edit().putInt("pasosObjetivo", 20).apply();
        Robolectric.setupService(ServicioMensajes.class);
        // The first frame starts a new day: its 0 steps go out and are not stored
        arrancarEsfera(true);
        GestorBDPasos gestor = new GestorBDPasos(app);
        assertEquals(0, gestor.getAllActividadesPorFechaDesde(Long.MAX_VALUE / 2, 0).size());

        NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the first-time notification from start-up, so only step notices are checked.
        notificaciones.cancelAll();
        // The first reading sets the baseline and the second adds 5010 - 5000 = 10 steps.
        for (float total : new float[]{5000, 5010}) {
            shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(contador, new float[]{total}).build());
        }
        assertEquals(10, prefs.getInt("pasosActuales", 0));
        engine.onTimeTick();
        idle();
        // After a tick the step text shows the count, 10.
        assertEquals("10", superficie.textos.get(1));
        assertEquals(app.getString(R.string.titulo_obj_casi_con),
                shadowOf(notificaciones.getActiveNotifications()[0].getNotification()).getContentTitle());
        notificaciones.cancelAll();
        engine.onTimeTick();
        // Another tick with the count unchanged posts nothing: the half-goal notice is given only
        // once.
        assertEquals(0, notificaciones.getActiveNotifications().length);
        shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(contador, new float[]{5020}).build());
        engine.onTimeTick();
        // 5020 makes 20 steps, the goal, and posts the goal notice.
        assertEquals(app.getString(R.string.titulo_obj_con),
                shadowOf(notificaciones.getActiveNotifications()[0].getNotification()).getContentTitle());

        // A clock set back is no new day; a later date is
        prefs.edit().putInt("anioActual", 3000).apply();
        // A stored year of 3000 is after today, so the tick keeps the 20 steps.
        engine.onTimeTick();
        assertEquals(20, prefs.getInt("pasosActuales", 0));
        prefs.edit().putInt("anioActual", 2000).apply();
        engine.onTimeTick();
        // A stored year of 2000 is before today: the 20 steps are saved as one row and the count
        // goes back to 0.
        ArrayList<Pasos> guardados = gestor.getAllActividadesPorFechaDesde(Long.MAX_VALUE / 2, 0);
        assertEquals(1, guardados.size());
        assertEquals(20, guardados.get(0).pasos);
        assertEquals(0, prefs.getInt("pasosActuales", -1));
    }

    @Test
    public void pasosGuardadosHoySeSumanALoQueCuentaElSensorTrasReiniciarLaEsfera() {
        SensorManager sensores = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor contador = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensores).addSensor(contador);
        Calendar hoy = Calendar.getInstance();
        // Today's date is stored with 200 steps, so the restarted face treats them as today's.
        prefs.edit().putInt("pasosActuales", 200).putInt("anioActual", hoy.get(Calendar.YEAR))
                .putInt("mesActual", hoy.get(Calendar.MONTH)).putInt("diaActual", hoy.get(Calendar.DAY_OF_MONTH)).apply();
        arrancarEsfera(true);
        // 49310 is the baseline and 49320 adds 10, so the text shows 200 + 10 = 210.
        for (float total : new float[]{49310, 49320}) {
            shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(contador, new float[]{total}).build());
        }
        engine.onTimeTick();
        idle();
        assertEquals("210", superficie.textos.get(1));
    }

    @Test
    public void toquesAbrenAjustesYElCajonQueLanzaLaAppElegida() {
        arrancarEsfera(true);
        // A tap at x=50 on the left side opens the system settings; a tap at the centre (160, 160)
        // opens the drawer.
        engine.onTapCommand(CanvasWatchFaceService.TAP_TYPE_TAP, 50, 160, 0);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        engine.onTapCommand(CanvasWatchFaceService.TAP_TYPE_TAP, 160, 160, 0);
        Intent cajon = shadowOf(app).getNextStartedActivity();
        assertEquals(CajonActivity.class.getName(), cajon.getComponent().getClassName());

        // Launcher apps: this one, another, and the Wear app twice (only its first entry stays)
        IntentFilter lanzador = new IntentFilter(Intent.ACTION_MAIN);
        lanzador.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ComponentName app : new ComponentName[]{new ComponentName("com.ejemplo.notas", "com.ejemplo.notas.Notas"),
                new ComponentName("com.google.android.wearable.app", "com.google.android.wearable.app.A"),
                new ComponentName("com.google.android.wearable.app", "com.google.android.wearable.app.B")}) {
            shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(app, lanzador);
        }
        CajonActivity activity = Robolectric.buildActivity(CajonActivity.class, cajon).setup().get();
        GridView grid = activity.findViewById(R.id.gv_cajon);
        // Three entries: this app, the notes app, and one of the two Wear app activities.
        assertEquals(3, grid.getAdapter().getCount());
        // The grid's order is not assumed, so the notes app's position is looked up.
        int notas = -1;
        for (int i = 0; i < 3; i++) {
            android.content.pm.ResolveInfo info = (android.content.pm.ResolveInfo) grid.getAdapter().getItem(i);
            if (info.activityInfo.packageName.equals("com.ejemplo.notas")) notas = i;
        }
        grid.performItemClick(null, notas, notas);
        assertEquals("com.ejemplo.notas", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Clicking an entry launches that app's package and closes the drawer.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void primeraVezNotificaYLaAppDelTelefonoSeAbre() {
        Robolectric.setupService(ServicioMensajes.class);
        arrancarEsfera(true);
        NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 2222 is ControladorNotificaciones.ID_NOTIFICACION_PRIMERA_VEZ, the id of the first-time
        // notification posted at start.
        Notification primera = shadowOf(notificaciones).getNotification(2222);
        // The PendingIntent's saved intent shows what a tap on the notification opens.
        Intent alTocar = shadowOf(primera.contentIntent).getSavedIntent();
        assertEquals(LanzaAppPrimereVezActivity.class.getName(), alTocar.getComponent().getClassName());

        LanzaAppPrimereVezActivity activity = Robolectric.buildActivity(LanzaAppPrimereVezActivity.class, alTocar).setup().get();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening the activity starts MainActivity, cancels the notification by that id and
        // finishes.
        assertNull(shadowOf(notificaciones).getNotification(2222));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sinAppEnElTelefonoAbrePlayStoreUnaVez() {
        arrancarEsfera(true);
        Intent playStore = shadowOf(app).getNextStartedActivity();
        // Other activities may be started at start-up, so the queue is read until the Play Store
        // one appears.
        while (playStore != null && !playStore.getComponent().getClassName().equals(LanzaPlayStoreActivity.class.getName())) {
            playStore = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(playStore);
        arrancarEsfera(true);
        // A second start opens nothing; the Play Store offer is made once.
        assertNull(shadowOf(app).getNextStartedActivity());

        LanzaPlayStoreActivity activity = Robolectric.buildActivity(LanzaPlayStoreActivity.class, playStore).setup().get();
        activity.findViewById(R.id.bt_lanza_play_act).performClick();
        // With no app handling market: URIs, the button only shows the no-store toast.
        assertEquals(app.getString(R.string.aviso_no_play_store), ShadowToast.getTextOfLatestToast());

        ComponentName tienda = new ComponentName("com.android.vending", "com.android.vending.Tienda");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(tienda);
        // A filter that makes market: URIs resolvable, so the next click can open the store.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_BROWSABLE);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(tienda, market);
        activity.findViewById(R.id.bt_lanza_play_act).performClick();
        idle();
        // The click opens the store page for this package, shows the second toast and closes the
        // activity.
        assertEquals("market://details?id=es.obmerel.wear.deepbluewatchface",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(app.getString(R.string.toast_aviso_app_wear_2), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pantallaEncendidaHastaElTiempoYReceiversDeBateriaZonaConexionYArranque() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        arrancarEsfera(true);
        // The first one-second tick takes the lock (the tick delays follow the wall clock, which
        // Robolectric's looper clock does not: only whole timeouts are waited for here)
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // No timeout is stored, so ControladorPantalla's default of 8000 ms applies and the lock
        // is released within 8 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Sent as sticky, as the system sends battery changes: 40 of 100 is 40%, and the watch
        // gauge is expected at -0.9 * 40 + 90 = 54 degrees.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        unSegundo();
        assertEquals(-0.9f * 40 + 90, superficie.giros.get(1), 0.01f);

        float horasUtc = superficie.giros.get(3);
        // Asia/Dhaka is six hours ahead of UTC, so the hour hand moves 6 * 30 = 180 degrees; the 1
        // degree tolerance allows for the time that passes.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        unSegundo();
        assertEquals((horasUtc + 180) % 360, superficie.giros.get(3) % 360, 1f);
        // A change while ambient, when the zone receiver is off, is read on leaving it
        engine.onAmbientModeChanged(true);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Sent while ambient, when the zone receiver is off, so only the refresh on leaving
        // ambient can pick up the return to UTC.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        engine.onAmbientModeChanged(false);
        unSegundo();
        assertEquals(horasUtc, superficie.giros.get(3) % 360, 1f);

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        idle();
        // No alert type is stored, so the disconnect vibration uses type "1".
        assertArrayEquals(ControladorNotificaciones.getPatternPorString("1"), vibracion());

        // Clearing the queue makes the next started service the one the boot broadcast caused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(WearServicioMensajes.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Once the engine is gone, so are its receivers
        engine.onDestroy();
        // All four system receivers are expected to be gone after onDestroy.
        for (String accion : new String[]{Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_TIMEZONE_CHANGED,
                BluetoothDevice.ACTION_ACL_DISCONNECTED, Intent.ACTION_BOOT_COMPLETED}) {
            assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(accion)));
        }
    }
}
