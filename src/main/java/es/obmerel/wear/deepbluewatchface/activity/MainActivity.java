/*
 * Phone's main screen. onCreate builds and connects the Wearable API client and stores it in the
 * static field that the fragments read. It then starts ServicioMonBat and lays out a ViewPager
 * whose adapter turns positions 0, 1 and 2 into three fragments titled from TITULOS. onDestroy
 * disconnects that same client, so the field and the connection live only as long as the activity.
 */
package es.obmerel.wear.deepbluewatchface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.service.ServicioMonBat;

/**
 * Activity principal del teléfono: las tres pantallas en páginas con título
 */
public class MainActivity extends FragmentActivity {

    /**
     * Cliente de la Wearable API con el que los fragments envían los mensajes al reloj
     */
    public static GoogleApiClient googleClient;

    /**
     * Page titles in page order. The length of this array sets the page count and the offscreen
     * limit, and each index must match the fragment getItem returns for the same position.
     */
    private static final int[] TITULOS = {R.string.titulo_personalizacion,
            R.string.titulo_configuracion, R.string.titulo_lista_actividades};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built and connect() is called before the pager exists, so it is already
        // set when the adapter creates the fragments that send through it.
        googleClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        googleClient.connect();
        //Servicio que envía la batería del teléfono al reloj
        startService(new Intent(this, ServicioMonBat.class));

        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_main);
        // Las tres pantallas quedan creadas desde el inicio
        viewPager.setOffscreenPageLimit(TITULOS.length - 1);
        // FragmentPagerAdapter asks getItem only when a position has no fragment yet; with the
        // offscreen limit covering all pages, the three fragments are all created at start.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new PersonalizacionFragment();
                    case 1:
                        return new ConfiguracionFragment();
                    // Position 2 lands here, and so would any position past getCount.
                    default:
                        return new ListaActividadesFragment();
                }
            }

            @Override
            public int getCount() {
                return TITULOS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // position stays within 0..2 because getCount is the array length.
                return getString(TITULOS[position]);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The client is disconnected before super.onDestroy, while the activity is still alive.
        googleClient.disconnect();
        super.onDestroy();
    }
}
