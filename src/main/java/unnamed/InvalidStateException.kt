package unnamed

/**
 * An exception thrown when the state is invalid for a given object.
 */
class InvalidStateException(message: String): IllegalStateException(message)
