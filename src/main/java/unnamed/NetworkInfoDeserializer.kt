/*
 * Turns a serialized string into a NetworkInfo, returning null and logging the input and the cause
 * when parsing fails.
 */
package unnamed

import java.util.Locale

internal class NetworkInfoDeserializer(private val internalLogger: InternalLogger) :
    Deserializer<NetworkInfo?> {
    override fun deserialize(model: String): NetworkInfo? {
        var info: NetworkInfo? = null
        // Only JsonObjectNotParsableException and IllegalStateException are caught; any other
        // exception reaches the caller.
        try {
            info = NetworkInfo.deserialize(model)
        } catch (e: JsonObjectNotParsableException) {
            // Locale.US keeps the message formatting independent of the device locale.
            internalLogger.log(
                "Error while trying to deserialize the serialized NetworkInfo: %s".format(Locale.US, model),
                cause = e
            )
        } catch (e: IllegalStateException) {
            internalLogger.log(
                "Error while trying to deserialize the serialized NetworkInfo: %s".format(Locale.US, model),
                cause = e
            )
        }
        return info
    }

    companion object
}
