/*
 * Builds a settings screen with five spinners, two for colours and three for styles, plus a
 * preview made of three centred ImageViews for background, detail and hands. onCreateView reads
 * each current choice from the "PREFERENCIAS" shared preferences, selects it in its spinner and
 * draws the preview from it. onResume attaches a selection listener to each spinner and onPause
 * removes them again. A touch on any spinner sets the shared esUser flag. Only a selection
 * callback that finds the flag set saves the new value, updates the preview and starts an
 * AsyncTaskEnvioMensajes with a "/deepblue/..." path and the value, so selections made in code are
 * neither stored nor sent.
 */
package es.obmerel.wear.deepbluewatchface.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.adaptador.AdaptadorColores;
import es.obmerel.wear.deepbluewatchface.service.AsyncTaskEnvioMensajes;
import es.obmerel.wear.deepbluewatchface.tools.CtrScrn;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The fragment itself is the touch listener registered on all five spinners; its onTouch only
 * raises esUser, which the selection listeners set up in onResume then consume.
 */
public class PersonalizacionFragment extends Fragment implements View.OnTouchListener {

    /**
     * Hex colour strings copied from the resource arrays in adapter order, so a spinner position
     * indexes straight into the matching list.
     */
    private ArrayList<String> colores, coloresDetalles;
    /**
     * Entries of the three style arrays in the same order as their ArrayAdapters, used to turn a
     * selected position back into the string that is saved in preferences.
     */
    private String[] arrayTipoAguja, arrayTipoBack, arrayTipoDet;
    private Spinner spinnerColor, spinnerTipoAguja, spinnerTipoBack, spinnerColorDetalle, spinnerDet;
    /**
     * Root view kept after onCreateView so the selection listeners can look up the preview
     * ImageViews later.
     */
    private LinearLayout layout;
    /**
     * Shared by all five spinners: set by any touch and cleared by whichever selection callback
     * runs next, so one touch authorises at most one handled selection.
     */
    private boolean esUser = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public PersonalizacionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = (LinearLayout) inflater.inflate(R.layout.fragment_personalizacion, container, false);
        NestedScrollView layoutScroll = (NestedScrollView) layout.findViewById(R.id.scrollView_personalization);
        layoutScroll.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disable the scroll view while the finger is down

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutScroll.setEnabled(false);
                        break;

