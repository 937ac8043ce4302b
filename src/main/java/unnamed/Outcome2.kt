package unnamed

/**
 * Utility class to get an outcome of data.
 *
 * @property value wrapped type value
 * @property message optional [value] message
 * @property throwable optional error
 */
sealed class Outcome2<T>(
        val value: T? = null,
        val message: String? = null,
        val throwable: Throwable? = null
) {
    /**
     * Container representing a [value] was successfully retrieved.
     */
    class Success<T>(value: T) : Outcome2<T>(value)

    /**
     * Container for a successfully retrieved [value] that has been cached.
     */
    class Cached<T>(value: T) : Outcome2<T>(value)

    /**
     * Container for a failure with an optional [throwable].
     */
    class Failure<T>(
            message: String? = null,
            value: T? = null,
            throwable: Throwable? = null
    ) : Outcome2<T>(value, message, throwable)
}
