package unnamed

import io.reactivex.internal.subscriptions.SubscriptionHelper

/** Checks request amounts: RxJava's rule (positive, else reported to its error handler). */
object SubscriptionValidator {
    @JvmStatic
    fun validate(n: Long): Boolean = SubscriptionHelper.validate(n)
}
