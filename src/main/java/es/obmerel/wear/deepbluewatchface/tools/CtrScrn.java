/*
 * Reads the device's display metrics once, when the object is created, and reports the screen
 * height and width in pixels from that object.
 */
package es.obmerel.wear.deepbluewatchface.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Medidas de la pantalla del dispositivo
 */
public class CtrScrn {

    private final DisplayMetrics metrics;

    /* CONSTRUCTOR */
    public CtrScrn(Context contexto) {
        // Both getters read this object, so they give the values from the DisplayMetrics taken at
        // construction.
        metrics = contexto.getResources().getDisplayMetrics();
    }

    public int getAltoPantEnPx() {
        return metrics.heightPixels;
    }

    public int getAnchoPantEnPx() {
        return metrics.widthPixels;
    }
}
