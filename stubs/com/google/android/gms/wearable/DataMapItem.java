// Stand-in for Google Play services' Wearable API (the data layer). Reads the DataMap of a
// DataItem delivered by this stand-in; each call gives its own copy of the map.
package com.google.android.gms.wearable;

public final class DataMapItem {

    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        if (!(item instanceof LocalDataLayer.LocalDataItem)) {
            throw new IllegalArgumentException(
                    "Not a data item of the Wearable data layer stand-in: " + item);
        }
        return new DataMapItem(((LocalDataLayer.LocalDataItem) item).copyOfDataMap());
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
