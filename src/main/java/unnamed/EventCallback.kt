package unnamed

/**
 * A fun interface, so any lambda taking a ContactViewModel can implement it.
 */
internal fun interface EventCallback {
    fun onEvent(event: ContactViewModel)
}
