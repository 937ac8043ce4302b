package unnamed;

import io.reactivex.Observable;

/**
 * Provides a source of results.
 *
 * @param <T> the type of flowing result
 */
public interface ResultProvider<T> {

    /**
     * Returns the source of results.
     *
     * @return the source of results
     */
    Observable<T> getSource();
}
