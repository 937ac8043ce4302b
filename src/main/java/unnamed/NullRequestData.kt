/*
 * Singleton marker object whose only behaviour is a fixed toString text.
 */
package unnamed

internal object NullRequestData {
    override fun toString() = "coil.request.NullRequestData"
}
