package unnamed

/** What the runtime offers for throwables: adds a suppressed exception where the runtime has it. */
open class PlatformImplementations {
    open fun suppress(cause: Throwable, exception: Throwable) {
        Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }?.invoke(cause, exception)
    }

    fun addSuppressed(cause: Throwable, exception: Throwable) = suppress(cause, exception)
}

typealias Suppressor = PlatformImplementations
typealias DefaultSuppressor = SuppressionHelper
