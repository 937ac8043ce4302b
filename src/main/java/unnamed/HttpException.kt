package unnamed

/**
 * The message is fixed when the exception is built, and the response stays exposed as a plain
 * field.
 */
class HttpException (@JvmField val response: lm3) : RuntimeException("HTTP ${response.n()}: ${response.c0()}")
