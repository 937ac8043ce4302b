package unnamed

import okhttp3.Connection
import okhttp3.Request
import okhttp3.Response
import okhttp3.Call

/**
 * Intercepts a request passing through a [Chain] and returns its response.
 */
interface Interceptor2 {
    /**
     * Implementations must return a response, either from chain.proceed or on their own.
     */
    fun intercept(chain: Chain): Response
    interface Chain {
        fun request(): Request
        fun proceed(request: Request): Response
        /**
         * Returns the connection the request will be executed on.
         */
        fun connection(): Connection?
        fun call(): Call
    }
}
