package es.obmerel.wear.deepbluewatchface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import es.obmerel.wear.deepbluewatchface.activity.ConfiguracionFragment;
import es.obmerel.wear.deepbluewatchface.activity.ListaActividadesFragment;
import es.obmerel.wear.deepbluewatchface.activity.MainActivity;
import es.obmerel.wear.deepbluewatchface.activity.PersonalizacionFragment;
import es.obmerel.wear.deepbluewatchface.service.ServicioMonBat;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelefonoTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
        Intent servicio = shadowOf(activity).getNextStartedService();
        assertEquals(ServicioMonBat.class.getName(), servicio.getComponent().getClassName());
    }
}
