/*
 * An exception that carries the fragment's previous ID, which also appears in its message.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentReuseException(
    fragment: Fragment,
    val previousFragmentId: String
) : FragmentException(fragment, "Attempting to reuse fragment $fragment with previous ID $previousFragmentId")
