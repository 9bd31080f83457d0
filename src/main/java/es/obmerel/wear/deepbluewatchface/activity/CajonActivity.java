/*
 * Lists every launcher activity installed on the watch in a grid and starts the one the user
 * picks. onCreate asks the package manager for launcher activities and keeps only the first entry
 * whose package is com.google.android.wearable.app. It then gives the same list to the adapter and
 * to the click listener, so a clicked position reads the entry shown there. The activity also
 * listens for window insets so it can drop the layout padding on screens that are not round.
 */
package es.obmerel.wear.deepbluewatchface.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import es.obmerel.wear.deepbluewatchface.R;
import es.obmerel.wear.deepbluewatchface.adaptador.AdaptadorApps;

import java.util.List;

/**
 * Activity para lanzar otras apps
 */
public class CajonActivity extends Activity implements View.OnApplyWindowInsetsListener{

    /**
     * Layout root, kept so onApplyWindowInsets can change its padding after the view is inflated.
     */
    private RelativeLayout rootCajon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup container = (ViewGroup)findViewById(R.id.rootCajon);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.activity_cajon, container, false);
        GridView gridList=(GridView)view.findViewById(R.id.gv_cajon);
        rootCajon= (RelativeLayout) view.findViewById(R.id.rootCajon);
        //Si redondo no esparco la pantalla
        rootCajon.setOnApplyWindowInsetsListener(this);


        setContentView(view);
        PackageManager pm= getPackageManager();
        Intent intent=new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Final so the anonymous click listener below can read it.
        final List<ResolveInfo> packages = pm.queryIntentActivities(intent, 0);

        //Solo se deja la primera entrada de la app de Wear
        int tam=packages.size();
        boolean agenda=true;
        // Removing an item shifts the later items left, so tam and i are both decremented and the
        // same index is read again. Example: for [A, W, W, B] the first W is kept; the second is
        // removed at i=2, and i comes back to 2 and reads B.
        for(int i=0;i<tam;i++){
            ResolveInfo in=packages.get(i);
            if(in.activityInfo.applicationInfo.packageName.equals("com.google.android.wearable.app") && (!agenda)){
                packages.remove(i);
                tam--;
                i--;
            }else if(in.activityInfo.applicationInfo.packageName.equals("com.google.android.wearable.app") && agenda){
                agenda=false;
            }
        }
        gridList.setAdapter(new AdaptadorApps(this,packages,pm));
        gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                ResolveInfo app=packages.get(position);
                Intent intent=pm.getLaunchIntentForPackage(app.activityInfo.packageName);
                if(intent.resolveActivity(getPackageManager()) !=null){
                    startActivity(intent);
                }
                // The drawer closes after any click, even when no activity resolved the launch
                // intent.
                finish();
            }
        });


    }


    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // Round screens keep the padding from the layout; other shapes get zero padding so the
        // grid fills the screen.
        if(!insets.isRound()){
            rootCajon.setPadding(0,0,0,0);
        }
        return insets;
    }
}
