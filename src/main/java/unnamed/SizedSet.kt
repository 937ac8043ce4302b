/*
 * Abstract mutable set whose size is recomputed by computeSize on every read.
 */
package unnamed

import java.util.AbstractSet
import kotlin.jvm.internal.markers.KMutableSet

abstract class SizedSet<E> : AbstractSet<E>(), KMutableSet {
  abstract fun computeSize(): Int

  final override val size: Int
    get() = computeSize()
}
