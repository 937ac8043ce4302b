/*
 * Lets callers register a ResultListener3 that receives results of type T.
 */
package unnamed;

public interface ResultSource<T> {
    void addListener(ResultListener3<T> listener);
}
