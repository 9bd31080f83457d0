/*
 * Holds the database name and version, the steps table schema and the paged query used to read it.
 */
package es.obmerel.wear.deepbluewatchface.bd;

public class ConsBD {

    // <editor-fold defaultstate="collapsed" desc="CONFIG">

    // versión y nombre de la base de datos
    public static final int versionBD=1;
    public static final String nombreBD="deepDat";
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="TABLA ACTIVIDADES FÍSICAS">
    public static final String nomTblPasos="TBL_PASOS";
    public static final String campoIdPasos="ID_PASOS";
    public static final String campoFechaPasos="FECHA_PASOS";
    public static final String campoPasosPasos="PASOS_PASOS";

    /**
     * ID_PASOS as INTEGER PRIMARY KEY is SQLite's rowid alias, so inserts that omit it get a new
     * id; IF NOT EXISTS leaves an existing table unchanged.
     */
    public static final String crearTablaPasos=
            "CREATE TABLE IF NOT EXISTS "+ nomTblPasos + " ("
                    + campoIdPasos+" INTEGER PRIMARY KEY,"
                    + campoFechaPasos +" INTEGER, "
                    + campoPasosPasos +" INTEGER "
            + ")";
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="SELECTS">
    public static final String getListaPasosPorFechaDesde=
            " SELECT * FROM "+nomTblPasos+" WHERE "+campoFechaPasos+" <=%d ORDER BY "+campoFechaPasos+
            " DESC " +
            " LIMIT 10 OFFSET %d ";
    // </editor-fold>
}
