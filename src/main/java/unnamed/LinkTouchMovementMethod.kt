package unnamed

/** The spark cells' name for [ClickableLinkMovementMethod]. */
typealias LinkTouchMovementMethod = ClickableLinkMovementMethod
