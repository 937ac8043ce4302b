package unnamed

/** A value that was never set, told apart from null. */
object Undefined
