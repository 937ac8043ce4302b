package unnamed

/** Marks a lazy value that is not computed yet (null being a computed value). */
internal object UNINITIALIZED_VALUE
