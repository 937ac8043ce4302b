/*
 * Exception for adding a fragment through a <fragment> tag; the message names both the fragment
 * and the container.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentTagException(
    fragment: Fragment,
    val container: ViewGroup?
) : BaseFragmentException(fragment, "Attempting to use <fragment> tag to add fragment $fragment to container $container")
