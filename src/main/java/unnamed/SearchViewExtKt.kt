package unnamed

import android.widget.SearchView
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxSearchView
import com.jakewharton.rxbinding2.widget.SearchViewQueryTextEvent

/**
 * Wraps this view in RxBinding's query text change observable. Each call creates a new one.
 */
fun SearchView.queryTextChangeEvents(): InitialValueObservable<SearchViewQueryTextEvent> {
    return RxSearchView.queryTextChangeEvents(this)
}
