// Stands in for Firebase Realtime Database's com.google.firebase.database.DataSnapshot (see
// FirebaseDatabase): a copy of the data at a place in the tree when it was read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    /** Null, Boolean, Long, Double, String, or a map of children in their order. */
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The value as the given type (a primitive type gives its boxed value); numbers convert
     * between Long, Integer and Double.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (type == boolean.class) type = (Class<T>) Boolean.class;
        if (type == long.class) type = (Class<T>) Long.class;
        if (type == int.class) type = (Class<T>) Integer.class;
        if (type == double.class) type = (Class<T>) Double.class;
        if (type.isInstance(value)) return (T) value;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Long.class) return (T) Long.valueOf(number.longValue());
            if (type == Integer.class) return (T) Integer.valueOf(number.intValue());
            if (type == Double.class) return (T) Double.valueOf(number.doubleValue());
        }
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
    }

    public DataSnapshot child(String path) {
        List<String> segments = Values.segments(path);
        @SuppressWarnings("unchecked")
        Object childValue = value instanceof Map ? Values.at((Map<String, Object>) value, segments) : null;
        return new DataSnapshot(ref.child(path), childValue);
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
