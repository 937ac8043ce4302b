package unnamed

import io.reactivex.functions.Action

/** What runs when a stream completes. */
interface CompletionAction : Action {
    override fun run()
}
