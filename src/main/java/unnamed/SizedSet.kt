package unnamed

import java.util.AbstractSet

abstract class SizedSet<E> : AbstractSet<E>(), at1 {
  abstract fun computeSize(): Int

  /**
   * size is recomputed on every read. Subclasses supply it through computeSize.
   */
  final override val size: Int
    get() = computeSize()
}
