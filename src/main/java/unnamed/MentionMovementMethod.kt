package unnamed

import me.saket.bettermovementmethod.BetterLinkMovementMethod

/** The timeline rows' link handler: each text gets its own, which reports link taps to its listener. */
object MentionMovementMethod {
    fun getInstance(): BetterLinkMovementMethod = BetterLinkMovementMethod.newInstance()
}
