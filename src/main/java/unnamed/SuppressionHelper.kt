/*
 * Records suppressed exceptions with Throwable.addSuppressed when the Android API level is 19 or
 * higher, or when the level cannot be read. Otherwise it defers to the inherited implementation.
 */
package unnamed

open class SuppressionHelper : PlatformImplementations() {
    override fun suppress(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }

    fun isSdkAtLeast(version: Int): Boolean =
        AndroidSdkVersion.sdkVersion?.let { it >= version } ?: true

    object AndroidSdkVersion {
        // Android API level read reflectively; null when unavailable or not positive.
        val sdkVersion: Int? = kotlin.runCatching {
            // Any reflection failure is caught by runCatching and yields null.
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")[null] as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
