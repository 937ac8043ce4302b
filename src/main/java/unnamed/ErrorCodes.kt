/*
 * Maps a throwable to its ApiException code, or -1 otherwise, including null.
 */
package unnamed

object ErrorCodes {
    @JvmStatic
    fun getErrorCode(e: Throwable?): Int = if(e is ApiException) e.code else -1
}

fun Throwable?.getErrorCode(): Int = ErrorCodes.getErrorCode(this)
