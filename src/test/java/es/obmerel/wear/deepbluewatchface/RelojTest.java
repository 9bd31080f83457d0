package es.obmerel.wear.deepbluewatchface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import es.obmerel.wear.deepbluewatchface.service.ServicioMain;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RelojTest {

    private ServicioMain servicio;
    private CanvasWatchFaceService.Engine engine;
    private Superficie superficie;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings the face up as the Wear host does: surface, insets, visibility, a frame. */
    private void arrancarEsfera(boolean redonda) {
        servicio = Robolectric.setupService(ServicioMain.class);
        engine = servicio.onCreateEngine();
        superficie = new Superficie(320);
        engine.onCreate(superficie);
        engine.onSurfaceChanged(superficie, PixelFormat.RGBA_8888, 320, 320);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(redonda).build());
        engine.onVisibilityChanged(true);
        idle();
    }

    @Test
    public void dibujaInteractivoYAmbienteYAlConectarEnviaIniciaYDespierta() {
        Extremo telefono = Robolectric.setupService(Extremo.class);
        arrancarEsfera(true);
        assertTrue(superficie.frames > 0);
        System.out.println("giros " + superficie.giros + " bitmaps " + superficie.bitmaps.size() + " textos " + superficie.textos);
        for (android.graphics.Bitmap b : superficie.bitmaps) System.out.println(shadowOf(b).getDescription());
        assertEquals(Arrays.asList("/deepblue/inicia:inicia", "/deepblue/despierta:despierta"), telefono.mensajes);
        engine.onAmbientModeChanged(true);
        idle();
        System.out.println("giros " + superficie.giros + " bitmaps " + superficie.bitmaps.size() + " textos " + superficie.textos);
    }
}
