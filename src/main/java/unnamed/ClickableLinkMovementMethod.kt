package unnamed

/** The feed and spark texts' name for [MentionMovementMethod]: each text gets its own link handler. */
typealias ClickableLinkMovementMethod = MentionMovementMethod
