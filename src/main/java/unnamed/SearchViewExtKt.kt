package unnamed

import android.widget.SearchView

/**
 * Wraps this view in ky3. Each call creates a new ky3 instance.
 */
fun SearchView.queryTextChangeEvents(): ll1<ly3> {
    return ky3(this)
}
