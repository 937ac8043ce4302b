// Stands in for the Android support library's SparseArrayCompat (support-compat, not served by
// Maven Central) that material-calendarview 1.4.3 uses: the AndroidX one under the old name.
package android.support.v4.util;

public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}
