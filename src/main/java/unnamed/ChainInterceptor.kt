/*
 * Casts to RealChain, opens the call's exchange, then proceeds with the request on a chain copy
 * holding it.
 */
package unnamed

object ChainInterceptor : Interceptor2 {
    override fun intercept(chain: Interceptor2.Chain): HttpRequest {
        val chain = chain as RealChain
        val call = chain.call
        return chain.copy(exchange = call.initExchange(chain)).proceed(chain.request)
    }
}
