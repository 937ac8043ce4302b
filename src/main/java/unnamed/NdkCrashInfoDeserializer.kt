/*
 * Parses a serialized NDK crash-info string through NdkCrashInfo.fromJson. It returns null instead
 * of throwing when parsing fails with AppRuntimeException or IllegalStateException, and other
 * exceptions still propagate. Both failure paths log the same Locale.US-formatted message, which
 * embeds the whole input string, together with the caught exception.
 */
package unnamed

import java.util.Locale

internal class NdkCrashInfoDeserializer(
    private val internalLogger: InternalLogger
) : Deserializer<NdkCrashInfo> {

    override fun deserialize(model: String): NdkCrashInfo? {
        return try {
            NdkCrashInfo.fromJson(model)
        } catch (es: AppRuntimeException) {
            internalLogger.logError(
                String.format(
                    Locale.US,
                    ERROR_JSON_PROCESSING,
                    model
                ),
                es
            )
            null
        } catch (e: IllegalStateException) {
            internalLogger.logError(
                String.format(
                    Locale.US,
                    ERROR_JSON_PROCESSING,
                    model
                ),
                e
            )
            null
        }
    }

    companion object {
        internal const val ERROR_JSON_PROCESSING =
            "Error while trying to deserialize the serialized NDK Crash info: %s"
    }
}
