/*
 * Receives Wearable messages and forwards those on known paths to in-process receivers as a local
 * broadcast. Each broadcast carries action ACTION_SEND and a "message" extra of the form
 * path:payload. pathInicia, pathDespierta, pathDestruir, pathPasosDia and pathAbreApp have no
 * case, so they go to the superclass with every other unmatched path. The same constants are used
 * as paths by AsyncTaskEnvioMensajes.
 */
package es.obmerel.wear.deepbluewatchface.service.msg;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearServicioMensajes extends WearableListenerService {

	/**
	 * These are compile-time constants, which lets them serve as switch case labels below.
	 * Renaming a value changes the wire path that both sender and receiver must agree on.
	 */
	static public final String pathInicia= "/deepblue/inicia";
	static public final String pathDespierta= "/deepblue/despierta";
	static public final String pathDestruir= "/deepblue/destruir";
	static public final String pathTimeout= "/deepblue/timeout";

	static public final String pathTipoAlertaDex= "/deepblue/tipalertdex";
	static public final String pathTipoAlertaObj= "/deepblue/tipalertobj";
	static public final String pathTipoAgujas= "/deepblue/tipagujas";
	static public final String pathTipoDet= "/deepblue/tipDet";
	static public final String pathBack= "/deepblue/tipback";

	static public final String pathObjetivoPasos= "/deepblue/objpasos";
	static public final String pathPasosDia= "/deepblue/pasosdia";
	static public final String pathColorDetalle= "/deepblue/colordetalle";
	static public final String pathColorFondo= "/deepblue/colorfondo";
	static public final String pathBateria = "/deepblue/bateria";

	static public final String pathDesconexion= "/deepblue/desconexion";
	static public final String pathConectado = "/deepblue/conectado";
	static public final String pathAbreApp = "/deepblue/abreapp";

	static public final String pathAlertaObj = "/deepblue/alertobj";

	@Override
	public void onMessageReceived(final MessageEvent messageEvent) {
		String pathMsg;
		String message;
		Intent messageIntent;

		pathMsg=messageEvent.getPath();
		// new String(byte[]) decodes with the platform default charset, matching the
		// default-charset getBytes() call used by AsyncTaskEnvioMensajes when sending.
		message = new String(messageEvent.getData());
		messageIntent = new Intent();
		messageIntent.setAction(Intent.ACTION_SEND);

		// A String switch compares with equals, so only exact path matches are forwarded. A null
		// path would throw NullPointerException here.
		switch (pathMsg) {

			case pathTipoAlertaDex:
				// Example: path "/deepblue/bateria" with payload "80" becomes
				// "/deepblue/bateria:80". No path contains a colon, so the first colon separates
				// path from payload, even if the payload itself has colons.
				messageIntent.putExtra("message",pathMsg + ":" + message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
				break;

			case pathTipoAlertaObj:
				messageIntent.putExtra("message",pathMsg + ":" + message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
				break;

			case pathAlertaObj:
				messageIntent.putExtra("message",pathMsg + ":" + message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
				break;

			case pathBack:
				messageIntent.putExtra("message",pathMsg + ":" + message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
				break;

			case pathTipoAgujas:
				messageIntent.putExtra("message",pathMsg + ":" + message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
				break;

			case pathTimeout:
				messageIntent.putExtra("message",pathMsg + ":" + message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
				break;

			case pathTipoDet:
				messageIntent.putExtra("message",pathMsg + ":" + message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
				break;

			case pathObjetivoPasos:
				messageIntent.putExtra("message",pathMsg + ":" + message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
				break;

			case pathColorDetalle:
				messageIntent.putExtra("message",pathMsg + ":" + message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
				break;

			case pathColorFondo:
			messageIntent.putExtra("message",pathMsg + ":" + message);
			LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
			break;

			case pathBateria:
			messageIntent.putExtra("message",pathMsg + ":" + message);
			LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
			break;

			case pathConectado:
			messageIntent.putExtra("message",pathMsg + ":" + message);
			LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
			break;

			case pathDesconexion:
			messageIntent.putExtra("message",pathMsg + ":" + message);
			LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
			break;

			default:
			// Unmatched paths get no broadcast. They are left to the base WearableListenerService
			// handling.
			super.onMessageReceived(messageEvent);
			break;
		}
	}

}
