package unnamed

import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter
import javax.net.ssl.SSLSocket

internal class LazySocketAdapter(
  private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {
  /**
   * Stays null until the factory matches a socket; only findDelegate sets it, under its lock.
   */
  private var delegate: SocketAdapter? = null

  /**
   * Returns true if the socket is supported by this [SocketAdapter].
   */
  override fun matchesSocket(sslSocket: SSLSocket): Boolean = socketAdapterFactory.matchesSocket(
      sslSocket)

  /**
   * Returns the protocol selected by the delegate, or null if there is no delegate.
   */
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
    findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

  /**
   * Configures the TLS extensions for `sslSocket` through the delegate, if there is one.
   */
  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    findDelegate(sslSocket)?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  // Creates the delegate on first use, once the factory matches a socket.
  @Synchronized private fun findDelegate(socket: SSLSocket): SocketAdapter? {
    // Built at most once, from the first matching socket; later sockets reuse that delegate
    // whether or not they match.
    if (delegate == null && socketAdapterFactory.matchesSocket(socket)) {
      delegate = socketAdapterFactory.buildSocketAdapter(socket)
    }
    return delegate
  }

  /**
   * Always true, because support is decided per socket through matchesSocket and findDelegate.
   */
  override fun isSupported(): Boolean = true

  internal interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun buildSocketAdapter(sslSocket: SSLSocket): SocketAdapter
  }
}
