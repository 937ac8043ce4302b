/*
 * Wraps short-link generation for a referral code in an Rx Single. Subscribing runs
 * generateShortLink. It fails at once for a null or blank code and otherwise passes the emitter to
 * ShortLinkGenerator inside a ShortLinkCompleteListener. The listener later ends the Single with
 * the link text or an error, and logs every failure with both codes. Each subscription starts its
 * own generation request.
 */
package unnamed

import android.net.Uri
import com.amazonaws.services.kinesis.model.InvalidArgumentException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.reactivex.Single
import io.reactivex.SingleEmitter

class ReferralShortLinkProvider(
    private val referralCode: String?,
    val companyCode: String?
) {
    /** The refer screen's name for [createShortLink]. */
    fun generateDeepLink(): Single<String> = createShortLink()

    // obtain a short link for referral code with the company code
    @Suppress("MemberVisibilityCanBePrivate")
    fun createShortLink(): Single<String> {
        // Single.create waits until subscription to do any work, so building the Single is free
        // and subscribing again repeats the request.
        return Single.create { emitter ->
            this.generateShortLink(emitter)
        }
    }

    private fun generateShortLink(emitter: SingleEmitter<String>) {

        // Copying the property into a local lets the null-or-blank check smart-cast it to a
        // non-null String for the call below.
        val referralCode = this.referralCode

        if (referralCode.isNullOrBlank()) {
            emitter.onError(InvalidArgumentException("referral code cannot be empty"))
            return
        }

        ShortLinkGenerator.generate(
            referralCode = referralCode,
            companyCode = this.companyCode,
            listener = ShortLinkCompleteListener(emitter, referralCode, this)
        )
    }

    /**
     * Completion callback that ends the emitter once on each path: success with a non-blank link,
     * otherwise an error that is also logged as a warning.
     */
    class ShortLinkCompleteListener(
        private val emitter: SingleEmitter<String>,
        private val referralCode: String,
        private val provider: ReferralShortLinkProvider
    ) : OnCompleteListener<ShortLinkResult> {

        override fun onComplete(task: Task<ShortLinkResult>) {

            try {
                if (task.isSuccessful) {
                    // A successful task can still yield no link text, and that case is handled
                    // below as a failure.
                    val shortLink = task.result.shortLink?.toString()

                    if (shortLink.isNullOrBlank()) {
                        // Uses a generic exception when the task carries none, so the subscriber
                        // always gets a Throwable.
                        val exception = task.exception ?: Exception("failed to generate short link")

                        emitter.onError(exception)

                        ErrorReporter.logWarningWithThrowable(
                            exception,
                            "Error Generating Deeplink Short Link is Empty",
                            mapOf(
                                "referral_code" to referralCode,
                                "company_code" to provider.companyCode
                            )
                        )
                    } else {
                        emitter.onSuccess(shortLink)
                    }
                } else {
                    val exception = task.exception ?: Exception("failed to generate short link")

                    emitter.onError(exception)

                    ErrorReporter.logWarningWithThrowable(
                        exception,
                        "Error Generating Deeplink Task",
                        mapOf(
                            "referral_code" to referralCode,
                            "company_code" to provider.companyCode
                        )
                    )
                }
            } catch (exception: Exception) {
                // Any exception thrown while reading the task is also passed to the subscriber and
                // logged.
                emitter.onError(exception)

                ErrorReporter.logWarningWithThrowable(
                    exception,
                    "Error Generating Deeplink",
                    mapOf(
                        "referral_code" to referralCode,
                        "company_code" to provider.companyCode
                    )
                )
            }
        }
    }

}
