package unnamed

/**
 * Outcome of a channel operation: a successful value of type [T], a failure,
 * or a failure because the channel was closed.
 */
@JvmInline
public value class ChannelResult<out T>
@PublishedApi
internal constructor(
    @PublishedApi
    internal val value: Any?
) {
    /**
     * Returns `true` if this instance represents successful outcome.
     */
    public val isSuccess: Boolean get() = value !is Failed

    /**
     * Returns `true` if this instance represents failed outcome because the channel
     * is closed.
     */
    public val isClosed: Boolean get() = value is Closed

    /**
     * Returns the encapsulated value if this instance represents [success][ChannelResult.isSuccess] or `null`
     * if it is a failure.
     */
    @Suppress("UNCHECKED_CAST")
    public fun getOrNull(): T? =
        if (value is Failed) null else value as T

    /**
     * Returns the encapsulated [Throwable] exception
     * if this represents [closed][ChannelResult.isClosed] result or `null` otherwise.
     */
    public fun exceptionOrNull(): Throwable? = (value as? Closed)?.cause

    /**
     * Returns a string `Closed(xxx)` for a closed result whose [Closed.cause] is
     * `xxx`, or a string `Value(xxx)` for any other `xxx`.
     */
    override fun toString(): String = when (value) {
        is Closed -> value.toString()
        else -> "Value($value)"
    }

    /**
     * This is the base of every failure. Closed extends it, so for both kinds isSuccess is false
     * and getOrNull returns null.
     */
    @PublishedApi
    internal open class Failed {
        override fun toString(): String = "Failed"
    }

    /**
     * A failure that indicates that the channel is closed; [cause] may be `null`.
     */
    @PublishedApi
    internal class Closed(
        @JvmField val cause: Throwable?
    ) : Failed() {
        /**
         * Two closed results are equal when their causes are equal, including when both causes are
         * null.
         */
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0, which keeps this consistent with equals.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    public companion object {
        /**
         * Shared failure without an exception.
         */
        private val failed = Failed()

        public fun <E> success(value: E): ChannelResult<E> = ChannelResult(value)

        /**
         * All plain failures share one instance, so this allocates nothing per call.
         */
        public fun <E> failure(): ChannelResult<E> = ChannelResult(failed)

        public fun <E> closed(cause: Throwable?): ChannelResult<E> = ChannelResult(
            Closed(
                cause
            )
        )
    }

}
