package unnamed

/**
 * A request the server answered with an error status; [code] is the HTTP status (422, 426 ...)
 * and the message the server's own text, when it sent one. An IOException, so that OkHttp hands it
 * to the call's failure callback.
 */
class ApiException(val code: Int, message: String?) : java.io.IOException(message)
