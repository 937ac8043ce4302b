package unnamed

/** A result to resume with, and what to run if the continuation is cancelled before it takes it. */
data class ResultWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
)
