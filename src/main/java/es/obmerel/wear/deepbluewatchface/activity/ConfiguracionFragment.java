/*
 * Shows the watch-face settings screen, restores each control from the private "PREFERENCIAS"
 * preferences and, when the user changes one, saves the new value there and sends it to the watch
 * through AsyncTaskEnvioMensajes over MainActivity.googleClient. onCreateView builds and fills the
 * controls, onResume attaches the change listeners and onPause removes them, so the checkbox
 * states set while building the view are not echoed back as changes. The four spinners share the
 * esUser flag: onTouch raises it, and a spinner listener acts only while it is up and then lowers
 * it, separating a user's pick from selections a Spinner reports on its own. Checkbox listeners
 * need no flag and act on every change while attached.
 */
package es.obmerel.wear.deepbluewatchface.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.service.AsyncTaskEnvioMensajes;

public class ConfiguracionFragment extends Fragment implements View.OnTouchListener{
    private String [] arrayTipoAlertaDex;
    private String [] arrayTipoAlertaObj;
    private LinearLayout layout;
    private Spinner spinnerTimeout;
    private String[] arrayTimeout;
    private Spinner spinnerPasos;
    private Spinner spinnerTipoAlertaDex;
    private Spinner spinnerTipoAlertaObj;
    /**
     * Raised by onTouch when the user touches any of the four spinners and lowered by whichever
     * spinner listener consumes it; it starts false so selections made in code are ignored.
     */
    private boolean esUser =false;
    private String[] arrayPasos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout=(LinearLayout)inflater.inflate(R.layout.fragment_configuracion,container,false);
        final NestedScrollView layoutScroll=(NestedScrollView)layout.findViewById(R.id.scrollView_configuration);
        // While a finger is down on the scroll view it is disabled, and it is enabled again on
        // lift; returning false leaves the event to the normal touch handling.
        layoutScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        layoutScroll.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutScroll.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        //Cargamos SharedPrefs
        SharedPreferences prefs=getActivity().getSharedPreferences("PREFERENCIAS",Context.MODE_PRIVATE);
        // Booleans are stored as the strings "1" and "0", and both checkboxes default to checked
        // when nothing is saved yet.
        String desconexion=prefs.getString("DESCONEXION", "1");
        String tipoDesconexion=prefs.getString("TIPODESCONEXION", getString(R.string.alerts_def));
        String stepsSelection=prefs.getString("seleccionPasos",getString(R.string.steps_def));
        String alertaObjetivo=prefs.getString("ALERTAOBJETIVO","1");
        String stepsAlertSelection=prefs.getString("TIPOALERTAOBJETIVO",getString(R.string.alerts_def));
        // The spinners save the item text rather than its index, so these saved strings are
        // matched back to a position with getPosition after each adapter is set.
        String timeoutDef=prefs.getString("TIMEOUT","8 secs");

        CheckBox chDesconexion=(CheckBox)layout.findViewById(R.id.sw_desconexion);
        // Only ever checks the box here; with "0" it keeps its layout state.
        if(desconexion.equals("1")){
            chDesconexion.setChecked(true);
        }
        //Tipo alerta desconexión
        arrayTipoAlertaDex = getResources().getStringArray(R.array.alerts_selector); //cargar el string array
        spinnerTipoAlertaDex =(Spinner)layout.findViewById(R.id.sp_tipo_alerta_desconexión);
        ArrayAdapter<CharSequence> adapterTipAlertaDex = ArrayAdapter.createFromResource(getActivity(), R.array.alerts_selector, android.R.layout.simple_spinner_item);
        adapterTipAlertaDex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoAlertaDex.setAdapter(adapterTipAlertaDex);
        // The saved text, or the alerts_def resource on first run, picks the starting item.
        spinnerTipoAlertaDex.setSelection(adapterTipAlertaDex.getPosition(tipoDesconexion));

