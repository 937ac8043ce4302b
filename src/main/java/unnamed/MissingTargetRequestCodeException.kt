package unnamed

import androidx.fragment.app.Fragment

/**
 * Signals an attempt to get the target request code from a {@link Fragment}.
 *
 * @param fragment The {@link Fragment}.
 */
class MissingTargetRequestCodeException(fragment: Fragment) : FragmentPresenter(fragment, "Attempting to get target request code from fragment $fragment")
