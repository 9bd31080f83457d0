/*
 * Stand-in for the Wearable support library's ConfirmationOverlay, which is not served here: it
 * shows a short success or failure mark over the activity and takes it away again.
 */
package android.support.wearable.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ConfirmationOverlay {

    public static final int SUCCESS_ANIMATION = 0;
    public static final int FAILURE_ANIMATION = 1;

    private static final long DURACION_MS = 1000;

    private int type = SUCCESS_ANIMATION;

    public ConfirmationOverlay setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Shows a plain coloured text view over the decor view, where the library class plays an
     * animated icon.
     */
    public void showOn(Activity activity) {
        final ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        final TextView marca = new TextView(activity);
        marca.setGravity(Gravity.CENTER);
        marca.setTextSize(48);
        marca.setTextColor(Color.WHITE);
        marca.setBackgroundColor(type == FAILURE_ANIMATION ? Color.rgb(183, 28, 28) : Color.rgb(46, 125, 50));
        marca.setText(type == FAILURE_ANIMATION ? "\u2717" : "\u2713");
        content.addView(marca, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        marca.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(marca);
            }
        }, DURACION_MS);
    }
}
