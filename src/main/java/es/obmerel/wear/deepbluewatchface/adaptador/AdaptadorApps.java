/*
 * Grid or list adapter over a list of ResolveInfo entries for launchable apps. The count and the
 * items come straight from the given list, and an item's id is its position. getView reuses the
 * recycled row when there is one, otherwise inflates app_item, and fills the row's icon and label
 * through the given PackageManager.
 */
package es.obmerel.wear.deepbluewatchface.adaptador;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.obmerel.wear.deepbluewatchface.R;

import java.util.List;

/**
 * Adaptador del cajón de apps: una celda por app con su icono y su nombre
 */
public class AdaptadorApps extends BaseAdapter {
    private final Context context;
    private final List<ResolveInfo> apps;
    private final PackageManager pm;

    /**
     * Constructor
     */
    public AdaptadorApps(Context c, List<ResolveInfo> lista, PackageManager packageManager) {
        context = c;
        apps = lista;
        pm = packageManager;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ResolveInfo itself; callers cast it back to read activityInfo, as the drawer
        // test does.
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A null convertView means no row is available for reuse, so a new one is inflated;
        // inflating with the parent but without attaching keeps the parent's layout params.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
        }
        ResolveInfo app = apps.get(position);
        ((ImageView) view.findViewById(R.id.iv_app_row)).setImageDrawable(app.loadIcon(pm));
        ((TextView) view.findViewById(R.id.tv_app_row)).setText(app.loadLabel(pm));
        return view;
    }
}
