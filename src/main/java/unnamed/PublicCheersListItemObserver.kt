package unnamed

/** Told about taps on a cheers row: the sender's photo ([onAddClick]) and the options button ([onRemoveClick]). */
interface PublicCheersListItemObserver {
    fun onAddClick()
    fun onRemoveClick()

    fun onProfileClicked() = onAddClick()
    fun onOptionsClicked() = onRemoveClick()
}

typealias CheersObserver = PublicCheersListItemObserver
