/*
 * Turns a host name into an address, throwing UnknownHostException when that fails.
 */
package unnamed

import java.net.InetAddress
import java.net.UnknownHostException

interface HostResolver {
    @Throws(UnknownHostException::class)
    fun resolve(host: String): InetAddress
}
