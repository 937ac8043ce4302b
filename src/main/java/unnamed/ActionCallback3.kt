package unnamed

/** A callback without arguments that gives back a [T]. */
typealias ActionCallback3<T> = () -> T
