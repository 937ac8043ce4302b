package unnamed

/**
 * Wraps [exception] into a failed result value.
 */
fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Throws the wrapped exception if [value] is a failed result value.
 */
fun throwOnFailure(value: Any?) {
    // Any value that is not a Result.Failure, null included, returns normally.
    if (value is Result.Failure) throw value.exception
}
