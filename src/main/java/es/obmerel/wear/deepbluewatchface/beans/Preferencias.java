/*
 * Holds the key names under which settings are stored in the private SharedPreferences file named
 * by PREFERENCIAS, one default value, and a helper that clears the two step-goal flags for the
 * day.
 */
package es.obmerel.wear.deepbluewatchface.beans;

import android.content.Context;

/**
 * Clase que contiene las Preferencias
 */
public class Preferencias {

    //Contantes de las preferencias
    public static final String DIA_ACTUAL="diaActual";
    public static final String MES_ACTUAL="mesActual";
    public static final String ANIO_ACTUAL="anioActual";
    /**
     * Boolean keys that flushXmlReinicio sets back to false.
     */
    public static final String PASOS_CASI_CUMPLIDO="pasosObjetivo01";
    public static final String PASOS_CUMPLIDO="pasosObjetivo02";
    public static final String PREFERENCIAS="preferences";
    public static final String PRIMERA_VEZ="primeraVez";
    public static final String ESREDONDO="esRedondo";
    public static final String PASOS_ACTUALES="pasosActuales";
    public static final String PASOS_OBJETIVO="pasosObjetivo";
    public static final String COLOR_FONDO="colorFondo";
    public static final String COLOR_DETALLES="colorDetalles";
    public static final String TIME_OUT_SCREEN="timeOutPantalla";
    public static final String ANCHO_CANVAS="anchoCanvas";

    public static final String PF_TIPO_AGUJAS="TIPOAGUJAS";
    public static final String PF_TIPO_BACK="TIPOBACK";
    public static final String PF_ALERTA_OBJETIVO_PASOS="ALERTAOBJETIVO";
    public static final String PF_TIPO_ALERTA_OBJETIVO_PASOS="TIPOALERTAOBJETIVO";
    public static final String PF_TIPO_ALERTA_DEX="TIPOALERTADEX";
    public static final String PF_TIPO_DET="TIPODET";

    public static final String PRF_CAJON_MOSTRAR_PS="PRFCAJONMOSTRARPS";
    /**
     * Default value paired with the PRF_CAJON_MOSTRAR_PS key.
     */
    public static final boolean PRF_CAJON_MOSTRAR_PS_PRD=false;



    /**
     * Reinicia los avisos de objetivo de pasos del día actual
     * @param context Contexto
     */
    public  static void flushXmlReinicio(Context context){
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // later reads see false right away.
        context.getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE).edit()
                .putBoolean(PASOS_CASI_CUMPLIDO,false)
                .putBoolean(PASOS_CUMPLIDO,false)
                .apply();

    }
}
