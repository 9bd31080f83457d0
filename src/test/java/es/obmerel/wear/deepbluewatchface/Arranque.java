/*
 * Starts the phone's launcher activity and the watch face the way the Android system would, all
 * under Robolectric. After each step it runs the services the app has asked to start, then draws
 * the phone's window and the watch engine's 320-pixel round surface and writes them as PNG files.
 * The order matters: services started by onCreate or by the first frames are only run because
 * arrancarServicios is called after each stage.
 */
package es.obmerel.wear.deepbluewatchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import es.obmerel.wear.deepbluewatchface.service.ServicioMain;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start, not a test: starts both programs as the Android system would and saves what each
 * shows as target/telefono.png and target/reloj.png. Native graphics: Linux x86_64 only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque extends Prueba {

    /**
     * Service controllers keyed by class name, so a service is created only once however many
     * start intents it gets.
     */
    private final Map<String, ServiceController<? extends Service>> servicios = new HashMap<>();

    /** The system's part: each service the app starts is created once and given the start. */
    @SuppressWarnings("unchecked")
    private void arrancarServicios() throws Exception {
        // Drains the queue of started services. After each start the main looper is idled, so that
        // services started by that service are queued and picked up in the same loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; idle()) {
            String nombre = intent.getComponent().getClassName();
            // Only the first intent for a class builds and creates the service; later intents only
            // give it another start.
            if (!servicios.containsKey(nombre)) {
                servicios.put(nombre, Robolectric.buildService((Class<? extends Service>) Class.forName(nombre), intent).create());
            }
            // Start flags 0 and start id 1.
            servicios.get(nombre).startCommand(0, 1);
        }
    }

    private static void guardar(Bitmap bitmap, String nombre) throws Exception {
        // The file is written under target/, relative to the working directory, and that directory
        // must already exist.
        try (FileOutputStream salida = new FileOutputStream("target/" + nombre)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }

    @Test
    public void arrancar() throws Exception {
        // The phone: the launcher's intent
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the package's launcher intent instead of being named here;
        // setup runs it through create, start and resume.
        Activity telefono = Robolectric.buildActivity(
                Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador).setup().get();
        idle();
        arrancarServicios();
        View pantalla = telefono.getWindow().getDecorView();
        // The capture is sized to the decor view as laid out by setup.
        Bitmap captura = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(captura));
        guardar(captura, "telefono.png");

        // The watch: the face's engine on a round 320 x 320 surface, visible
        ServicioMain esfera = Robolectric.setupService(ServicioMain.class);
        CanvasWatchFaceService.Engine engine = esfera.onCreateEngine();
        Superficie superficie = new Superficie(320);
        // Same order as the Wear host uses: create on the surface, surface size, round insets,
        // then visibility.
        engine.onCreate(superficie);
        arrancarServicios();
        engine.onSurfaceChanged(superficie, PixelFormat.RGBA_8888, 320, 320);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());
        engine.onVisibilityChanged(true);
        idle();
        arrancarServicios();
        // One second of looper time lets the visible face draw a frame before the surface bitmap
        // is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        guardar(superficie.bitmap, "reloj.png");
    }
}
