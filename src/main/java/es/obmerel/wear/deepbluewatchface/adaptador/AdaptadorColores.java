/*
 * Shows one grid or list row per color string, each row an inflated color_item layout whose image
 * is tinted with that color. getView reuses recycled rows through a holder kept in the view tag,
 * parses the string with Color.parseColor and applies it as a color filter; getPositionColor maps
 * a stored string back to its row.
 */
package es.obmerel.wear.deepbluewatchface.adaptador;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import es.obmerel.wear.deepbluewatchface.R;

import java.util.ArrayList;

/**
 * Adaptador para la selección de colores
 *
 */

public class AdaptadorColores extends BaseAdapter {
    private final Context context;
    /**
     * Color strings held by reference; parseColor throws IllegalArgumentException for any entry it
     * cannot parse, at the moment that row is drawn.
     */
    private final ArrayList<String> mDataset;

    /**
     * Devuelve la posición del color en el dataset
     * @param color a calcular la posición
     * @return la posición del color
     */
    public int getPositionColor(String color){
        // indexOf compares with equals, so the match is exact and case-sensitive; a color that is
        // not in the list gives -1.
        return mDataset.indexOf(color);
    }

    /**
     * Constructor
     */
    public AdaptadorColores(Context c, ArrayList<String> items){
        context=c;
        mDataset = items;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView color;
        private ItemViewHolder(View itemView) {
            super(itemView);
            color = (ImageView) itemView.findViewById(R.id.iv_color_row);
        }
    }

    /**
     * Rebuilds the color from its channels with alpha multiplied by factor and rounded; with
     * factor 1.0 an alpha of 128 stays 128.
     */
    private int adjustAlpha(int color) {
        float factor=1.0f;
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        View view = convertView;
        if(convertView == null) {
            // inflate the layout
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.color_item, parent, false);
            viewHolder=new ItemViewHolder(view);
            // The holder is stored in the tag so that a recycled view skips findViewById and takes
            // the else branch.
            view.setTag(viewHolder);
        }else{
            viewHolder=(ItemViewHolder) view.getTag();
        }

        int color=adjustAlpha(Color.parseColor(mDataset.get(position)));
        viewHolder.color.setColorFilter(color);

        return view;
    }
}
