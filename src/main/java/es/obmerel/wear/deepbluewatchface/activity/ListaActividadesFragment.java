/*
 * Lists stored step activities in a RecyclerView, fetching them from GestorBDPasos in pages and
 * appending more as the user scrolls. cal holds the date bound for the query; it starts at the
 * current time and the button's date picker resets it and reloads from the start. cargarLista
 * builds a fresh adapter and scroll listener for the first page, and refrescarLista appends the
 * next page from offset pag. An empty first page is shown as one placeholder row with id -99,
 * removed once real rows arrive.
 */
package es.obmerel.wear.deepbluewatchface.activity;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.adaptador.AdaptadorListaActMain;
import es.obmerel.wear.deepbluewatchface.bd.beans.Pasos;
import es.obmerel.wear.deepbluewatchface.bd.ln.GestorBDPasos;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ListaActividadesFragment extends Fragment{
    private RecyclerView recyclerView;
    /**
     * Item count seen at the last fetch; a fetch runs only after the total has grown past it.
     */
    private int previousTotal=0;
    private boolean loading=true;
    /**
     * How many rows from the end the last visible row must be within before another fetch is
     * armed.
     */
    private int visibleThreshold=2;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private AdaptadorListaActMain adaptadorListaActMain;
    private Calendar cal;
    private LinearLayoutManager manager;
    /**
     * Lets the first onScrolled call pass without paging; it is never set back to true, so only
     * the first call since the fragment was created is skipped.
     */
    private boolean primeraVezScroll=true;
    /**
     * Offset of the next page, equal to the number of rows already in the adapter.
     */
    private int pag=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout layout=(LinearLayout)inflater.inflate(R.layout.fragment_lista_act,container,false);
        cal = Calendar.getInstance();
        recyclerView = (RecyclerView) layout.findViewById(R.id.rv_lista_main);
        manager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        final Button btCal=(Button)layout.findViewById(R.id.bt_act_det_act_toolbar);
        Locale loc;
        // API 24 and later expose a locale list, whose first entry is the preferred one; older
        // versions only have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            loc=getResources().getConfiguration().getLocales().get(0);
        } else{
            loc=getResources().getConfiguration().locale;
        }
        final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,loc);
        cal.setTimeInMillis((new Date()).getTime());
        String formattedDate = df.format(cal.getTime());
        btCal.setText(getString(R.string.list_main_act_cal_fhasta_txt).concat(formattedDate));
        btCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dDialog=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The chosen day is set to 23:59:59 so every activity recorded that day
                        // falls inside the bound.
                        cal.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                        String formattedDate = df.format(cal.getTime());
                        btCal.setText(getString(R.string.list_main_act_cal_fhasta_txt).concat(formattedDate));
                        // A new date restarts paging from offset 0 before the list is rebuilt.
                        pag=0;
                        cargarLista();
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dDialog.show();

            }
        });
        cargarLista();
        return layout;
    }

    private void cargarLista() {
        GestorBDPasos gestor=new GestorBDPasos(getActivity());
        // Always reads the first page at offset 0, whatever pag holds.
        ArrayList <Pasos> listaAct=gestor.getAllActividadesPorFechaDesde(cal.getTimeInMillis(),0);
        if(listaAct!=null) {
            previousTotal=0;
            loading = true;
            visibleThreshold = 2;
            // Removes the listener of a previous load so only one set of paging state reacts to
            // scrolling.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = manager.getItemCount();
                    firstVisibleItem = manager.findFirstVisibleItemPosition();
                    if(primeraVezScroll==false) {
                        // A fetch runs once the total has grown past the last recorded total while
                        // loading is armed; if a fetch adds no rows the total stays equal to
                        // previousTotal and paging stops.
                        if (loading && (totalItemCount > previousTotal)) {
                            loading = false;
                            previousTotal = totalItemCount;
                            refrescarLista();
                        }
                        // With 40 rows, 8 visible and the first visible at 30, 40 - 8 = 32 <= 30 +
                        // 2, so loading is armed and the next scroll event fetches if the list
                        // grew.
                        if ((!loading) && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                            loading = true;
                        }
                    }
                    else{
                        primeraVezScroll=false;
                    }
                }
            });
            // The next page starts after the rows loaded here.
            pag=listaAct.size();
            // The placeholder keeps the list from being blank, and pag goes back to 0 so the
            // placeholder is not counted as a loaded row.
            if(listaAct.size()==0){
                Pasos actDummy=new Pasos();
                actDummy.id=-99;
                listaAct.add(actDummy);
                pag=0;
            }
            adaptadorListaActMain=new AdaptadorListaActMain(listaAct);
            recyclerView.setAdapter(adaptadorListaActMain);
        }
    }
    /**
     * Appends the page that starts at pag to the current adapter; it does nothing before
     * cargarLista has set an adapter.
     */
    private void refrescarLista() {
        if(adaptadorListaActMain!=null && recyclerView!=null) {
            GestorBDPasos gestorBD = new GestorBDPasos(getActivity());
            ArrayList<Pasos> listaAct = gestorBD.getAllActividadesPorFechaDesde(cal.getTimeInMillis(), pag);
            if (listaAct != null) {
                adaptadorListaActMain.getListaDatos().addAll(listaAct);
                // The placeholder can only be at index 0, because it is added only to an empty
                // list and addAll appends after it. It stays while no rows come.
                if(listaAct.size()>0 && adaptadorListaActMain.getListaDatos().get(0).id==-99) {
                    adaptadorListaActMain.getListaDatos().remove(0);
                }
                // pag follows the adapter's size, e.g. 20 rows plus a new page of 20 moves the
                // next offset to 40.
                pag=adaptadorListaActMain.getListaDatos().size();
                adaptadorListaActMain.notifyDataSetChanged();
            }
        }
    }
}
