/*
 * Stands in for the outside logging and crash-reporting SDK that AppLogger starts (a hosted
 * service that can't be had here): only the members AppLogger calls. It keeps what it is given
 * and writes each entry to android.util.Log instead of sending it anywhere.
 */
package unnamed

import android.content.Context
import android.util.Log

/** The SDK's entry point: keeps the settings it was started with. */
object LogSdk {
    var credentials: LogSdkCredentials? = null
        private set
    var options: LogSdkOptions? = null
        private set
    var consent: Consent? = null
        private set

    fun initialize(context: Context, credentials: LogSdkCredentials, options: LogSdkOptions, consent: Consent) {
        this.credentials = credentials
        this.options = options
        this.consent = consent
    }

    /** Whether the user lets the SDK collect data. */
    enum class Consent { GRANTED }
}

class LogSdkCredentials(
    val clientToken: String,
    val env: String,
    val variant: String,
    val applicationId: String?,
    val service: String
)

/** The SDK's switches, in the order the builder takes them. */
class LogSdkOptions private constructor(val features: List<Boolean>) {
    class Builder(private vararg val features: Boolean) {
        fun build() = LogSdkOptions(features.toList())
    }
}

/** Named values attached to log entries. */
class LogAttributes {
    val values = LinkedHashMap<String, Any>()

    fun putInt(key: String, value: Int) {
        values[key] = value
    }

    fun putString(key: String, value: String?) {
        if (value != null) values[key] = value
    }
}

/** The SDK's logger: writes each entry with the attributes set on it to android.util.Log. */
class InternalLogger private constructor(
    private val tag: String,
    val crashReportingEnabled: Boolean,
    val remoteLoggingEnabled: Boolean,
    private val localLoggingEnabled: Boolean
) {
    private val attributes = LinkedHashMap<String, Any>()

    fun addAttributes(key: String, value: LogAttributes) {
        attributes[key] = value.values
    }

    fun setAttribute(key: String, value: String) {
        attributes[key] = value
    }

    fun removeAttribute(key: String) {
        attributes.remove(key)
    }

    fun log(priority: Int, message: String, throwable: Throwable?, extra: Map<String, Any>) {
        if (!localLoggingEnabled) return
        val trace = if (throwable == null) "" else "\n" + Log.getStackTraceString(throwable)
        Log.println(priority, tag, "$message ${attributes + extra}$trace")
    }

    class TimberLoggerBuilder {
        private var tag = ""
        private var crashReporting = false
        private var remoteLogging = false
        private var localLogging = false

        fun setTag(tag: String) = apply { this.tag = tag }
        fun setCrashReportingEnabled(enabled: Boolean) = apply { crashReporting = enabled }
        fun setRemoteLoggingEnabled(enabled: Boolean) = apply { remoteLogging = enabled }
        fun setLocalLoggingEnabled(enabled: Boolean) = apply { localLogging = enabled }
        fun build() = InternalLogger(tag, crashReporting, remoteLogging, localLogging)
    }
}
