package unnamed

/** Two strings kept together. */
abstract class AbstractStringPair(@JvmField val first: String?, @JvmField val second: String?)
