/*
 * Robolectric tests of the phone app. They cover its three-page MainActivity, the steps history,
 * the data and messages it exchanges with the watch, and the battery monitor service. Each test
 * sets up the services and activity it needs and drives the UI the way a user would, with spinner
 * picks after a touch and clicks. It then checks the "PREFERENCIAS" shared preferences, the
 * path:payload strings collected in an Extremo service's mensajes, the steps database read through
 * GestorBDPasos, and, through shadows, the services, activities and notifications the app started.
 * Later tests find the pages by their fragment index, 0, 1 or 2, which the first test pins down.
 */
package es.obmerel.wear.deepbluewatchface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import es.obmerel.wear.deepbluewatchface.activity.ConfiguracionFragment;
import es.obmerel.wear.deepbluewatchface.activity.ExplicacionNotificacionMonBat;
import es.obmerel.wear.deepbluewatchface.activity.ListaActividadesFragment;
import es.obmerel.wear.deepbluewatchface.activity.MainActivity;
import es.obmerel.wear.deepbluewatchface.activity.PersonalizacionFragment;
import es.obmerel.wear.deepbluewatchface.adaptador.AdaptadorListaActMain;
import es.obmerel.wear.deepbluewatchface.bd.beans.Pasos;
import es.obmerel.wear.deepbluewatchface.bd.ln.GestorBDPasos;
import es.obmerel.wear.deepbluewatchface.service.ServicioMensajes;
import es.obmerel.wear.deepbluewatchface.service.ServicioMonBat;
import es.obmerel.wear.deepbluewatchface.service.msg.AsyncTaskEnvioMensajes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelefonoTest extends Prueba {

    /**
     * One day in milliseconds, 86,400,000; the L keeps hoy - i * DIA in long arithmetic.
     */
    private static final long DIA = 24L * 3600 * 1000;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The same file the app is expected to write, so assertions read what the UI saved.
        prefs = app.getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE);
    }

    /** A user's pick: a touch on the spinner, then the selection. */
    private static void elegir(View raiz, int id, int posicion) {
        Spinner spinner = raiz.findViewById(id);
        // Arguments: down time 0, event time 0, ACTION_DOWN at x 1, y 1, meta state 0.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(posicion);
        idle();
    }

    private static int recursoDe(ImageView imageView) {
        // The shadow gives the resource id the drawable was created from, so previews can be
        // compared with R.drawable ids.
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void arrancaConTresPantallasConectaYLanzaServicioMonBat() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        ViewPager viewPager = activity.findViewById(R.id.vp_main);
        assertEquals(3, viewPager.getAdapter().getCount());
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(3, fragments.size());
        assertTrue(fragments.get(0) instanceof PersonalizacionFragment);
        assertTrue(fragments.get(1) instanceof ConfiguracionFragment);
        assertTrue(fragments.get(2) instanceof ListaActividadesFragment);
        assertTrue(MainActivity.googleClient.isConnected());
        // The first service the activity starts must be the battery monitor.
        Intent servicio = shadowOf(activity).getNextStartedService();
        assertEquals(ServicioMonBat.class.getName(), servicio.getComponent().getClassName());
    }

    @Test
    public void personalizacionGuardaMuestraYEnviaCadaEleccion() {
        // Extremo is set up before the activity so it collects every message the picks send.
        Extremo reloj = Robolectric.setupService(Extremo.class);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        View raiz = activity.getSupportFragmentManager().getFragments().get(0).getView();

        // Position 1 of the background spinner saves #B71C1C and tints the preview with that
        // colour in MULTIPLY mode.
        elegir(raiz, R.id.sp_color_fondo, 1);
        assertEquals("#B71C1C", prefs.getString("colorFondo", null));
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#B71C1C"), PorterDuff.Mode.MULTIPLY),
                ((ImageView) raiz.findViewById(R.id.iv_fondo)).getColorFilter());
        // Going to position 1 and back to 0 saves "#DDDDDD", yet the messages carry #FFD54F and
        // then #FFFFFF, so the saved and sent values for position 0 differ.
        elegir(raiz, R.id.sp_color_detalle, 1);
        elegir(raiz, R.id.sp_color_detalle, 0);
        assertEquals("#DDDDDD", prefs.getString("colorDetalles", null));
        // Style picks save a 1-based name and send the 0-based position: position 3 saves "Agujas
        // 4" and sends tipagujas:3.
        elegir(raiz, R.id.sp_agujas, 3);
        assertEquals("Agujas 4", prefs.getString("TIPOAGUJAS", null));
        assertEquals(R.drawable.previsualizacion_agujas4, recursoDe(raiz.findViewById(R.id.iv_agujas)));
        elegir(raiz, R.id.sp_back_style, 2);
        assertEquals("Fondo 3", prefs.getString("TIPOBACK", null));
        assertEquals(R.drawable.previsualizacion_a3, recursoDe(raiz.findViewById(R.id.iv_fondo)));
        elegir(raiz, R.id.sp_tip_det, 4);
        assertEquals("Detalles 5", prefs.getString("tipDet", null));
        assertEquals(R.drawable.previsualizacion_detalle5, recursoDe(raiz.findViewById(R.id.iv_det)));

        // Exactly one message per pick, in pick order: colours carry the colour, styles carry the
        // position.
        assertEquals(Arrays.asList("/deepblue/colorfondo:#B71C1C", "/deepblue/colordetalle:#FFD54F",
                "/deepblue/colordetalle:#FFFFFF", "/deepblue/tipagujas:3", "/deepblue/tipback:2",
                "/deepblue/tipDet:4"), reloj.mensajes);
    }

    @Test
    public void configuracionGuardaYEnviaSoloLoQueEligeElUsuario() {
        Extremo reloj = Robolectric.setupService(Extremo.class);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        View raiz = activity.getSupportFragmentManager().getFragments().get(1).getView();
        CheckBox desconexion = raiz.findViewById(R.id.sw_desconexion);
        // The disconnection switch starts checked before anything is chosen.
        assertTrue(desconexion.isChecked());

        // Both clicks uncheck their boxes, which saves "0" and sends ":0" for each.
        desconexion.performClick();
        ((CheckBox) raiz.findViewById(R.id.cb_alerta_pasos)).performClick();
        // Position 3 saves "Doble" but sends tipalertdex:3. Likewise, sp_pasos position 4 saves
        // "5000", and sp_timeout position 3 saves "15 secs".
        elegir(raiz, R.id.sp_tipo_alerta_desconexión, 3);
        elegir(raiz, R.id.sp_pasos, 4);
        elegir(raiz, R.id.sp_tipo_alerta_pasos, 0);
        elegir(raiz, R.id.sp_timeout, 3);
        // A selection made without a touch is neither saved nor sent
        ((Spinner) raiz.findViewById(R.id.sp_timeout)).setSelection(8);
        // The queue is run after the untouched setSelection(8), so the unchanged TIMEOUT below
        // proves that selection was dropped.
        idle();

        assertEquals("0", prefs.getString("DESCONEXION", null));
        assertEquals("0", prefs.getString("ALERTAOBJETIVO", null));
        assertEquals("Doble", prefs.getString("TIPODESCONEXION", null));
        assertEquals("5000", prefs.getString("seleccionPasos", null));
        assertEquals("Corta", prefs.getString("TIPOALERTAOBJETIVO", null));
        assertEquals("15 secs", prefs.getString("TIMEOUT", null));
        assertEquals(Arrays.asList("/deepblue/desconexion:0", "/deepblue/alertobj:0", "/deepblue/tipalertdex:3",
                "/deepblue/objpasos:4", "/deepblue/tipalertobj:0", "/deepblue/timeout:3"), reloj.mensajes);

        // The next start shows what was saved
        activity = Robolectric.setupActivity(MainActivity.class);
        // A fresh activity restores the saved choices as switch state and spinner positions:
        // timeout position 3 and steps position 4.
        raiz = activity.getSupportFragmentManager().getFragments().get(1).getView();
        assertFalse(((CheckBox) raiz.findViewById(R.id.sw_desconexion)).isChecked());
        assertEquals(3, ((Spinner) raiz.findViewById(R.id.sp_timeout)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) raiz.findViewById(R.id.sp_pasos)).getSelectedItemPosition());
    }

    @Test
    public void listaMuestraElHistorialHastaLaFechaDiezPorPaginaSinRepetir() {
        // Inserts 26 rows from i = -1 to 24. Row i = -1 is dated tomorrow with 999 steps; i = 0 is
        // today with 1000 steps; the oldest, 24 days back, has 1024.
        GestorBDPasos gestor = new GestorBDPasos(app);
        long hoy = System.currentTimeMillis();
        for (int i = -1; i < 25; i++) {
            Pasos p = new Pasos();
            p.fecha = hoy - i * DIA;
            p.pasos = 1000 + i;
            gestor.insertPasos(p);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        View raiz = activity.getSupportFragmentManager().getFragments().get(2).getView();
        RecyclerView lista = raiz.findViewById(R.id.rv_lista_main);
        AdaptadorListaActMain adaptador = (AdaptadorListaActMain) lista.getAdapter();
        // The first page holds ten rows, and tomorrow's row is not among them.
        assertEquals(10, adaptador.getItemCount());
        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, hence the + 1; for 5 March the title reads "03/05".
        assertEquals(String.format("%02d/%02d", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)),
                ((TextView) lista.getChildAt(0).findViewById(R.id.tv_el_act_gen_titulo_fecha)).getText().toString());

        // The next page comes on scroll, after the rows already shown
        lista.scrollBy(0, 300);
        // After the scroll the second page is appended, not swapped in.
        idle();
        assertEquals(20, adaptador.getItemCount());
        // Rows run 1000 to 1019 with no gaps or repeats, newest first, and tomorrow's 999 never
        // shows.
        for (int i = 0; i < 20; i++) {
            assertEquals(1000 + i, adaptador.getListaDatos().get(i).pasos);
        }

        // A date before every row: the no-data row
        raiz.findViewById(R.id.bt_act_det_act_toolbar).performClick();
        // The toolbar button opened a date picker, the latest dialog.
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Thirty days back is older than the oldest row, 24 days back, so no row falls on or
        // before it.
        cal.add(Calendar.DAY_OF_MONTH, -30);
        dialogo.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, lista.getAdapter().getItemCount());
        // View type -99 marks the single no-data row.
        assertEquals(-99, lista.getAdapter().getItemViewType(0));
    }

    @Test
    public void pasosDelRelojSeGuardanSoloSiSonMasDeCero() {
        // ServicioMensajes must exist before the data items are put so it receives them.
        Robolectric.setupService(ServicioMensajes.class);
        GoogleApiClient reloj = conectar();
        // Both items use the same path and date; only the 1234-step one may reach the database.
        for (int pasos : new int[]{1234, 0}) {
            PutDataMapRequest req = PutDataMapRequest.create("/deepblue/pasosdia");
            req.getDataMap().putInt("pasosdia", pasos);
            req.getDataMap().putLong("fecha", 1000L);
            Wearable.DataApi.putDataItem(reloj, req.asPutDataRequest());
        }
        // The query from 2000 finds the row dated 1000: one row with 1234 steps shows the 0-step
        // item was neither stored nor written over it.
        ArrayList<Pasos> guardados = new GestorBDPasos(app).getAllActividadesPorFechaDesde(2000L, 0);
        assertEquals(1, guardados.size());
        assertEquals(1234, guardados.get(0).pasos);
        assertEquals(1000L, guardados.get(0).fecha);
    }

    @Test
    public void monitorDeBateriaEnviaElNivelYMuestraLaNotificacion() {
        Extremo reloj = Robolectric.setupService(Extremo.class);
        ServicioMonBat servicio = Robolectric.setupService(ServicioMonBat.class);
        idle();
        // Before this broadcast the service has already sent bateria:-1.0; a level of 57 on a
        // scale of 100 then sends bateria:57.0.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        assertEquals(Arrays.asList("/deepblue/bateria:-1.0", "/deepblue/bateria:57.0"), reloj.mensajes);

        // startServicio moves the service to the foreground and sets WFA to 1.
        servicio.startServicio();
        Notification notificacion = shadowOf(servicio).getLastForegroundNotification();
        Intent alTocar = shadowOf(notificacion.contentIntent).getSavedIntent();
        assertEquals(ExplicacionNotificacionMonBat.class.getName(), alTocar.getComponent().getClassName());
        // The activity opened by the notification shows the explicacion_notificacion text as the
        // first child of its content view.
        TextView explicacion = (TextView) ((android.view.ViewGroup) Robolectric.buildActivity(ExplicacionNotificacionMonBat.class, alTocar)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.explicacion_notificacion), explicacion.getText().toString());
        assertEquals(1, prefs.getInt("WFA", -1));
    }

    @Test
    public void ordenesDelRelojIniciaDespiertaDestruirYAbreApp() {
        Extremo extremo = Robolectric.setupService(Extremo.class);
        Robolectric.setupService(ServicioMensajes.class);
        // Created but not started, so the inicia command below is what starts it.
        ServiceController<ServicioMonBat> monBat = Robolectric.buildService(ServicioMonBat.class).create();
        GoogleApiClient reloj = conectar();
        // Setup messages and earlier service starts are cleared so the checks see only what each
        // command causes.
        extremo.mensajes.clear();
        shadowOf(app).clearStartedServices();

        // inicia: the watch's sender chains despierta, which sends the battery
        new AsyncTaskEnvioMensajes("/deepblue/inicia", "inicia", reloj).execute();
        idle();
        // inicia starts ServicioMonBat, moves the existing instance to the foreground and makes it
        // send the battery value, -1.0 as no level was broadcast yet.
        assertEquals(ServicioMonBat.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf(monBat.get()).getLastForegroundNotification());
        assertTrue(extremo.mensajes.contains("/deepblue/bateria:-1.0"));

        new AsyncTaskEnvioMensajes("/deepblue/abreapp", "", reloj).execute();
        idle();
        // abreapp opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        new AsyncTaskEnvioMensajes("/deepblue/destruir", "destruir", reloj).execute();
        idle();
        // destruir sets WFA to -1, makes the monitor stop itself and disconnects the client.
        assertEquals(-1, prefs.getInt("WFA", 0));
        assertTrue(shadowOf(monBat.get()).isStoppedBySelf());
        assertFalse(reloj.isConnected());

        // Put on again after the end: inicia starts the service in the foreground, which alone answers despierta
        monBat.destroy();
        // Reconnecting is needed because destruir left the client disconnected.
        reloj = conectar();
        new AsyncTaskEnvioMensajes("/deepblue/inicia", "inicia", reloj).execute();
        idle();
        assertEquals(1, prefs.getInt("WFA", -1));
        Intent arranque = shadowOf(app).getNextStartedService();
        assertEquals(ServicioMonBat.class.getName(), arranque.getComponent().getClassName());
        // The test builds a new instance from the started intent and runs startCommand (flags 0,
        // start id 1) by hand, as the system would.
        ServicioMonBat otro = Robolectric.buildService(ServicioMonBat.class, arranque).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(otro).getLastForegroundNotification());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        // Cleared so the list below holds only what despierta causes.
        extremo.mensajes.clear();
        new AsyncTaskEnvioMensajes("/deepblue/despierta", "despierta", reloj).execute();
        idle();
        // Exactly two entries: the command itself, then one answer with the level broadcast above,
        // 30.0.
        assertEquals(Arrays.asList("/deepblue/despierta:despierta", "/deepblue/bateria:30.0"), extremo.mensajes);
    }
}
