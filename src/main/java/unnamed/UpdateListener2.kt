package unnamed

interface UpdateListener2 {
    /**
     * Receives each Update passed to this listener.
     */
    fun onUpdate(update: Update)
}
