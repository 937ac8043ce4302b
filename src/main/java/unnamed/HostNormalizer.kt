package unnamed

import java.util.Locale

/**
 * Keeps a lower-cased list of hosts that can be extended.
 */
class HostNormalizer(hosts: List<String>) {

    var hosts: List<String> = hosts.map { host ->
        host.lowercase(Locale.US)
    }
        private set

    fun addHosts(hosts: List<String>) {
        // New hosts are lower-cased with Locale.US, so the result does not depend on the device
        // locale.
        this.hosts = this.hosts + hosts.map { host ->
            host.lowercase(Locale.US)
        }
    }
}
