/*
 * Listener service that a test starts to stand in for the other end of the Wearable data layer.
 * Each message is stored as its path, a colon and the payload decoded as a string. Each data
 * event's DataMap is stored in arrival order.
 */
package es.obmerel.wear.deepbluewatchface;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The other end of the data layer in a test: keeps every message ("path:payload") and data map it gets.
 */
public class Extremo extends WearableListenerService {
    /**
     * Copy-on-write lists, so a test can read or compare them while callbacks are adding entries.
     */
    public final List<String> mensajes = new CopyOnWriteArrayList<>();
    public final List<DataMap> datos = new CopyOnWriteArrayList<>();

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // The payload bytes are decoded with the platform default charset; a test comparing
        // "/deepblue/conectado:1" relies on ASCII payloads.
        mensajes.add(messageEvent.getPath() + ":" + new String(messageEvent.getData()));
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent e : dataEvents) {
            // Every event in the buffer is converted, whatever its type, including deletions.
            datos.add(DataMapItem.fromDataItem(e.getDataItem()).getDataMap());
        }
    }
}
