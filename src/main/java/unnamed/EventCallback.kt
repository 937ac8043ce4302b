package unnamed

/**
 * Told of a tap on a contact. Implementers name the callback onEvent or accept: onEvent reaches
 * accept, so an implementer overrides the one it uses (accept left alone throws).
 */
interface EventCallback {
    fun onEvent(event: ContactViewModel) = accept(event)

    fun accept(event: ContactViewModel): Unit =
        throw UnsupportedOperationException("${javaClass.name} handles no contact tap")
}

/** The name the new chat screen gives the same callback. */
typealias ContactViewModelEventCallback = EventCallback
