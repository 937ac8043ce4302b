package unnamed

/**
 * No-op implementation of ActionCallback.
 */
class NoOpListener : ActionCallback {
    /**
     * Intentionally empty, like onHidden; use this where a callback is required but no reaction is
     * wanted.
     */
    override fun onShown() { /* no operation.  no implementation necessary since it is intentional */
    }

    override fun onHidden() { /* no operation.  no implementation necessary since it is intentional */
    }
}
