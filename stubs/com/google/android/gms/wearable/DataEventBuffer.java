// Stand-in for Google Play services' Wearable API (the data layer). The data events handed to
// WearableListenerService.onDataChanged. The data layer releases the buffer once onDataChanged
// returns; a released buffer is empty.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DataEventBuffer implements Iterable<DataEvent> {

    private List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = Collections.unmodifiableList(new ArrayList<DataEvent>(events));
    }

    @Override
    public synchronized Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    public synchronized void release() {
        events = Collections.emptyList();
    }
}
