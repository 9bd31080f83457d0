/*
 * Key names for the app's SharedPreferences; PREFERENCIAS is the file name and the rest are keys
 * inside it.
 */
package es.obmerel.wear.deepbluewatchface.preferences;

public class Preferencias {

    /**
     * MessageReceiver opens this file in MODE_PRIVATE to write WFA.
     */
    public static final String PREFERENCIAS="PREFERENCIAS";

    /* PREFERENCIAS DE COLOR */
    public static final String COLOR_FONDO="colorFondo";
    public static final String COLOR_DETALLES="colorDetalles";

    /* DIFERENTES FLAGS USADAS */
    public static final String PF_ESTADISTICAS="ESTADISTICAS";
    public static final String PF_ALERTA_OBJETIVO_PASOS ="ALERTAOBJETIVO";

    /* TIPO DE DISTINTAS ALERTAS */
    public static final String PF_TIPO_ALERTA_OBJETIVO_PASOS ="TIPOALERTAOBJETIVO";
    public static final String PF_TIPO_DESCONEXION="TIPODESCONEXION";
    public static final String PF_TIPO_AGUJAS="TIPOAGUJAS";
    public static final String PF_TIPO_BACK="TIPOBACK";

    public static final String PF_PRIMERA_VEZ ="PRIMERAVEZ";
    /**
     * The stored key strings differ from the constant names, e.g. PF_PRIMERA_VEZ_WEAR_ST stores
     * "PFPRIMERAVEZWEARST"; saved values are keyed by these strings, so changing one loses its
     * stored value.
     */
    public static final String PF_PRIMERA_VEZ_WEAR_ST="PFPRIMERAVEZWEARST";
    public static final String PF_DESCONEXION="DESCONEXION";
    public static final String PF_TIMEOUT="TIMEOUT";
    public static final String SEL_PASOS="seleccionPasos";

    public static final String PF_TIP_DET="tipDet";

}
