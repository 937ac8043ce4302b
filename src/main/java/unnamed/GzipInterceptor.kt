/*
 * Gzips outgoing request bodies. intercept rebuilds the request with a Content-Encoding: gzip
 * header and a body that streams the original through GzipSink when it is written, then passes the
 * request down the chain.
 */
package unnamed

import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipInterceptor : Interceptor2 {
    companion object {}

    override fun intercept(chain: Interceptor2.Chain): HttpResponse {
        val originalRequest = chain.request()
        val body = originalRequest.body
        // Requests with no body, or that already declare an encoding, go through untouched, so
        // nothing is compressed twice.
        return if (body == null
            || originalRequest.header("Content-Encoding") != null) {
            chain.proceed(originalRequest)
        } else {
            val compressedRequest: HttpRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method, compressRequest(body))
                    .build()
            chain.proceed(compressedRequest)
        }
    }

    private fun compressRequest(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType() = body.contentType()

            /**
             * -1 marks the length as unknown, because the compressed size exists only after
             * writing.
             */
            override fun contentLength(): Long = -1L

            override fun writeTo(sink: BufferedSink) {
                val gzipSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                gzipSink.close()
            }
        }
    }
}
