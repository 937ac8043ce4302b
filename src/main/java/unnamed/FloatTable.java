/*
 * Keeps floats in a two-level map, keyed by holder object and then by string key. Each key owns an
 * array that grows to fit the highest index written. Reads return NaN for any missing holder, key
 * or array, or an index past the end, so a stored NaN looks the same as an absent one.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public class FloatTable {

    public HashMap<Object, HashMap<String, float[]>> table;

    public FloatTable() {
        this.table = new HashMap<Object, HashMap<String, float[]>>();
    }

    public float get(Object holder, String key, int index) {
        if (!this.table.containsKey(holder))
            return Float.NaN;
        HashMap<String, float[]> inner = this.table.get(holder);
        if (inner == null || !inner.containsKey(key))
            return Float.NaN;
        float[] floats = inner.get(key);
        if (floats == null)
            return Float.NaN;
        // A negative index passes this check and then throws from the array access.
        if (floats.length <= index)
            return Float.NaN;
        return floats[index];
    }

    public void put(Object holder, String key, int index, float value) {
        if (!this.table.containsKey(holder)) {
            HashMap<String, float[]> inner = new HashMap<String, float[]>();
            // The array is sized index + 1. Lower slots stay 0.0f, which get then returns instead
            // of NaN.
            float[] floats = new float[index + 1];
            floats[index] = value;
            inner.put(key, floats);
            this.table.put(holder, inner);
        } else {
            HashMap<String, float[]> inner = this.table.get(holder);
            // A fresh inner map is empty, so the else branch below runs and stores it into table.
            if (inner == null)
                inner = new HashMap<String, float[]>();
            if (inner.containsKey(key)) {
                float[] floats = inner.get(key);
                if (floats == null)
                    floats = new float[0];
                if (floats.length <= index)
                    floats = Arrays.copyOf(floats, index + 1);
                floats[index] = value;
                inner.put(key, floats);
            } else {
                float[] floats = new float[index + 1];
                floats[index] = value;
                inner.put(key, floats);
                this.table.put(holder, inner);
            }
        }
    }

}