                    case MotionEvent.ACTION_UP:
                        layoutScroll.setEnabled(true);
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view's own touch
                // handling still runs after the enabled state changes.
                return false;
            }
        });

        spinnerColor = (Spinner) layout.findViewById(R.id.sp_color_fondo);
        colores = new ArrayList<String>();
        // Colour entries must be strings that Color.parseColor accepts, because the selected entry
        // is parsed directly for the preview tint.
        String[] arrayColores = getResources().getStringArray(R.array.background_colors);
        Collections.addAll(colores, arrayColores);
        final AdaptadorColores adaptadorColores = new AdaptadorColores(getActivity(), colores);
        spinnerColor.setAdapter(adaptadorColores);
        // When "colorFondo" has never been saved, "#1A237E" is used both to choose the spinner
        // position and to tint the preview.
        String colorFondo = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("colorFondo", "#1A237E");
        spinnerColor.setSelection(adaptadorColores.getPositionColor(colorFondo));

        spinnerColorDetalle = (Spinner) layout.findViewById(R.id.sp_color_detalle);
        coloresDetalles = new ArrayList<String>();
        String[] arrayColoresDetalles = getResources().getStringArray(R.array.details_colors);
        Collections.addAll(coloresDetalles, arrayColoresDetalles);
        final AdaptadorColores adaptadorColoresDetalle = new AdaptadorColores(getActivity(), coloresDetalles);
        spinnerColorDetalle.setAdapter(adaptadorColoresDetalle);
        // The detail colour falls back to "#DDDDDD" when the key is absent; the selection listener
        // treats that same value specially.
        String colorDetalle = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("colorDetalles", "#DDDDDD");
        spinnerColorDetalle.setSelection(adaptadorColoresDetalle.getPositionColor(colorDetalle));


        ImageView imageViewFondo = (ImageView) layout.findViewById(R.id.iv_fondo);
        ImageView imageViewDet = (ImageView) layout.findViewById(R.id.iv_det);
        ImageView imageViewAgujas = (ImageView) layout.findViewById(R.id.iv_agujas);

        // MULTIPLY multiplies each pixel by the colour, so white areas of the drawable take the
        // chosen colour and black areas stay black.
        imageViewFondo.setColorFilter(Color.parseColor(colorFondo), PorterDuff.Mode.MULTIPLY);
        imageViewDet.setColorFilter(Color.parseColor(colorDetalle), PorterDuff.Mode.MULTIPLY);

        CtrScrn ctrScrn = new CtrScrn(getActivity());
        int altoPantalla = ctrScrn.getAltoPantEnPx();
        int anchoPantalla = ctrScrn.getAnchoPantEnPx();
        // Integer arithmetic truncates: a 1920 by 1080 reading gives 1920 * 53 / 100 = 1017 and
        // 1080 * 53 / 100 = 572.
        int altoImagen = altoPantalla * 53 / 100;
        int anchoImagen = anchoPantalla * 53 / 100;

        // Each of the three layers gets the same size and is centred in its RelativeLayout, so the
        // images stack exactly over one another.
        RelativeLayout.LayoutParams paramsFondo = new RelativeLayout.LayoutParams(altoImagen, anchoImagen);
        paramsFondo.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageViewFondo.setLayoutParams(paramsFondo);

        RelativeLayout.LayoutParams paramsDet = new RelativeLayout.LayoutParams(altoImagen, anchoImagen);
        paramsDet.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageViewDet.setLayoutParams(paramsDet);

        RelativeLayout.LayoutParams paramsAgujas = new RelativeLayout.LayoutParams(altoImagen, anchoImagen);
        paramsAgujas.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageViewAgujas.setLayoutParams(paramsAgujas);


        imageViewFondo.setColorFilter(Color.parseColor(colorFondo), PorterDuff.Mode.MULTIPLY);
        imageViewDet.setColorFilter(Color.parseColor(colorDetalle), PorterDuff.Mode.MULTIPLY);


        arrayTipoAguja = getResources().getStringArray(R.array.agujas_selector);
        spinnerTipoAguja = (Spinner) layout.findViewById(R.id.sp_agujas);
        ArrayAdapter<CharSequence> adapterTipAguja = ArrayAdapter.createFromResource(getActivity(),
                R.array.agujas_selector, android.R.layout.simple_spinner_item);
        adapterTipAguja.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoAguja.setAdapter(adapterTipAguja);
        // Style choices are saved as the display string, not the index; getPosition matches it
        // against the array entries and returns -1 when no entry matches.
        String tipoAgujas = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("TIPOAGUJAS", getString(R.string.agujas_def));

        spinnerTipoAguja.setSelection(adapterTipAguja.getPosition(tipoAgujas));
        // With -1, or any position outside 0 to 9, seleccionarAgujas only clears the image and the
        // hands layer stays empty.
        seleccionarAgujas(imageViewAgujas, adapterTipAguja.getPosition(tipoAgujas));

        arrayTipoBack = getResources().getStringArray(R.array.backs_selector);
        spinnerTipoBack = (Spinner) layout.findViewById(R.id.sp_back_style);
        ArrayAdapter<CharSequence> adapterTipBack = ArrayAdapter.createFromResource(getActivity(),
                R.array.backs_selector, android.R.layout.simple_spinner_item);
        adapterTipBack.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoBack.setAdapter(adapterTipBack);
        String tipoBack = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("TIPOBACK", getString(R.string.back_def));
        spinnerTipoBack.setSelection(adapterTipBack.getPosition(tipoBack));


        // Reads the position back from the spinner after setSelection, where the other two style
        // layers pass the adapter position directly.
        seleccionarFondo(imageViewFondo, spinnerTipoBack.getSelectedItemPosition());

        spinnerDet = (Spinner) layout.findViewById(R.id.sp_tip_det);
        arrayTipoDet = getResources().getStringArray(R.array.det_selector);
        ArrayAdapter<CharSequence> adapterTipDet = ArrayAdapter.createFromResource(getActivity(),
                R.array.det_selector, android.R.layout.simple_spinner_item);
        adapterTipDet.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDet.setAdapter(adapterTipDet);
        String tipoDet = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("tipDet", getString(R.string.det_def));
        spinnerDet.setSelection(adapterTipDet.getPosition(tipoDet));

        // Drawing the saved detail style now means the preview is correct before any listener
        // exists.
        seleccionarDet(imageViewDet, adapterTipDet.getPosition(tipoDet));

        // Registered here while the item listeners are only added in onResume, so the selections
        // made above cannot be mistaken for user choices.
        spinnerTipoBack.setOnTouchListener(this);
        spinnerTipoAguja.setOnTouchListener(this);
        spinnerColorDetalle.setOnTouchListener(this);
        spinnerColor.setOnTouchListener(this);
        spinnerDet.setOnTouchListener(this);

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listeners means no selection change is saved or sent while the fragment is
        // paused; onResume installs new ones.
        spinnerColor.setOnItemSelectedListener(null);
        spinnerDet.setOnItemSelectedListener(null);
        spinnerColorDetalle.setOnItemSelectedListener(null);
        spinnerTipoAguja.setOnItemSelectedListener(null);
        spinnerTipoBack.setOnItemSelectedListener(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Background colour: saves the hex string, retints the background layer and sends the same
        // string under "/deepblue/colorfondo".
        spinnerColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinners also report selections made in code or during layout; without a
                // preceding touch this check skips them.
                if (esUser) {
                    // Cleared first, so a later programmatic selection on any spinner is ignored
                    // until the user touches one again.
                    esUser = false;
                    String colorFondo = colores.get(position);
                    // apply() queues the write to disk asynchronously, so the preview and the
                    // message do not wait for it.
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("colorFondo", colorFondo).apply();
                    ImageView imageView = (ImageView) layout.findViewById(R.id.iv_fondo);
                    imageView.setColorFilter(Color.parseColor(colorFondo), PorterDuff.Mode.MULTIPLY);
                    new AsyncTaskEnvioMensajes("/deepblue/colorfondo", colorFondo, MainActivity.googleClient).execute();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Detail style: redraws the detail layer, saves the array entry under "tipDet" and sends
        // the position, not the entry, as text.
        spinnerDet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (esUser) {
                    esUser = false;
                    ImageView imageView = (ImageView) layout.findViewById(R.id.iv_det);

                    seleccionarDet(imageView, position);
                    // The stored string is read back by onCreateView through getPosition, so it
                    // must stay identical to an entry of det_selector.
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("tipDet", arrayTipoDet[position]).apply();

                    new AsyncTaskEnvioMensajes("/deepblue/tipDet", String.valueOf(position), MainActivity.googleClient).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Detail colour: the saved value is the list entry, while the tint and the message use the
        // value after the "#DDDDDD" check.
        spinnerColorDetalle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (esUser) {
                    esUser = false;
                    String colorDetalle = coloresDetalles.get(position);
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("colorDetalles", colorDetalle).apply();
                    // For example, choosing "#DDDDDD" stores "#DDDDDD" but tints with and sends
                    // "#FFFFFF"; every other colour passes through unchanged.
                    if (colorDetalle.equals("#DDDDDD")) {
                        colorDetalle = "#FFFFFF";
                    }
                    ImageView imageView = (ImageView) layout.findViewById(R.id.iv_det);
                    imageView.setColorFilter(Color.parseColor(colorDetalle), PorterDuff.Mode.MULTIPLY);
                    new AsyncTaskEnvioMensajes("/deepblue/colordetalle", colorDetalle, MainActivity.googleClient).execute();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Hands style: redraws the hands layer, saves the array entry under "TIPOAGUJAS" and sends
        // the position as text under "/deepblue/tipagujas".
        spinnerTipoAguja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (esUser) {
                    esUser = false;
                    ImageView imageView = (ImageView) layout.findViewById(R.id.iv_agujas);
                    seleccionarAgujas(imageView, position);
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("TIPOAGUJAS", arrayTipoAguja[position]).apply();
                    new AsyncTaskEnvioMensajes("/deepblue/tipagujas", String.valueOf(position), MainActivity.googleClient).execute();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Background style: swaps the background drawable, saves the entry under "TIPOBACK" and
        // sends the position as text under "/deepblue/tipback".
        spinnerTipoBack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (esUser) {
                    esUser = false;
                    ImageView imageViewFondo = (ImageView) layout.findViewById(R.id.iv_fondo);
                    // Positions 0 to 9 map to previsualizacion_a1 to a10. Here the image is
                    // cleared inside each case, so any other position keeps the current drawable.
                    switch (position) {
                        case 0:
                            // The colour filter belongs to the ImageView, not the drawable, so the
                            // new background keeps the current tint.
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a1));
                            break;
                        case 1:
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a2));
                            break;
                        case 2:
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a3));
                            break;
                        case 3:
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a4));
                            break;
                        case 4:
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a5));
                            break;
                        case 5:
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a6));
                            break;
                        case 6:
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a7));
                            break;
                        case 7:
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a8));
                            break;
                        case 8:
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a9));
                            break;
                        case 9:
                            imageViewFondo.setImageBitmap(null);
                            imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a10));
                            break;
                        default:
                            break;
                    }
                    // For positions outside 0 to 9 the preferences and the message are still
                    // updated, even though the preview does not change.
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("TIPOBACK", arrayTipoBack[position]).apply();
                    new AsyncTaskEnvioMensajes("/deepblue/tipback", String.valueOf(position), MainActivity.googleClient).execute();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the hands preview for a style position: 0 to 9 select previsualizacion_agujas1 to 10,
     * and any other value, including -1 from a failed lookup, leaves the view empty because it is
     * cleared first.
     */
    private void seleccionarAgujas(ImageView imageView, int position) {
        imageView.setImageBitmap(null);
        switch (position) {
            case 0:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas1));
                break;
            case 1:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas2));
                break;
            case 2:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas3));
                break;
            case 3:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas4));
                break;
            case 4:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas5));
                break;
            case 5:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas6));
                break;
            case 6:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas7));
                break;
            case 7:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas8));
                break;
            case 8:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas9));
                break;
            case 9:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_agujas10));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the detail preview the same way: 0 to 9 select previsualizacion_detalle1 to 10, and
     * other positions leave it cleared. The tint set on the view is kept.
     */
    private void seleccionarDet(ImageView imageView, int position) {
        imageView.setImageBitmap(null);
        switch (position) {
            case 0:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle1));
                break;
            case 1:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle2));
                break;
            case 2:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle3));
                break;
            case 3:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle4));
                break;
            case 4:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle5));
                break;
            case 5:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle6));
                break;
            case 6:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle7));
                break;
            case 7:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle8));
                break;
            case 8:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle9));
                break;
            case 9:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_detalle10));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the background preview for a position: 0 to 9 select previsualizacion_a1 to a10. It
     * clears the view first, so unlike the listener switch an unknown position leaves it blank.
     */
    private void seleccionarFondo(ImageView imageViewFondo, int position) {
        imageViewFondo.setImageBitmap(null);
        switch (position) {
            case 0:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a1));
                break;
            case 1:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a2));
                break;
            case 2:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a3));
                break;
            case 3:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a4));
                break;
            case 4:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a5));
                break;
            case 5:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a6));
                break;
            case 6:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a7));
                break;
            case 7:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a8));
                break;
            case 8:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a9));
                break;
            case 9:
                imageViewFondo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.previsualizacion_a10));
                break;
            default:
                break;

        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the spinner still opens its dropdown; the
     * flag stays set until some selection listener consumes it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        esUser = true;
        return false;
    }
}
