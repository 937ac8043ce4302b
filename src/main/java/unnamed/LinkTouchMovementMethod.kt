package unnamed

/** The spark cells' name for [MentionMovementMethod]. */
typealias LinkTouchMovementMethod = MentionMovementMethod
