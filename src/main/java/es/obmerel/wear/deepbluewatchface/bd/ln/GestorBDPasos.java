/*
 * Reads and writes the steps table through HelperBD, opening the database at the start of each
 * public method and closing it before returning. The query maps each row of a paged, date-bounded
 * select into a Pasos; the insert stores date and step count and leaves the id to the database.
 */
package es.obmerel.wear.deepbluewatchface.bd.ln;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.obmerel.wear.deepbluewatchface.bd.ConsBD;
import es.obmerel.wear.deepbluewatchface.bd.HelperBD;
import es.obmerel.wear.deepbluewatchface.bd.beans.Pasos;

import java.util.ArrayList;
import java.util.Locale;

public class GestorBDPasos {

    private final HelperBD helper;
    /**
     * Reassigned by openDB on each public call and closed by closeBD before that call returns.
     */
    private SQLiteDatabase db;

    /* CONSTRUCTOR */
    public GestorBDPasos(Context contexto) {
        helper = new HelperBD(contexto);
    }

    /* MÉTODOS PRIVADOS */

    private void openDB(){
        db= helper.getWritableDatabase();
    }

    private void closeBD(){
        if(db!=null && db.isOpen())db.close();
    }

    public ArrayList<Pasos> getAllActividadesPorFechaDesde(long fechaDesde, int pag){

        ArrayList<Pasos> lista=null;

        // A negative date or offset returns null without touching the database; a valid call with
        // no matching rows returns an empty list.
        if(fechaDesde > -1 && pag > -1){
            lista=new ArrayList<>();
            openDB();
            // Locale.ENGLISH keeps %d in ASCII digits; pag goes straight into OFFSET, so pag 10
            // skips the first ten rows.
            String sentencia=String.format(Locale.ENGLISH,ConsBD.getListaPasosPorFechaDesde,fechaDesde,pag);

            Cursor cursor=db.rawQuery(sentencia,null);


            if(cursor!=null && cursor.getCount() > 0){
                cursor.moveToFirst();
                do{
                    Pasos act=new Pasos();

                    /* RECOGIDA DE DATOS DEL CURSOR */
                    act.id= cursor.getInt(0);
                    act.fecha=cursor.getLong(1);
                    act.pasos=cursor.getInt(2);

                    lista.add(act);
                }while(cursor.moveToNext());
            }
            if(cursor!=null)cursor.close();
            closeBD();
        }


        return lista;
    }

    /**
     * Inserta un nuevo registro
     * @param pasos datos a insertar
     */
    public void insertPasos(Pasos pasos){
        openDB();

        ContentValues contentValues=new ContentValues();
        contentValues.put(ConsBD.campoFechaPasos,pasos.fecha);
        contentValues.put(ConsBD.campoPasosPasos,pasos.pasos);

        db.insert(ConsBD.nomTblPasos,null,contentValues);

        closeBD();
    }
}
