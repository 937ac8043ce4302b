package unnamed

import java.io.Closeable

object ResourceUtils {

    /**
     * Closes [resource] if it is not null.
     *
     * @param resource resource to close
     * @param cause    when not null, an exception thrown by close() is added to it as a
     * suppressed exception instead of being thrown
     */
    fun closeQuietly(resource: Closeable?, cause: Throwable?) {
        if (resource == null) return

        // With no pending cause, a close failure propagates; otherwise it is attached to cause so
        // the first error is not lost.
        if (cause == null) {
            resource.close()
        } else {
            try {
                resource.close()
            } catch (suppressing: Throwable) {
                cause.addSuppressedException(suppressing)
            }

        }
    }
}
