/*
 * Keeps key-value pairs in two compact arrays: an int array of key hashes sorted ascending, and an
 * object array that stores each entry's key and value side by side. Lookups binary-search the
 * hashes and then compare keys. Insertions and removals shift the tail of both arrays to keep them
 * aligned, and growing or shrinking moves the entries into new arrays. Arrays of capacity 4 and 8
 * are recycled through two static caches shared by all instances under the class lock: freeArrays
 * pushes them and allocArrays pops them. Count checks after a mutation turn detected concurrent
 * changes into ConcurrentModificationException.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class SimpleArrayMap<K, V> {
    /**
     * Head of a chain of freed capacity-4 arrays. Each cached Object[] holds the next cached array
     * in slot 0 and its paired hashes array in slot 1.
     */
    public static Object[] baseCache;
    /**
     * Number of arrays in the capacity-4 chain, which freeArrays keeps below 11.
     */
    public static int baseCacheSize;
    /**
     * Same kind of chain for capacity 8, whose cached Object[] arrays have 16 slots.
     */
    public static Object[] twiceBaseCache;
    public static int twiceBaseCacheSize;
    /**
     * Hashes of entries 0 to count-1 in ascending order, with a null key stored under hash 0. The
     * array length is the capacity.
     */
    public int[] hashes;
    public int count;
    /**
     * Entry i keeps its key in slot 2i and its value in slot 2i+1. Slots past 2*count are kept
     * null so that they hold no references.
     */
    public Object[] array;

    /**
     * Starts on the shared empty arrays, so no storage is allocated until the first insertion.
     */
    public SimpleArrayMap() {
        this.hashes = ContainerHelpers.EMPTY_INTS;
        this.array = ContainerHelpers.EMPTY_OBJECTS;
        this.count = 0;
    }

    // Reuses a cached array pair of size 8 or 4 when one is available.
    private void allocArrays(final int n) {
        final Class<SimpleArrayMap> clazz = SimpleArrayMap.class;
        Object[] array;
        if (n == 8) {
            synchronized (clazz) {
                if (SimpleArrayMap.twiceBaseCache != null) {
                    array = SimpleArrayMap.twiceBaseCache;
                    this.array = array;
                    // Pops the head of the chain: slot 0 gives the next head and slot 1 gives the
                    // matching hashes. Both slots are then cleared so that entry 0 starts empty.
                    SimpleArrayMap.twiceBaseCache = (Object[])array[0];
                    this.hashes = (int[])array[1];
                    array[0] = (array[1] = null);
                    SimpleArrayMap.twiceBaseCacheSize--;
                    return;
                }
            }
        }
        else if (n == 4) {
            synchronized (clazz) {
                if (SimpleArrayMap.baseCache != null) {
                    array = SimpleArrayMap.baseCache;
                    this.array = array;
                    SimpleArrayMap.baseCache = (Object[])array[0];
                    this.hashes = (int[])array[1];
                    array[0] = (array[1] = null);
                    SimpleArrayMap.baseCacheSize--;
                    return;
                }
            }
        }
        // Any other size, or an empty cache, gets fresh arrays with two object slots per entry;
        // for example n = 12 gives 12 hashes and 24 slots.
        this.hashes = new int[n];
        this.array = new Object[n << 1];
    }

    public static int binarySearch(final int[] array, final int n, final int n2) {
        try {
            // An out-of-bounds read during the search is reported as a concurrent modification
            // rather than an index error.
            return ContainerHelpers.binarySearch(array, n, n2);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw new ConcurrentModificationException();
        }
    }

    // Puts arrays of size 8 or 4 back into the cache, at most 10 of each.
    public static void freeArrays(final int[] array, final Object[] array2, int n) {
        final Class<SimpleArrayMap> clazz = SimpleArrayMap.class;
        if (array.length == 8) {
            synchronized (clazz) {
                if (SimpleArrayMap.twiceBaseCacheSize < 10) {
                    // Links the array into the chain: slot 0 points to the previous head and slot
                    // 1 keeps the hashes array, so allocArrays can recover both.
                    array2[0] = SimpleArrayMap.twiceBaseCache;
                    array2[1] = array;
                    // n is the entry count, so only slots 2 through 2n-1 can hold entries. For n =
                    // 3 this clears slots 5 down to 2, and the cache keeps no stale keys or
                    // values.
                    for (int i = (n << 1) - 1; i >= 2; i--) {
                        array2[i] = null;
                    }
                    SimpleArrayMap.twiceBaseCache = array2;
                    ++SimpleArrayMap.twiceBaseCacheSize;
                }
            }
        }
        else if (array.length == 4) {
            synchronized (clazz) {
                if (SimpleArrayMap.baseCacheSize < 10) {
                    array2[0] = SimpleArrayMap.baseCache;
                    array2[1] = array;
                    for (int i = (n << 1) - 1; i >= 2; i--) {
                        array2[i] = null;
                    }
                    SimpleArrayMap.baseCache = array2;
                    ++SimpleArrayMap.baseCacheSize;
                }
            }
        }
    }

    public void clear() {
        final int count = this.count;
        if (count > 0) {
            final int[] hashes = this.hashes;
            final Object[] array = this.array;
            // The fields are reset before the old arrays go to the cache, so this map stops
            // referring to arrays that another map may take.
            this.hashes = ContainerHelpers.EMPTY_INTS;
            this.array = ContainerHelpers.EMPTY_OBJECTS;
            this.count = 0;
            freeArrays(hashes, array, count);
        }
        // A positive count here means entries were added while the clear was running.
        if (this.count > 0) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean containsKey(final Object o) {
        return this.indexOfKey(o) >= 0;
    }

    public boolean containsValue(final Object o) {
        return this.indexOfValue(o) >= 0;
    }

    public void ensureCapacity(final int n) {
        final int count = this.count;
        final int[] hashes = this.hashes;
        // Grows the capacity to exactly n when it is smaller and never shrinks it. With n of 4 or
        // 8 the arrays may come from the cache.
        if (hashes.length < n) {
            final Object[] array = this.array;
            this.allocArrays(n);
            if (this.count > 0) {
                // Only the live entries are copied: count hashes and 2*count slots.
                System.arraycopy(hashes, 0, this.hashes, 0, count);
                System.arraycopy(array, 0, this.array, 0, count << 1);
            }
            // The old arrays go back to the cache only if their capacity was 4 or 8; freeArrays
            // ignores other sizes.
            freeArrays(hashes, array, count);
        }
        if (this.count != count) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Compares entry by entry against another SimpleArrayMap or any java.util.Map of the same
        // size. A null value matches only when the other side has the key mapped to null, not when
        // the key is missing.
        if (o instanceof SimpleArrayMap) {
            final SimpleArrayMap simpleArrayMap = (SimpleArrayMap)o;
            if (this.size() != simpleArrayMap.size()) {
                return false;
            }
            try {
                for (int n = 0; n < this.count; ++n) {
                    final K keyAt = this.keyAt(n);
                    final V valueAt = this.valueAt(n);
                    final Object value = simpleArrayMap.get(keyAt);
                    if (valueAt == null) {
                        if (value != null || !simpleArrayMap.containsKey(keyAt)) {
                            return false;
                        }
                    }
                    else if (!valueAt.equals(value)) {
                        return false;
                    }
                }
                return true;
            }
            catch (NullPointerException ex) {
                return false;
            }
            catch (ClassCastException ex2) {
                return false;
            }
        }
        if (o instanceof Map) {
            final Map map = (Map)o;
            if (this.size() != map.size()) {
                return false;
            }
            try {
                for (int n2 = 0; n2 < this.count; ++n2) {
                    final K key = this.keyAt(n2);
                    final V value2 = this.valueAt(n2);
                    final Object value3 = map.get(key);
                    if (value2 == null) {
                        if (value3 != null || !map.containsKey(key)) {
                            return false;
                        }
                    }
                    else if (!value2.equals(value3)) {
                        return false;
                    }
                }
                return true;
            }
            catch (NullPointerException ex3) {
                return false;
            }
            catch (ClassCastException ex4) {
                return false;
            }
        }
        return false;
    }

    public V get(final Object o) {
        return this.getOrDefault(o, null);
    }

    public V getOrDefault(final Object o, final V v) {
        // Returns v only when the key is absent; a key that is present with a null value yields
        // null.
        final int indexOfKey = this.indexOfKey(o);
        if (indexOfKey >= 0) {
            return (V)this.array[(indexOfKey << 1) + 1];
        }
        return v;
    }

    @Override
    public int hashCode() {
        // Sums keyHash XOR valueHash over all entries, the formula java.util.Map uses for its
        // hash. For example, key hash 5 and value hash 3 add 6. The stored hash stands in for
        // calling key.hashCode() again.
        final int[] hashes = this.hashes;
        final Object[] array = this.array;
        final int count = this.count;
        int n = 0;
        int n2 = 1;
        int n3 = 0;
        while (n3 < count) {
            // n2 walks the value slots 1, 3, 5 and so on, in step with entry index n3.
            final Object o = array[n2];
            final int n5 = hashes[n3];
            int hashCode;
            if (o == null) {
                hashCode = 0;
            }
            else {
                hashCode = o.hashCode();
            }
            n += hashCode ^ n5;
            ++n3;
            n2 += 2;
        }
        return n;
    }

    public int indexOf(final Object o, final int n) {
        // Several keys can share a hash, so after binarySearch lands somewhere in a run of equal
        // hashes, this method checks that slot, scans forward to the end of the run, then scans
        // backward. On a miss it returns ~i, where i is just past the run, so put inserts after
        // its equal-hash neighbours. For example, hashes [3,7,7,9] and an unmatched key with hash
        // 7 give ~3 = -4.
        final int count = this.count;
        if (count == 0) {
            // An empty map returns -1, which put reads as insertion point ~(-1) = 0.
            return -1;
        }
        final int binarySearch = binarySearch(this.hashes, count, n);
        if (binarySearch < 0) {
            // A negative search result means no key has this hash and is passed through unchanged;
            // put takes its complement as the insertion point.
            return binarySearch;
        }
        if (o.equals(this.array[binarySearch << 1])) {
            return binarySearch;
        }
        int i;
        for (i = binarySearch + 1; i < count && this.hashes[i] == n; ++i) {
            if (o.equals(this.array[i << 1])) {
                return i;
            }
        }
        for (int j = binarySearch - 1; j >= 0 && this.hashes[j] == n; --j) {
            if (o.equals(this.array[j << 1])) {
                return j;
            }
        }
        return ~i;
    }

    public int indexOfKey(final Object o) {
        int indexOfNull;
        if (o == null) {
            indexOfNull = this.indexOfNull();
        }
        else {
            indexOfNull = this.indexOf(o, o.hashCode());
        }
        return indexOfNull;
    }

    public int indexOfNull() {
        // Runs the same search as indexOf for the null key, which put stores under hash 0. Keys
        // are matched by == null because equals cannot be called on null.
        final int count = this.count;
        if (count == 0) {
            return -1;
        }
        final int binarySearch = binarySearch(this.hashes, count, 0);
        if (binarySearch < 0) {
            return binarySearch;
        }
        if (this.array[binarySearch << 1] == null) {
            return binarySearch;
        }
        int i;
        for (i = binarySearch + 1; i < count && this.hashes[i] == 0; ++i) {
            if (this.array[i << 1] == null) {
                return i;
            }
        }
        for (int j = binarySearch - 1; j >= 0 && this.hashes[j] == 0; --j) {
            if (this.array[j << 1] == null) {
                return j;
            }
        }
        return ~i;
    }

    int indexOfValue(final Object o) {
        // Scans the value slots one by one, so the cost grows with size. Slot j maps to entry j >>
        // 1, so slot 5 is entry 2; the first match is returned, or -1 if there is none.
        final int n = this.count * 2;
        final Object[] array = this.array;
        if (o == null) {
            for (int i = 1; i < n; i += 2) {
                if (array[i] == null) {
                    return i >> 1;
                }
            }
        }
        else {
            for (int j = 1; j < n; j += 2) {
                if (o.equals(array[j])) {
                    return j >> 1;
                }
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return this.count <= 0;
    }

    public K keyAt(final int n) {
        return (K)this.array[n << 1];
    }

    public void putAll(final SimpleArrayMap<? extends K, ? extends V> simpleArrayMap) {
        final int count = simpleArrayMap.count;
        // Reserves room for the combined size up front, which can overshoot when the two maps
        // share keys.
        this.ensureCapacity(this.count + count);
        final int count2 = this.count;
        int n = 0;
        // An empty target can take the source arrays wholesale because they are already sorted by
        // hash. Otherwise each entry goes through put, which keeps the order and replaces
        // duplicate keys.
        if (count2 == 0) {
            if (count > 0) {
                System.arraycopy(simpleArrayMap.hashes, 0, this.hashes, 0, count);
                System.arraycopy(simpleArrayMap.array, 0, this.array, 0, count << 1);
                this.count = count;
            }
        }
        else {
            while (n < count) {
                this.put(simpleArrayMap.keyAt(n), simpleArrayMap.valueAt(n));
                ++n;
            }
        }
    }

    public V put(final K k, final V v) {
        final int count = this.count;
        int n;
        int indexOfNull;
        if (k == null) {
            n = 0;
            indexOfNull = this.indexOfNull();
        }
        else {
            n = k.hashCode();
            indexOfNull = this.indexOf(k, n);
        }
        // An existing key keeps its slot: its value is swapped and the old value returned, with no
        // growth or shifting.
        if (indexOfNull >= 0) {
            final int n2 = (indexOfNull << 1) + 1;
            final Object o = this.array[n2];
            this.array[n2] = v;
            return (V)o;
        }
        final int n3 = ~indexOfNull;
        final int[] hashes = this.hashes;
        // When the map is full, the capacity goes to 4 below 4 entries, to 8 from 4 to 7 entries,
        // and then to 1.5 times the count: 8 gives 12 and 12 gives 18.
        if (count >= hashes.length) {
            int n4;
            if (count >= 8) {
                n4 = (count >> 1) + count;
            }
            else if (count >= 4) {
                n4 = 8;
            }
            else {
                n4 = 4;
            }
            final Object[] array = this.array;
            this.allocArrays(n4);
            // allocArrays may wait on the class lock, so a changed count means the map was altered
            // meanwhile.
            if (count != this.count) {
                throw new ConcurrentModificationException();
            }
            if (this.hashes.length > 0) {
                // The whole old arrays are copied because they are full, with count equal to their
                // capacity.
                System.arraycopy(hashes, 0, this.hashes, 0, hashes.length);
                System.arraycopy(array, 0, this.array, 0, array.length);
            }
            freeArrays(hashes, array, count);
        }
        if (n3 < count) {
            final int[] hashes2 = this.hashes;
            // Shifts the hashes and slot pairs from n3 onward one place to the right to open a
            // gap. For example, inserting at 1 with 3 entries moves entries 1-2 to 2-3.
            System.arraycopy(hashes2, n3, hashes2, n3 + 1, count - n3);
            final Object[] array2 = this.array;
            System.arraycopy(array2, n3 << 1, array2, n3 + 1 << 1, this.count - n3 << 1);
        }
        if (count == this.count && n3 < this.hashes.length) {
            this.hashes[n3] = n;
            this.array[n3 << 1] = k;
            this.array[(n3 << 1) + 1] = v;
            ++this.count;
            return null;
        }
        throw new ConcurrentModificationException();
    }

    public V putIfAbsent(final K k, final V v) {
        // Relies on get, so a key mapped to null counts as absent and its value is replaced.
        final V value = this.get(k);
        if (value == null) {
            return this.put(k, v);
        }
        return value;
    }

    public V remove(final Object o) {
        // Returns null both when the key is absent and when its value was null.
        final int indexOfKey = this.indexOfKey(o);
        if (indexOfKey >= 0) {
            return this.removeAt(indexOfKey);
        }
        return null;
    }

    public boolean remove(final Object o, final Object o2) {
        final int indexOfKey = this.indexOfKey(o);
        if (indexOfKey >= 0) {
            final V value = this.valueAt(indexOfKey);
            // Removes only if the current value is the same object as o2 or equals it; two nulls
            // match.
            if (o2 != value && (o2 == null || !o2.equals(value))) {
                return false;
            }
            this.removeAt(indexOfKey);
            return true;
        }
        return false;
    }

    public V removeAt(final int n) {
        final Object[] array = this.array;
        final int n2 = n << 1;
        final Object value = array[n2 + 1];
        final int count = this.count;
        int n3 = 0;
        // Removing the last entry returns the arrays to the cache and falls back to the shared
        // empty arrays; n3 stays 0 as the new count.
        if (count <= 1) {
            freeArrays(this.hashes, array, count);
            this.hashes = ContainerHelpers.EMPTY_INTS;
            this.array = ContainerHelpers.EMPTY_OBJECTS;
        }
        else {
            n3 = count - 1;
            final int[] hashes = this.hashes;
            // Shrinks when the capacity exceeds 8 and the count before removal is under a third of
            // it. The new capacity is 1.5 times the count, or 8 at minimum. For example, capacity
            // 30 with 9 entries gives 13, while 10 entries leave it unchanged.
            if (hashes.length > 8 && count < hashes.length / 3) {
                int n4;
                if (count > 8) {
                    n4 = count + (count >> 1);
                }
                else {
                    n4 = 8;
                }
                this.allocArrays(n4);
                if (count != this.count) {
                    throw new ConcurrentModificationException();
                }
                // Copies the entries before n and after n into the new arrays, leaving out entry
                // n.
                if (n > 0) {
                    System.arraycopy(hashes, 0, this.hashes, 0, n);
                    System.arraycopy(array, 0, this.array, 0, n2);
                }
                if (n < n3) {
                    final int[] hashes2 = this.hashes;
                    System.arraycopy(hashes, n + 1, hashes2, n, n3 - n);
                    final Object[] array2 = this.array;
                    System.arraycopy(array, n + 1 << 1, array2, n2, n3 - n << 1);
                }
            }
            else {
                // In place, the tail shifts left over entry n, and the last pair, now a duplicate,
                // is nulled so the array holds no stale key or value.
                if (n < n3) {
                    final int[] hashes3 = this.hashes;
                    System.arraycopy(hashes3, n + 1, hashes3, n, n3 - n);
                    final Object[] array3 = this.array;
                    System.arraycopy(array3, n + 1 << 1, array3, n2, n3 - n << 1);
                }
                final Object[] array4 = this.array;
                array4[n3 << 1] = (array4[(n3 << 1) + 1] = null);
            }
        }
        if (count != this.count) {
            throw new ConcurrentModificationException();
        }
        // n3 is the count minus one, or 0 when the map became empty.
        this.count = n3;
        return (V)value;
    }

    public boolean replace(final K k, final V v, final V v2) {
        final int indexOfKey = this.indexOfKey(k);
        if (indexOfKey >= 0) {
            final V value = this.valueAt(indexOfKey);
            // Sets v2 only if the current value is the same object as v or equals it, so a null v
            // matches only a null value.
            if (value == v || (v != null && v.equals(value))) {
                this.setValueAt(indexOfKey, v2);
                return true;
            }
        }
        return false;
    }

    public V replace(final K k, final V v) {
        // Returns the previous value, or null when the key is absent, in which case no entry is
        // added.
        final int indexOfKey = this.indexOfKey(k);
        if (indexOfKey >= 0) {
            return this.setValueAt(indexOfKey, v);
        }
        return null;
    }

    public V setValueAt(final int n, final V v) {
        // Takes an entry index and writes its value slot 2n+1, returning what was there before.
        final int n2 = (n << 1) + 1;
        final Object[] array = this.array;
        final Object o = array[n2];
        array[n2] = v;
        return (V)o;
    }

    public int size() {
        return this.count;
    }

    @Override
    public String toString() {
        if (this.isEmpty()) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder(this.count * 28);
        sb.append('{');
        for (int i = 0; i < this.count; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            final K keyAt = this.keyAt(i);
            // A map that contains itself as a key or value prints (this Map) there instead of
            // calling its own toString again.
            if (keyAt != this) {
                sb.append(keyAt);
            }
            else {
                sb.append("(this Map)");
            }
            sb.append('=');
            final V valueAt = this.valueAt(i);
            if (valueAt != this) {
                sb.append(valueAt);
            }
            else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public V valueAt(final int n) {
        return (V)this.array[(n << 1) + 1];
    }

    public SimpleArrayMap(final int n) {
        // Capacity 0 shares the empty arrays, while capacity 4 or 8 may reuse cached arrays.
        if (n == 0) {
            this.hashes = ContainerHelpers.EMPTY_INTS;
            this.array = ContainerHelpers.EMPTY_OBJECTS;
        }
        else {
            this.allocArrays(n);
        }
        this.count = 0;
    }

    public SimpleArrayMap(final SimpleArrayMap<K, V> simpleArrayMap) {
        this();
        // A null source gives an empty map. Otherwise putAll takes its bulk-copy path, because
        // this map starts empty.
        if (simpleArrayMap != null) {
            this.putAll(simpleArrayMap);
        }
    }
}
