/*
 * Abstract base that passes a fragment and an optional route to FragmentDelegate.
 */
package unnamed

import androidx.fragment.app.Fragment

abstract class FragmentPresenter(fragment: Fragment, route: String?) : 
        FragmentDelegate(fragment, route)
