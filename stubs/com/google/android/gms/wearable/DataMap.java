// Stand-in for Google Play services' Wearable API (the data layer). Key/value content of a data
// item. Only int and long values are supported here; a missing key (or a value of the other type)
// reads as 0.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public DataMap() {
    }

    public void putInt(String key, int value) {
        values.put(key, Integer.valueOf(value));
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }

    public void putLong(String key, long value) {
        values.put(key, Long.valueOf(value));
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? ((Long) value).longValue() : 0L;
    }

    /** An independent copy; the values themselves are immutable boxes. */
    DataMap copy() {
        DataMap copy = new DataMap();
        copy.values.putAll(values);
        return copy;
    }
}
