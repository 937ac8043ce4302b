/*
 * Hook that takes an optional route and an HttpRequest and returns an Outcome or null; it exposes
 * two shared instances.
 */
package unnamed

interface Interceptor {
    fun intercept(route: Route?, response: HttpRequest): Outcome?

    companion object {
        @JvmField
        val DEFAULT: Interceptor = PassThroughInterceptor()

        @JvmField
        val NO_OP: Interceptor = NoOpInterceptor()

        private class NoOpInterceptor : Interceptor {
            // Returns null for every input.
            override fun intercept(route: Route?, response: HttpRequest): Outcome? {
                return null
            }
        }
    }
}
