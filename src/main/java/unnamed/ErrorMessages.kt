package unnamed

/**
 * The text to show for a failed request: the error's own message (an [ApiException] carries the
 * server's), or a fallback when it has none.
 */
object ErrorMessages {
    @JvmStatic
    fun messageOf(error: Throwable?, default: String): String =
        error?.message?.takeUnless { it.isBlank() } ?: default
}

fun Throwable.toDisplayMessage(default: String): String = ErrorMessages.messageOf(this, default)
