package unnamed

/**
 * What a referral invites to: the app (the user's own referral link) or the user's company (the
 * company's invite link), with the name analytics record it under.
 */
enum class ReferralProgram(val analyticsName: String) {
    APP_INVITE("app_invite"),
    COMPANY_INVITE("company_invite")
}

/** The names the refer screen's messages give it. */
typealias InviteType = ReferralProgram
typealias Program = ReferralProgram
typealias ShareProgram = ReferralProgram
typealias SmsProgram = ReferralProgram
