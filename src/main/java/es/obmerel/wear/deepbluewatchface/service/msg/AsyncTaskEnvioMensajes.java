/*
 * Sends one text message over the Wearable message API on a background thread, trying each
 * connected node in turn until one accepts it. Once sending finishes, the message text decides the
 * follow-up: it either disconnects the shared client or queues a second task that sends
 * "despierta".
 */
package es.obmerel.wear.deepbluewatchface.service.msg;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class AsyncTaskEnvioMensajes  extends AsyncTask<Void, Void, Void> {

	private final String path;
	private final String mensaje;
	private final GoogleApiClient api;

	public AsyncTaskEnvioMensajes (String pPath, String pMensaje, GoogleApiClient pApi) {
		path = pPath;
		mensaje = pMensaje;
		api = pApi;
	}

	@Override
	protected Void doInBackground(Void... params) {
        //Recuperamos los nodos (dispositivos) conectados
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(api).await();

        //Enviamos el mensaje a los nodos hasta que uno lo recibe
        for (Node node : nodes.getNodes()) {
            MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(api,
                    node.getId(), path, mensaje.getBytes()).await();
            if (result.getStatus().isSuccess()) {
                //Mensaje enviado con éxito
				break;
            }
        }
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		// The checks look at the message text, not the path. A text containing both words only
		// disconnects. An "inicia" text starts a new task on the same client, sending "despierta"
		// on pathDespierta.
		if (mensaje.contains("destruir") && api.isConnected()) {
			api.disconnect();
		} else if (mensaje.contains("inicia")) {
			AsyncTaskEnvioMensajes mensajes = new AsyncTaskEnvioMensajes(
					WearServicioMensajes.pathDespierta, "despierta", api);
			mensajes.execute();
		}
	}
}
