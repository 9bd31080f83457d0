package es.obmerel.wear.deepbluewatchface.controladores;

import android.content.Context;
import android.graphics.Bitmap;

import es.obmerel.wear.deepbluewatchface.beans.Preferencias;

/**
 * Controla el tiempo de pantalla encendida y el tamaño de las capas según el ancho de la esfera
 */
public class ControladorPantalla {

    /**
     * Tiempo de pantalla encendida por defecto: "8 secs", el valor por defecto del teléfono
     */
    private static final long TIME_OUT_DEF = 8000;
    /**
     * Ancho de esfera para el que están dibujadas las imágenes con factor 1
     */
    private static final float ANCHO_BASE = 320f;

    public static void cambiarTimeOutPantalla(long ms, Context context) {
        context.getSharedPreferences(Preferencias.PREFERENCIAS, Context.MODE_PRIVATE).edit()
                .putLong(Preferencias.TIME_OUT_SCREEN, ms)
                .apply();
    }

    public static long getTimeOutPantalla(Context context) {
        return context.getSharedPreferences(Preferencias.PREFERENCIAS, Context.MODE_PRIVATE)
                .getLong(Preferencias.TIME_OUT_SCREEN, TIME_OUT_DEF);
    }

    public static void setAnchoCanvas(int ancho, Context context) {
        context.getSharedPreferences(Preferencias.PREFERENCIAS, Context.MODE_PRIVATE).edit()
                .putInt(Preferencias.ANCHO_CANVAS, ancho)
                .apply();
    }

    /**
     * Redimensiona una capa al ancho de la esfera
     * @param bitmap imagen original
     * @param ancho ancho de la esfera en px
     * @param factor -1 para una capa de esfera completa (ancho x ancho); si es positivo se mantiene
     *               la proporción y la imagen crece con el ancho de la esfera y con el factor
     * @return la imagen redimensionada
     */
    public static Bitmap redimensionarBitmap(Bitmap bitmap, int ancho, float factor) {
        if (factor == -1f) {
            return Bitmap.createScaledBitmap(bitmap, ancho, ancho, true);
        }
        float escala = ancho * factor / ANCHO_BASE;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * escala),
                Math.round(bitmap.getHeight() * escala), true);
    }
}
