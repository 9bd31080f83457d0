package es.obmerel.wear.deepbluewatchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * What the tests of both halves share: AsyncTasks run at once, and each test gets its own
 * LocalBroadcastManager (the support library keeps one per process, which would carry the
 * receivers of one test into the next).
 */
public abstract class Prueba {

    protected Application app;

    @Before
    public void prepararPrueba() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Field instancia = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instancia.setAccessible(true);
        instancia.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A client of the other half, connected. */
    protected GoogleApiClient conectar() {
        GoogleApiClient cliente = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        cliente.connect();
        idle();
        return cliente;
    }
}
