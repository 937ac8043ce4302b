package unnamed

import androidx.fragment.app.Fragment

/**
 * Reports an attempt to set the user visible hint of a fragment.
 */
class FragmentUserVisibleHintException(
	fragment: Fragment,
	/**
	 * The user visible hint that was being set.
	 */
	val visibleHint: Boolean
) : FragmentViolation(fragment, "Attempting to set user visible hint to $visibleHint for fragment $fragment")
