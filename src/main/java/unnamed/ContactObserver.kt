package unnamed

/** Told when a contact row is tapped. */
interface ContactObserver {
    fun onContactClicked(viewable: LabelledCount)
}
