/*
 * Opens the deepDat SQLite database at version 1 and creates the steps table when the database is
 * first created or upgraded.
 */
package es.obmerel.wear.deepbluewatchface.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelperBD extends SQLiteOpenHelper {

    /* CONSTRUCTOR */
    public HelperBD(Context contexto){
        super(contexto, ConsBD.nombreBD,null,ConsBD.versionBD);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        crearTablas(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
        // The create statement uses IF NOT EXISTS, so an upgrade leaves an existing table and its
        // rows untouched.
        crearTablas(db);
    }

    @Override
    public void onConfigure(SQLiteDatabase db){
        db.setForeignKeyConstraintsEnabled(true);
    }

    private void crearTablas(SQLiteDatabase db){
        db.execSQL(ConsBD.crearTablaPasos);
    }
}
