package unnamed

/**
 * Returns the ApiException code, or -1 for null or any other throwable.
 */
fun getErrorCode(e: Throwable?): Int = if(e is ApiException) e.code else -1
