package unnamed

/** okhttp's types under the names that the copies of its internals here use. */
typealias HttpRequest = okhttp3.Request
typealias HttpResponse = okhttp3.Response

/** Makes the socket adapter for the sockets it matches (as okhttp's deferred adapter asks). */
internal typealias SocketAdapterFactory = LazySocketAdapter.SocketAdapterFactory
