package unnamed

import java.net.ProtocolException

/**
 * This is the last interceptor in the chain. It makes a network call to the server.
 */
internal class CallServerInterceptor(private val forWebSocket: Boolean) : Interceptor2 {
    override fun intercept(chain: Interceptor2.Chain): Response {
        // Only RealInterceptorChain is supported; any other chain throws ClassCastException here.
        val realChain = chain as RealInterceptorChain
        // The exchange must already be attached by earlier interceptors, or this throws.
        val exchange: Exchange = realChain.exchange!!
        val request: Request = realChain.request
        val requestBody: RequestBody? = request.body
        // Taken before the headers are written, so the sent time includes writing the request.
        val sentRequestMillis = System.currentTimeMillis()
        exchange.writeRequestHeaders(request)
        var invokeStartEvent = true
        var responseBuilder: Response.Builder? = null
        if (HttpMethod.permitsRequestBody(request.method) && requestBody != null) {
            // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
            // Continue" response before transmitting the request body. If we don't get that, return
            // the response as-is (such as a 401 response.)
            if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
                exchange.flushRequest()
                // A null builder means 100 Continue arrived; a non-null one is the final response,
                // sent without a body.
                responseBuilder = exchange.readResponseHeaders(true)
                exchange.responseHeadersStart()
                // The start event has already fired, so it must not fire again below.
                invokeStartEvent = false
            }
            if (responseBuilder == null) {
                if (requestBody.isDuplex()) {
                    // Prepare a duplex body so that the application can send a request body later.
                    exchange.flushRequest()
                    // The body is written after the flush so the headers are already on the wire
                    // for a duplex call.
                    requestBody.writeTo(exchange.createRequestBody(request, true).buffer())
                } else {
                    // Write the request body if the "Expect: 100-continue" expectation was met.
                    val bufferedRequestBody = exchange.createRequestBody(request, false).buffer()
                    requestBody.writeTo(bufferedRequestBody)
                    bufferedRequestBody.close()
                }
            } else {
                // The body was promised but never sent, so an HTTP/1 connection cannot carry more
                // exchanges.
                exchange.noRequestBody()
                // Multiplexed connections keep streams separate and remain reusable.
                if (!exchange.connection.isMultiplexed) {
                    exchange.noNewExchangesOnConnection()
                }
            }
        } else {
            exchange.noRequestBody()
        }
        // A duplex body keeps the request open, so finishing it is left to the application.
        if (requestBody == null || !requestBody.isDuplex()) {
            exchange.finishRequest()
        }
        if (responseBuilder == null) {
            responseBuilder = exchange.readResponseHeaders(false)!!
            if (invokeStartEvent) {
                exchange.responseHeadersStart()
                invokeStartEvent = false
            }
        }
        var response = responseBuilder
                .request(request)
                .handshake(exchange.connection.handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()
        var code = response.code
        // A 100 can still arrive without an Expect header; it is skipped and the real response is
        // read.
        if (code == 100) {
            responseBuilder = exchange.readResponseHeaders(false)!!
            if (invokeStartEvent) {
                // The 100-continue response didn't actually invoke responseHeadersStart().
                exchange.responseHeadersStart()
            }
            response = responseBuilder
                    .request(request)
                    .handshake(exchange.connection.handshake())
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()
            code = response.code
        }
        exchange.responseHeadersEnd(response)
        // A 101 upgrade gets an empty body so later interceptors never see a null body.
        response = if (forWebSocket && code == 101) {
            // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
            response.newBuilder()
                    .body(EMPTY_RESPONSE)
                    .build()
        } else {
            response.newBuilder()
                    .body(exchange.openResponseBody(response))
                    .build()
        }
        // Connection: close on either the request or the response stops reuse of this connection.
        if ("close".equals(response.request.header("Connection"), ignoreCase = true) ||
                "close".equals(response.header("Connection"), ignoreCase = true)) {
            exchange.noNewExchangesOnConnection()
        }
        // 204 and 205 must have no body; a positive length throws, while an unknown length of -1
        // passes.
        if (code == 204 || code == 205) {
            val body = response.body
            // A missing body counts as unknown length, so it never throws.
            val contentLength = body?.contentLength() ?: -1L
            if (contentLength > 0L) {
                throw ProtocolException(
                        "HTTP ${code} had non-zero Content-Length: ${response.body?.contentLength()}")
            }
        }
        return response
    }
}
