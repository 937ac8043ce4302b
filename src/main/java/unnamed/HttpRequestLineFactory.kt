/*
 * Builds an HTTP/1.1 request line from the request's method, its target and the version.
 */
package unnamed

import okhttp3.HttpUrl
import okhttp3.Request
import java.net.Proxy

object HttpRequestLineFactory {
    fun requestLine(request: Request, proxyType: Proxy.Type): String = StringBuilder().apply {
        append(request.method)
        append(' ')
        if (usesAbsoluteForm(request, proxyType)) {
            append(request.url)
        } else {
            append(requestTarget(request.url))
        }
        append(" HTTP/1.1")
    }.toString()

    fun usesAbsoluteForm(request: Request, proxyType: Proxy.Type) =
        !request.isHttps && proxyType == Proxy.Type.HTTP

    /**
     * Returns the path to request, followed by the query if there is one.
     */
    fun requestTarget(url: HttpUrl): String {
        val path = url.encodedPath
        val query = url.encodedQuery
        return if (query != null) "$path?$query" else path
    }
}
