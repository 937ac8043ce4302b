/*
 * A runtime exception that wraps a Retrofit response and builds its message from the response's
 * code and message.
 */
package unnamed

import retrofit2.Response

class HttpException (@JvmField val response: Response<*>) : RuntimeException("HTTP ${response.code()}: ${response.message()}")
