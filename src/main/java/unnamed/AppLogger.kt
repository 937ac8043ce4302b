package unnamed

import android.os.Build
import android.util.Log
import com.elmemex.Application
import java.util.regex.Pattern

/**
 * Provides static functionality to internally log information from within the codebase without
 * directly instantiating or accessing the logger objects themselves.
 */
object AppLogger {

    /**
     * Regular expression to match on anonymous class names (appended with `$N`)
     */
    private val anonymousSuffixPattern: Pattern = Pattern.compile("(\\$\\d+)+$")

    /**
     * The logger interface responsible for sending the log entries.
     */
    private lateinit var logger: InternalLogger

    /**
     * The [UserPreferences] providing information about the current user.
     */
    private lateinit var prefs: UserPreferences

    /**
     * Initializes the logging SDK and the logger, attaching device and version information.
     */
    fun initialize(application: Application) {
        // prefs and logger are lateinit, so calling log before initialize throws
        // UninitializedPropertyAccessException.
        this.prefs = UserPreferences(application)

        LogSdk.initialize(
            application,
            LogSdkCredentials(
                "CLIENT_TOKEN_PLACEHOLDER",
                "Production".lowercase(),
                "",
                null,
                "mobile"
            ),
            LogSdkOptions.Builder(true, false, false, false).build(),
            LogSdk.Consent.GRANTED
        )

        val deviceAttributes = LogAttributes()
        // A failure reading any Build field is swallowed, and the attributes stored before it stay
        // attached.
        try {
            deviceAttributes.putInt("sdk_version", Build.VERSION.SDK_INT)
            deviceAttributes.putString("brand", Build.BRAND)
            deviceAttributes.putString("manufacturer", Build.MANUFACTURER)
            deviceAttributes.putString("model", Build.MODEL)
        } catch (e: Throwable) {
            // ignored
        }

        this.logger = InternalLogger.TimberLoggerBuilder()
            .setTag("timber")
            .setCrashReportingEnabled(true)
            .setRemoteLoggingEnabled(false)
            .setLocalLoggingEnabled(true)
            .build()
        // Device details are attached once here under the "device" key, not on each log call.
        this.logger.addAttributes("device", deviceAttributes)

        this.logger.setAttribute("version", "10.15.1")
    }

    /**
     * Attaches the current user's id and company id from the [UserPreferences] to the given [InternalLogger].
     */
    private fun attachUserContext(logger: InternalLogger, prefs: UserPreferences?) {
        // Without preferences, any user attributes set earlier stay as they were.
        prefs ?: return

        // Runs before every entry, so a null or blank id removes its attribute instead of leaving
        // a stale one.
        prefs.user.let {
            logger.setOptionalAttribute("user_id", it.id)
            logger.setOptionalAttribute("company_id", it.company.id)
        }
    }

    /**
     * Retrieves the logging tag based on the caller.
     */
    private fun callerTag(): String {
        // obtain the top of the stack
        val stackTrace = Throwable().stackTrace

        // find only methods called outside of this class
        val caller = stackTrace.first { it.className != AppLogger::class.java.name }

        // prepare the tag for the logs
        val tag = caller.className.substringAfterLast('.')

        // avoid tags with names like "ClassName$1" for the use of anonymous classes
        val anonymousMatcher = anonymousSuffixPattern.matcher(tag)
        // Example: "ProfileScreen$1$2" becomes "ProfileScreen", and a name without a numeric
        // suffix is kept as it is.
        val cleanedTag = if (anonymousMatcher.find()) anonymousMatcher.replaceAll("") else tag

        // Example: "ProfileScreen - ProfileScreen.kt:42". A missing file name prints as "null".
        return "$cleanedTag - ${caller.fileName}:${caller.lineNumber}"
    }

    // region internal API

    /**
     * Logs a message with an optional [Throwable].
     */
    fun log(e: Throwable?, message: String, priority: Int, attributes: Map<String, Any>) {
        // Builds the tag from a fresh stack walk on each call, because the first frame outside
        // AppLogger is the caller.
        val composedMessage = "${callerTag()}\n\n$message"

        attachUserContext(logger, prefs)
        logger.log(priority, composedMessage, e, attributes)
    }

    // endregion

    // region convenience

    /**
     * Logs an error message with no attached throwable.
     */
    @JvmStatic
    fun logError(message: String, attributes: Map<String, Any> = emptyMap()) =
        logErrorWithThrowable(null, message, attributes)

    /**
     * Logs an error message with the given error attached.
     */
    @JvmStatic
    fun logError(throwable: Throwable?, message: String) = logErrorWithThrowable(throwable, message)

    /**
     * Logs an error message with the given error attached.
     */
    @JvmStatic
    fun logErrorWithThrowable(throwable: Throwable?, message: String, attributes: Map<String, Any> = emptyMap()) =
        log(throwable, message, Log.ERROR, attributes)

    /**
     * Logs an info message with no attached throwable.
     */
    @JvmStatic
    fun logInfo(message: String, attributes: Map<String, Any> = emptyMap()) =
        logInfoWithThrowable(null, message, attributes)

    /**
     * Logs an info message with the given error attached.
     */
    @JvmStatic
    fun logInfoWithThrowable(throwable: Throwable?, message: String, attributes: Map<String, Any> = emptyMap()) =
        log(throwable, message, Log.INFO, attributes)

    /**
     * Logs a warning message with no attached throwable.
     */
    @JvmStatic
    fun logWarning(message: String, attributes: Map<String, Any> = emptyMap()) =
        logWarningWithThrowable(null, message, attributes)

    /**
     * Logs a warning message with the given error attached.
     */
    @JvmStatic
    fun logWarningWithThrowable(throwable: Throwable?, message: String, attributes: Map<String, Any> = emptyMap()) =
        log(throwable, message, Log.WARN, attributes)

    /** The same, with [metadata] whose null values are left out. */
    @JvmStatic
    @JvmName("logWarningWithMetadata")
    fun logWarningWithThrowable(throwable: Throwable?, message: String, metadata: Map<String, Any?>) =
        log(throwable, message, Log.WARN, metadata.filterValues { it != null }.mapValues { it.value!! })

    /**
     * Logs an error message with the given error attached and no attributes.
     *
     * @see [logErrorWithThrowable]
     */
    @JvmStatic
    fun logExceptionError(throwable: Throwable?, message: String) =
        logErrorWithThrowable(throwable, message)

    /**
     * Logs an error message with the given error and attributes attached.
     */
    @JvmStatic
    fun logExceptionError(throwable: Throwable?, message: String, attributes: Map<String, Any>) =
        logErrorWithThrowable(throwable, message, attributes)

    /**
     * Logs an info message with the given error attached and no attributes.
     *
     * @see [logInfoWithThrowable]
     */
    @JvmStatic
    fun logExceptionInfo(throwable: Throwable?, message: String) =
        logInfoWithThrowable(throwable, message)

    // endregion
}

// region extension functions

private fun InternalLogger.setOptionalAttribute(key: String, value: String?) {
    // Blank keys are ignored, so they are neither set nor removed.
    if (key.isBlank()) return

    if (value.isNullOrBlank()) {
        removeAttribute(key)
    } else {
        setAttribute(key, value)
    }
}

/**
 * Reports this throwable as a non-fatal error with the given message.
 */
fun Throwable.logAsNonFatal(message: String) = AppLogger.logErrorWithThrowable(this, message)

/**
 * Logs an error with the given throwable attached, [context] telling where it happened.
 */
fun logErrorWithThrowable(throwable: Throwable?, context: String) = AppLogger.logErrorWithThrowable(throwable, context)

// endregion
