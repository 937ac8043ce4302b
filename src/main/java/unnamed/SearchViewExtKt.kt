package unnamed

import android.widget.SearchView
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxSearchView
import com.jakewharton.rxbinding2.widget.SearchViewQueryTextEvent

/**
 * Wraps this view in ky3. Each call creates a new ky3 instance.
 */
fun SearchView.queryTextChangeEvents(): InitialValueObservable<SearchViewQueryTextEvent> {
    return RxSearchView.queryTextChangeEvents(this)
}
