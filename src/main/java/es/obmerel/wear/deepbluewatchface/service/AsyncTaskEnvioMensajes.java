/*
 * Sends one text message to every Wearable node connected at the time the task runs, on a
 * background thread. doInBackground blocks on the connected-node lookup and then sends the message
 * bytes under the given path to each node in turn. The caller supplies the path, the text and the
 * Google API client.
 */
package es.obmerel.wear.deepbluewatchface.service;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class AsyncTaskEnvioMensajes extends AsyncTask<Void,Void,Void> {

    private final String path;
    private final String mensaje;
    private final GoogleApiClient api;

    public AsyncTaskEnvioMensajes(String pPath, String pMensaje, GoogleApiClient pApi){
        path=pPath;
        mensaje=pMensaje;
        api=pApi;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
                .getConnectedNodes(api).await();
        // With no connected nodes the loop does nothing; each await finishes one send before the
        // next starts, and getBytes uses the platform default charset.
        for (Node node: nodes.getNodes()) {
            Wearable.MessageApi.sendMessage(api, node.getId(),
                    path, mensaje.getBytes()).await();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
