/*
 * Stands in for the outside short-link service that makes the referral's shareable link (a hosted
 * dynamic-link service that can't be had here): only the members ReferralShortLinkProvider calls.
 * It answers at once with a link made from the referral code and the company code.
 */
package unnamed

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Tasks

/** A made short link. */
class ShortLinkResult(val shortLink: Uri?)

object ShortLinkGenerator {
    /** The address the stand-in's links start with. */
    const val LINK_BASE = "https://invite.elmemex.example/"

    fun generate(referralCode: String, companyCode: String?, listener: OnCompleteListener<ShortLinkResult>) {
        val link = Uri.parse(LINK_BASE).buildUpon()
            .apply { if (!companyCode.isNullOrBlank()) appendPath(companyCode) }
            .appendPath(referralCode)
            .build()
        listener.onComplete(Tasks.forResult(ShortLinkResult(link)))
    }
}
