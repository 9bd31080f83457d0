package es.obmerel.wear.deepbluewatchface.controladores;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

/**
 * Notificaciones y avisos por vibración del reloj
 */
public class ControladorNotificaciones {

    /**
     * Id de la notificación de primera vez; LanzaAppPrimereVezActivity la cancela con este id
     */
    public static final int ID_NOTIFICACION_PRIMERA_VEZ = 2222;
    private static final int ID_NOTIFICACION_OBJETIVO = 3333;

    /**
     * Devuelve el patrón de vibración de un tipo de aviso
     * @param tipo posición en alerts_selector como texto: 0 corta, 1 normal, 2 larga, 3 doble,
     *             4 triple; cualquier otro valor es el normal
     * @return patrón de vibración
     */
    public static long[] getPatternPorString(String tipo) {
        switch (tipo) {
            case "0":
                return new long[]{1, 150};
            case "2":
                return new long[]{1, 800};
            case "3":
                return new long[]{1, 200, 150, 200};
            case "4":
                return new long[]{1, 200, 150, 200, 150, 200};
            default:
                return new long[]{1, 100, 100, 400};
        }
    }

    /**
     * Vibra una vez con el patrón del tipo de aviso, como muestra
     */
    public static void lanzarPruebaNotificacionPattern(Context context, String tipo) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(getPatternPorString(tipo), -1);
    }

    /**
     * Notificación de los objetivos de pasos
     */
    public static void lanzarNotificacion(Context context, Bitmap fondo, int icono, String titulo,
                                          String texto, long[] patron) {
        notificar(context, ID_NOTIFICACION_OBJETIVO, crearNotificacion(context, fondo, icono, titulo, texto, patron));
    }

    /**
     * Notificación de primera vez: al tocarla se abre el intent
     */
    public static void lanzarNotificacion(Context context, Bitmap fondo, int icono, String titulo,
                                          String texto, long[] patron, Intent intent) {
        NotificationCompat.Builder builder = crearNotificacion(context, fondo, icono, titulo, texto, patron);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        notificar(context, ID_NOTIFICACION_PRIMERA_VEZ, builder);
    }

    private static NotificationCompat.Builder crearNotificacion(Context context, Bitmap fondo, int icono,
                                                                String titulo, String texto, long[] patron) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(icono)
                .setContentTitle(titulo)
                .setContentText(texto)
                .setVibrate(patron)
                .setAutoCancel(true)
                .extend(new NotificationCompat.WearableExtender().setBackground(fondo));
    }

    private static void notificar(Context context, int id, NotificationCompat.Builder builder) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }
}
