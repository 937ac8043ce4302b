/*
 * Resolves a host name to its IP addresses, with SYSTEM as a shared default that delegates to
 * InetAddress.getAllByName.
 */
package unnamed

import java.net.InetAddress
import java.net.UnknownHostException

interface DnsResolver {

    fun lookup(hostname: String): List<InetAddress>

    companion object {

        @JvmField
        val SYSTEM: DnsResolver = SystemDnsResolver()

        class SystemDnsResolver : DnsResolver {

            override fun lookup(hostname: String): List<InetAddress> {
                try {
                    val addresses = InetAddress.getAllByName(hostname)
                    return addresses.toList()
                } catch (e: NullPointerException) {
                    val exception = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                    exception.initCause(e)
                    throw exception
                }

            }
        }
    }
}
