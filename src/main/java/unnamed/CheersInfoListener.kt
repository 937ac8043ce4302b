package unnamed

/** Told when the "about cheers" row of the pin grid is tapped. */
interface CheersInfoListener {
    fun onClickCheersInfo()
    fun onInfoClicked() = onClickCheersInfo()
}

typealias InfoObserver = CheersInfoListener
