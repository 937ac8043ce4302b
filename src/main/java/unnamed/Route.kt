package unnamed

import okhttp3.Address
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * A route to a socket address through a proxy.
 */
class Route(val address: Address, val proxy: Proxy, val socketAddress: InetSocketAddress) {
    /**
     * Returns true if this route tunnels HTTPS through an HTTP proxy.
     */
    fun usesHttpProxy(): Boolean {
        // True only when an SSL factory is set, meaning HTTPS, and the proxy type is HTTP.
        return address.sslSocketFactory != null && proxy.type() == Proxy.Type.HTTP
    }
    override fun equals(other: Any?): Boolean {
        // All three fields take part in equality, and hashCode must combine the same three.
        return other is Route && other.address == address && other.proxy == proxy && other.socketAddress == socketAddress
    }
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }
    override fun toString(): String {
        // Only the socket address is printed; the address and proxy are omitted.
        return "Route{$socketAddress}"
    }
}
