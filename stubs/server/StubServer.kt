// Stands in for the app's company server (the API under AppUrls.getApiBaseUrl()), which can't be
// had here: a small HTTP server on loopback serving the API interfaces of the app from data kept
// in memory, seeded from server/seed.json.
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import unnamed.ServiceLocator
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A request as the endpoints see it: path below the API root, query and form fields, API key, body text. */
class Request(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val apiKey: String?,
    val body: String = ""
)

class Response(val status: Int, val body: String, val contentType: String = "application/json; charset=utf-8")

/** Ends a request with [status] and [message] as the error. */
class HttpError(val status: Int, message: String) : RuntimeException(message)

object StubServer {

    private const val API_ROOT = "/api/v1/"
    private const val KEY_PREFIX = "Token token="
    private const val SEED_RESOURCE = "/server/seed.json"

    private var running: HttpServer? = null

    /** The running server's data: the seed as the app's requests have changed it (for tests' checks). */
    @JvmStatic
    var data: JsonObject? = null
        private set

    /**
     * Starts the server on a free loopback port with the data of [seed] (JSON text; by default the
     * shipped seed file), points the app's base-URL setting at it and returns that URL. A server
     * already running is stopped first.
     */
    @JvmStatic
    @JvmOverloads
    fun start(seed: String = defaultSeed()): String {
        stop()
        val api = Api(JsonParser.parseString(seed).asJsonObject.also { data = it })
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // No executor: requests are served one at a time on the server's thread, so the data
        // needs no locking.
        http.createContext(API_ROOT) { exchange -> serve(exchange, api) }
        http.start()
        running = http
        val url = "http://${http.address.address.hostAddress}:${http.address.port}$API_ROOT"
        System.setProperty(ServiceLocator.BASE_URL_PROPERTY, url)
        return url
    }

    @JvmStatic
    fun stop() {
        running?.let {
            it.stop(0)
            System.clearProperty(ServiceLocator.BASE_URL_PROPERTY)
        }
        running = null
    }

    @JvmStatic
    fun defaultSeed(): String =
        checkNotNull(StubServer::class.java.getResourceAsStream(SEED_RESOURCE)) { "$SEED_RESOURCE not on the class path" }
            .reader().use { it.readText() }

    /** Runs the server until the process ends; the first argument may name another seed file. */
    @JvmStatic
    fun main(args: Array<String>) {
        println(start(args.firstOrNull()?.let { File(it).readText() } ?: defaultSeed()))
    }

    private fun serve(exchange: HttpExchange, api: Api) {
        val response = try {
            val request = read(exchange)
            // A path with an id in it (user_pins/509) is served by the endpoint written with {id}.
            val endpoint = api.endpoints["${request.method} ${request.path}"]
                ?: api.endpoints["${request.method} ${request.path.replace(Regex("/\\d+(?=/|$)"), "/{id}")}"]
                ?: throw HttpError(404, "No endpoint ${request.method} ${request.path}")
            endpoint(request)
        } catch (e: HttpError) {
            api.error(e.status, e.message)
        } catch (e: Exception) {
            api.error(500, e.toString())
        }
        val bytes = response.body.toByteArray()
        exchange.responseHeaders.set("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun read(exchange: HttpExchange): Request {
        val body = exchange.requestBody.use { it.reader().readText() }
        val form = if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded"))
            decode(body) else emptyMap()
        val key = exchange.requestHeaders.getFirst(ServiceLocator.API_KEY_HEADER)
            ?.takeIf { it.startsWith(KEY_PREFIX) }?.removePrefix(KEY_PREFIX)?.trim()
        return Request(
            method = exchange.requestMethod,
            path = exchange.requestURI.path.removePrefix(API_ROOT).trimEnd('/'),
            query = decode(exchange.requestURI.rawQuery.orEmpty()),
            form = form,
            apiKey = key,
            body = body
        )
    }

    private fun decode(encoded: String): Map<String, String> =
        encoded.split('&').filter { it.isNotEmpty() }.associate { pair ->
            val name = pair.substringBefore('=')
            val value = pair.substringAfter('=', "")
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}
