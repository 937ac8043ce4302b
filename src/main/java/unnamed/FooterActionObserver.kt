package unnamed

/** Hears the action of a FooterActionView. */
interface FooterActionObserver {
    fun onFooterAction()
}
