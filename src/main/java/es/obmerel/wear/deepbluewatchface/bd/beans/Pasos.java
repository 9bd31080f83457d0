package es.obmerel.wear.deepbluewatchface.bd.beans;

/**
 * Contiene todos los datos de la tabla de pasos
 */
public class Pasos {
    /**
     * Adapters treat id -99 and -1 as placeholder rows.
     */
    public int id;
    public int pasos;
    /**
     * Epoch milliseconds.
     */
    public long fecha;
}
