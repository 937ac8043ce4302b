/*
 * Holds a transport context's backend name, priority and optional extras, made through its
 * Builder, which rejects a null name or priority as soon as one is set and an unset one at build
 * time. Equality and hashing compare the extras' bytes by content.
 */
package unnamed

import com.google.android.datatransport.Priority

/** The [TransportContext] that its builder makes: a backend's name, the priority and the extras, equal by value. */
class TransportContexts private constructor(
    private val backend: String,
    private val priorityValue: Priority,
    private val extraBytes: ByteArray?,
) : TransportContext() {
    override fun getBackendName() = backend
    override fun getPriority() = priorityValue
    override fun getExtras() = extraBytes

    /**
     * Any TransportContext counts as equal when all three parts match; contentEquals treats two
     * null extras as equal.
     */
    override fun equals(other: Any?) = other is TransportContext && backend == other.backendName &&
        priorityValue == other.priority && extraBytes.contentEquals(other.extras)

    /**
     * Mixes the three parts by multiplying by 1000003 between XORs; contentHashCode gives 0 for
     * null extras.
     */
    override fun hashCode() = (backend.hashCode() * 1000003 xor priorityValue.hashCode()) * 1000003 xor extraBytes.contentHashCode()

    class Builder : TransportContext.Builder() {
        private var backend: String? = null
        private var priority: Priority? = null
        private var extras: ByteArray? = null

        override fun setBackendName(backendName: String?) = apply { backend = backendName ?: throw NullPointerException("Null backendName") }
        override fun setPriority(priority: Priority?) = apply { this.priority = priority ?: throw NullPointerException("Null priority") }
        override fun setExtras(extras: ByteArray?) = apply { this.extras = extras }

        // Extras may stay null; a name or priority that was never set fails here instead.
        override fun build(): TransportContext = TransportContexts(
            backend ?: throw IllegalStateException("Missing required properties: backendName"),
            priority ?: throw IllegalStateException("Missing required properties: priority"),
            extras,
        )
    }
}
