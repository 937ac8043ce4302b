/*
 * Adapts BouncyCastle JSSE sockets to OkHttp's SocketAdapter. The factory accepts a socket only
 * when the BouncyCastle platform is supported and the socket is a BCSSLSocket, and then builds a
 * new adapter. The adapter writes ALPN protocol names into the socket's parameters and reads back
 * the selected application protocol.
 */
package unnamed

import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter
import javax.net.ssl.SSLSocket

import org.bouncycastle.jsse.BCSSLParameters
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleSocketAdapter : SocketAdapter {
    companion object {
        @JvmStatic
        internal val factory: SocketAdapterFactory = object : SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                return BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
            }

            override fun buildSocketAdapter(sslSocket: SSLSocket): SocketAdapter {
                return BouncyCastleSocketAdapter()
            }
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        (sslSocket as BCSSLSocket).getApplicationProtocol().let {
            // Null and the empty string both come back as null, so callers see a single value for
            // "none".
            return if (it != null && it != "") it else null
        }
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Sockets of any other type are left unchanged.
        if (matchesSocket(sslSocket)) {
            val socket: BCSSLSocket = sslSocket as BCSSLSocket
            val parameters: BCSSLParameters = socket.getParameters()
            // The ALPN names for the given protocols go into the fetched parameters, which are
            // then set back on the socket.
            parameters.setApplicationProtocols(Platform.alpnProtocolNames(protocols).toTypedArray())
            socket.setParameters(parameters)
        }
    }

    /**
     * Checks the socket type only; platform support is checked separately by the factory and by
     * isSupported.
     */
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun isSupported(): Boolean = BouncyCastlePlatform.isSupported
}
