/*
 * create takes ReferralApi from ServiceLocator, and each execute call returns getTemplates' Single
 * unchanged.
 */
package unnamed

import io.reactivex.Single

/**
 * Fetches the company's referral texts.
 */
class RetrieveReferralTemplateOperation(private val api: ReferralApi) {

    fun execute(): Single<ReferralTemplate> = api.getTemplates()

    companion object {
        fun create() = RetrieveReferralTemplateOperation(ServiceLocator.getInstance().getService(ReferralApi::class.java))
    }
}
