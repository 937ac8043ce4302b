/*
 * Holds an algorithm name with optional parameters and gives it value equality: two instances are
 * equal only when both fields match, and the hash mixes both fields.
 */
package unnamed

class AlgorithmIdentifier(val algorithm: String, val parameters: Any?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlgorithmIdentifier) return false

        if (algorithm != other.algorithm) return false
        if (parameters != other.parameters) return false

        return true
    }

    override fun hashCode(): Int {
        var result = algorithm.hashCode()
        // Null parameters hash to 0, which agrees with equals, where two null parameters compare
        // equal.
        result = 31 * result + (parameters?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "AlgorithmIdentifier(algorithm=$algorithm, parameters=$parameters)"
}
