package unnamed

import androidx.fragment.app.Fragment

/**
 * A misuse of [fragment] that fragment strict mode reports (the library's own base keeps its
 * constructor to itself), under the names its copies here use.
 */
abstract class FragmentViolation(val fragment: Fragment, message: String?) : RuntimeException(message)

typealias FragmentException = FragmentViolation
typealias BaseFragmentException = FragmentViolation
typealias FragmentDelegate = FragmentViolation
