package unnamed

import androidx.fragment.app.Fragment

/**
 * Raised when retain instance is set for a fragment.
 */
class FragmentRetainInstanceException(fragment: Fragment) : FragmentException(fragment, "Attempting to set retain instance for fragment $fragment")
