/*
 * Receives a load's start, its LoadResult on success, or the failure's Throwable.
 */
package unnamed;

public interface LoadListener {
    void onStart();
    void onSuccess(LoadResult result);
    void onError(Throwable e);
}
