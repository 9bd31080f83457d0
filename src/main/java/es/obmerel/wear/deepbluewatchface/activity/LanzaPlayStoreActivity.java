/*
 * Shows a button that asks the paired phone to open this app's Play Store page. abrirPlayStoreEnPh
 * first checks whether the Play Store is available on the phone, and only sends a remote
 * ACTION_VIEW intent when it is. The result comes back later through resultReceiver, which shows a
 * confirmation or failure overlay with a toast.
 */
package es.obmerel.wear.deepbluewatchface.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.wearable.view.ConfirmationOverlay;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.wearable.intent.RemoteIntent;
import com.google.android.wearable.playstore.PlayStoreAvailability;

import es.obmerel.wear.deepbluewatchface.R;

/**
 * Activity que abre la play store en el teléfono
 */
public class LanzaPlayStoreActivity extends Activity {


    /**
     * market: URI for this app's own package, opened on the phone.
     */
    private static final String PLAY_STORE_APP_URI="market://details?id=es.obmerel.wear.deepbluewatchface";

    /**
     * Built with a Handler bound to the thread that constructs the activity, so results are
     * delivered on that thread and can update the UI.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == RemoteIntent.RESULT_OK) {
                new ConfirmationOverlay().showOn(LanzaPlayStoreActivity.this);
                Toast.makeText(LanzaPlayStoreActivity.this,R.string.toast_aviso_app_wear_2,Toast.LENGTH_LONG).show();
                // Only success closes the activity; on failure it stays open so the button can be
                // pressed again.
                finish();
            } else if (resultCode == RemoteIntent.RESULT_FAILED) {
                new ConfirmationOverlay()
                        .setType(ConfirmationOverlay.FAILURE_ANIMATION)
                        .showOn(LanzaPlayStoreActivity.this);
                Toast.makeText(LanzaPlayStoreActivity.this,R.string.toast_aviso_ps_error,Toast.LENGTH_LONG).show();
            } else {
                // Any result code other than RESULT_OK or RESULT_FAILED crashes with this
                // exception.
                throw new IllegalStateException("Unexpected result " + resultCode);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanza_play_store);
        Button btAbrir=(Button) findViewById(R.id.bt_lanza_play_act);

        btAbrir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirPlayStoreEnPh();
            }
        });


    }

    private void abrirPlayStoreEnPh() {

        // Both non-available states handled below only show the same no-Play-Store toast and send
        // nothing to the phone.
        switch (PlayStoreAvailability.getPlayStoreAvailabilityOnPhone(getApplicationContext())) {
            case PlayStoreAvailability.PLAY_STORE_ON_PHONE_AVAILABLE: //Play Store disponible en el teléfono
                Intent intentAndroid =
                        new Intent(Intent.ACTION_VIEW)
                                .addCategory(Intent.CATEGORY_BROWSABLE)
                                .setData(Uri.parse(PLAY_STORE_APP_URI));
                RemoteIntent.startRemoteActivity(getApplicationContext(),
                        intentAndroid,
                        resultReceiver);
                break;
            case PlayStoreAvailability.PLAY_STORE_ON_PHONE_UNAVAILABLE: //Play Store no disponible
                Toast.makeText(this,R.string.aviso_no_play_store,Toast.LENGTH_LONG).show();
                break;
            case 2: //Estado desconocido
                Toast.makeText(this,R.string.aviso_no_play_store,Toast.LENGTH_LONG).show();
                break;
        }

    }
}
