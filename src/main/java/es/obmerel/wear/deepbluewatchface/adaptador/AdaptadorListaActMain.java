/*
 * Shows step records as a RecyclerView list: each Pasos with an id of 0 or more becomes a row with
 * its month/day and step count, while negative ids become a placeholder row using the no-data
 * layout. getItemViewType turns the id into a view type, onCreateViewHolder picks the layout from
 * that type, and onBindViewHolder fills only the normal rows. The list is held by reference and
 * returned as is by getListaDatos.
 */
package es.obmerel.wear.deepbluewatchface.adaptador;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.bd.beans.Pasos;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adaptador de datos para la lista del Launcher de activtidades
 */
public class AdaptadorListaActMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Pasos> dat;

    /**
     * Id -99 and id -1 keep their own value as the type, any id of 0 or more gives 0, and any
     * other negative id falls back to the initial -99.
     */
    @Override
    public int getItemViewType(int position) {
        int result=-99;
        if(dat.get(position).id==-99){
            result=-99; // dummy vacío
        }else if(dat.get(position).id==-1){
            result=-1;
        }else if(dat.get(position).id>=0){
            result=0; // normal
        }
        return result;
    }

    /* ************* VIEW HOLDER ************************* */

    private static class PasosItem extends RecyclerView.ViewHolder{
        /* PASOS */
        final TextView tvActGenTituloFecha;
        final TextView tvLabValorGen;
        final TextView tvValorGen;

        PasosItem(View v){
            super(v);
            tvActGenTituloFecha=(TextView) v.findViewById(R.id.tv_el_act_gen_titulo_fecha);
            tvLabValorGen=(TextView) v.findViewById(R.id.tv_el_act_gen_lab);
            tvValorGen=(TextView) v.findViewById(R.id.tv_el_act_gen_valor);
        }
    }

    private static class DummyItem extends RecyclerView.ViewHolder{

        DummyItem(View v){
            super(v);
        }
    }

    /**
     * Constructor
     * @param datos lista de datos para llenar las columnas
     */
    public AdaptadorListaActMain(final ArrayList<Pasos> datos){
        dat=datos;
    }

    /**
     * Devuelve el dataset
     * @return dataset
     */
    public ArrayList<Pasos>getListaDatos(){
        return dat;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder out;
        View e;
        switch (viewType){
            case 0:
                e=LayoutInflater.from(parent.getContext()).inflate(R.layout.element_lista_activ_apie,parent,false);
                out=new PasosItem(e);
                break;

            // Types -99 and -1 both land here, so every non-normal row shows the same no-data
            // layout with no fields to bind.
            default:
                e=LayoutInflater.from(parent.getContext()).inflate(R.layout.element_sin_datos,parent,false);
                out=new DummyItem(e);
        }

        return out;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hol, int pos) {

        Calendar cal=Calendar.getInstance();

        // Rows with negative ids are left as inflated; the PasosItem cast holds because only type
        // 0, which requires an id of 0 or more, creates that holder.
        if(dat.get(pos).id>=0){
            Pasos pasos=dat.get(pos);

            PasosItem pasosItem=(PasosItem) hol;

            cal.setTimeInMillis(pasos.fecha);

            // Calendar.MONTH counts from 0, hence the +1; with the zero padding, a timestamp on 5
            // March in the default time zone gives "03/05".
            String mesEntr=String.valueOf(cal.get(Calendar.MONTH)+1);
            if(mesEntr.length()<2)mesEntr="0".concat(mesEntr);

            String diaEntr= String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            if(diaEntr.length()<2)diaEntr="0".concat(diaEntr);

            pasosItem.tvActGenTituloFecha.setText(mesEntr.concat("/").concat(diaEntr));

            pasosItem.tvLabValorGen.setText(R.string.el_list_act_apie_lab_pasos);
            pasosItem.tvValorGen.setText(String.valueOf(pasos.pasos));
        }

    }

    @Override
    public int getItemCount() {
        return dat.size();
    }
}