        //Seleccion objetivo de pasos
        arrayPasos = getResources().getStringArray(R.array.steps_selector); //cargar el string array
        spinnerPasos=(Spinner)layout.findViewById(R.id.sp_pasos);
        ArrayAdapter<CharSequence> adapterPasos = ArrayAdapter.createFromResource(getActivity(), R.array.steps_selector, android.R.layout.simple_spinner_item);
        adapterPasos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPasos.setAdapter(adapterPasos);
        spinnerPasos.setSelection(adapterPasos.getPosition(stepsSelection));
        //Alerta al llegar a objetivo
        CheckBox chAlertaPasos=(CheckBox)layout.findViewById(R.id.cb_alerta_pasos);
        if(alertaObjetivo.equals("1")){
            chAlertaPasos.setChecked(true);
        }
        //Tipo alerta al llegar a objetivo
        arrayTipoAlertaObj = getResources().getStringArray(R.array.alerts_selector); //cargar el string array
        spinnerTipoAlertaObj =(Spinner)layout.findViewById(R.id.sp_tipo_alerta_pasos);
        ArrayAdapter<CharSequence> adapterTipAlertaObj = ArrayAdapter.createFromResource(getActivity(), R.array.alerts_selector, android.R.layout.simple_spinner_item);
        adapterTipAlertaObj.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoAlertaObj.setAdapter(adapterTipAlertaObj);
        // The position is looked up in the disconnection adapter, which is built from the same
        // alerts_selector array, so both give the same index for a given text.
        spinnerTipoAlertaObj.setSelection(adapterTipAlertaDex.getPosition(stepsAlertSelection));
        //Seleccion timeout pantalla
        arrayTimeout = getResources().getStringArray(R.array.array_string_valores_offset_pantalla); //cargar el string array
        spinnerTimeout=(Spinner)layout.findViewById(R.id.sp_timeout);
        ArrayAdapter<CharSequence> adapterTimeout = ArrayAdapter.createFromResource(getActivity(), R.array.array_string_valores_offset_pantalla, android.R.layout.simple_spinner_item);
        adapterTimeout.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTimeout.setAdapter(adapterTimeout);
        spinnerTimeout.setSelection(adapterTimeout.getPosition(timeoutDef));
        //Listeners de toque para distinguir selecciones del usuario:
        spinnerPasos.setOnTouchListener(this);
        spinnerTipoAlertaDex.setOnTouchListener(this);
        spinnerTipoAlertaObj.setOnTouchListener(this);
        spinnerTimeout.setOnTouchListener(this);
        return layout;
    }

    /**
     * Attaches every change listener; called from onResume, after onCreateView has set the
     * restored values.
     */
    private void registrarComponentListeners() {
        spinnerTipoAlertaObj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection with esUser down is one the Spinner reported without a touch, such
                // as the initial item on layout, and is neither saved nor sent.
                if(esUser){
                    // The watch receives the item index as text while the preference keeps the
                    // item string, e.g. picking the third alert type sends "2".
                    new AsyncTaskEnvioMensajes("/deepblue/tipalertobj", String.valueOf(position), MainActivity.googleClient).execute();
                    SharedPreferences prefs=getActivity().getSharedPreferences("PREFERENCIAS",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=prefs.edit();
                    editor.putString("TIPOALERTAOBJETIVO",arrayTipoAlertaObj[position]);
                    editor.apply();
                    // Lowering the flag means the next selection needs a new touch before it is
                    // saved or sent.
                    esUser=false;
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerTipoAlertaDex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(esUser){
                    SharedPreferences prefs=getActivity().getSharedPreferences("PREFERENCIAS",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=prefs.edit();
                    editor.putString("TIPODESCONEXION",arrayTipoAlertaDex[position]);
                    editor.apply();
                    new AsyncTaskEnvioMensajes("/deepblue/tipalertdex", String.valueOf(position), MainActivity.googleClient).execute();
                    esUser=false;
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerPasos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(esUser) {
                    new AsyncTaskEnvioMensajes("/deepblue/objpasos", String.valueOf(position), MainActivity.googleClient).execute();
                    SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("seleccionPasos", arrayPasos[position]);
                    editor.apply();
                    esUser=false;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The checkbox is looked up again because its reference from onCreateView was a local
        // variable.
        CheckBox chAlertaPasos=(CheckBox)layout.findViewById(R.id.cb_alerta_pasos);
        chAlertaPasos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked maps to "0" and checked to "1", the same encoding read back in
                // onCreateView.
                String alertaGuardar="0";
                if(isChecked){
                    alertaGuardar="1";
                }
                SharedPreferences prefs=getActivity().getSharedPreferences("PREFERENCIAS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=prefs.edit();
                editor.putString("ALERTAOBJETIVO",alertaGuardar);
                editor.apply();
                // Unlike the spinners, this runs for every check change while attached, with no
                // esUser test.
                new AsyncTaskEnvioMensajes("/deepblue/alertobj", alertaGuardar, MainActivity.googleClient).execute();
            }
        });
        CheckBox chDesconexion=(CheckBox)layout.findViewById(R.id.sw_desconexion);
        chDesconexion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String desconexionGuardar="0";
                if(isChecked){
                    desconexionGuardar="1";
                }
                SharedPreferences prefs=getActivity().getSharedPreferences("PREFERENCIAS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=prefs.edit();
                editor.putString("DESCONEXION",desconexionGuardar);
                editor.apply();
                new AsyncTaskEnvioMensajes("/deepblue/desconexion", desconexionGuardar, MainActivity.googleClient).execute();
            }
        });
        //Selector timeout pantalla
        spinnerTimeout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(esUser) {
                    // The index sent matches the position in array_string_valores_offset_pantalla;
                    // the preference keeps that array's text so onCreateView can find it again.
                    new AsyncTaskEnvioMensajes("/deepblue/timeout", String.valueOf(position), MainActivity.googleClient).execute();
                    SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("TIMEOUT", arrayTimeout[position]);
                    editor.apply();
                    esUser = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Clearing the listeners in onPause keeps changes made while the fragment is not resumed from
     * being saved or sent; onResume attaches fresh ones.
     */
    private void desregistrarComponentListeners(){
        spinnerTipoAlertaDex.setOnItemSelectedListener(null);
        spinnerTipoAlertaObj.setOnItemSelectedListener(null);
        spinnerPasos.setOnItemSelectedListener(null);
        spinnerTimeout.setOnItemSelectedListener(null);
        CheckBox chDesconexion=(CheckBox)layout.findViewById(R.id.sw_desconexion);
        chDesconexion.setOnCheckedChangeListener(null);
        CheckBox chAlertaPasos=(CheckBox)layout.findViewById(R.id.cb_alerta_pasos);
        chAlertaPasos.setOnCheckedChangeListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        desregistrarComponentListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        registrarComponentListeners();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        esUser=true;
        return false;
    }
}
