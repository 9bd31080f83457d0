/*
 * Activity that only shows the explicacion_notificacion_layout screen and holds no state.
 */
package es.obmerel.wear.deepbluewatchface.activity;

import android.app.Activity;
import android.os.Bundle;

import es.obmerel.wear.deepbluewatchface.R;

public class ExplicacionNotificacionMonBat extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explicacion_notificacion_layout);
    }
}
