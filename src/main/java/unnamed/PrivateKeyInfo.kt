package unnamed

import okio.ByteString

data class PrivateKeyInfo(
    val version: Long,
    val algorithmIdentifier: AlgorithmIdentifier,
    val privateKey: ByteString,
) {
    // Only the low 32 bits of the version take part in the hash.
    override fun hashCode(): Int {
        // A version of 4294967297 hashes the same as version 1.
        return ((0 + version.toInt()) * 31 + algorithmIdentifier.hashCode()) * 31 + privateKey.hashCode()
    }
}
