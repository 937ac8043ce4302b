/*
 * Holds one shared empty continuation array, so callers need not allocate their own.
 */
package unnamed

import kotlin.coroutines.Continuation

object EmptyContinuations {
  @JvmField
  val Array: Array<Continuation<Unit>> = arrayOf()
}
