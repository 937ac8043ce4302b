/*
 * Tests how referral data chooses a message template and a company invite by language, with no
 * server involved, then opens the refer screen against the stub server after removing the company
 * invites. data() builds ReferralData worth 50 points with English and Spanish templates whose
 * bodies are the language code followed by the {referral_link} placeholder, English as the company
 * language and the given code as the device language.
 */
package com.elmemex.refer

import com.elmemex.pin.textView
import com.elmemex.registration.signIn
import com.elmemex.team.open
import com.elmemex.team.serveTeam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.ClaimedUsersResponse
import unnamed.CompanyReferral
import unnamed.Language
import unnamed.ReferralData
import unnamed.ReferralLanguageTemplate
import unnamed.ReferralMessageTemplate
import unnamed.ReferralTemplatesResponse

/**
 * Not a subclass of the shared server test base, so it stops StubServer itself after each test.
 */
@RunWith(RobolectricTestRunner::class)
class ReferRulesTest {

    @After
    fun tearDown() = StubServer.stop()

    private fun data(device: String, companyReferrals: List<CompanyReferral> = emptyList()) = ReferralData(
        101, "https://invite.example/ANA1001",
        ReferralTemplatesResponse(50, listOf("en", "es").map { ReferralLanguageTemplate(it, null, ReferralMessageTemplate("$it {referral_link}")) }, companyReferrals),
        ClaimedUsersResponse(), Language.fromCode("en"), Language.fromCode(device)
    )

    /**
     * A language without texts uses the closest the company has (its region left aside), else the
     * device's language, else the company's; a company invite in none of them is not offered.
     */
    @Test
    fun aLanguageWithoutTextsUsesTheClosestOne() {
        // getBody fills the link placeholder with "L", so "es L" identifies the Spanish template.
        fun message(data: ReferralData, language: String) = data.getMessageTemplate(Language.fromCode(language))?.getBody("L")
        // es-MX has no template, so it falls back to es once the region is dropped.
        assertEquals("es L", message(data("de"), "es-MX"))
        // fr has no template; the device language es does.
        assertEquals("es L", message(data("es"), "fr"))
        // Neither fr nor the device language de has a template, so the company's en is used.
        assertEquals("en L", message(data("de"), "fr"))
        val invites = listOf(CompanyReferral("es", "Invita", "Texto", "https://invite.example/join?lang=es"))
        assertEquals("https://invite.example/join?lang=es", data("es", invites).getCompanyInvite(Language.fromCode("fr"))?.link)
        // Neither fr, the device language de nor the company's en has an invite, so none is
        // offered.
        assertEquals(null, data("de", invites).getCompanyInvite(Language.fromCode("fr")))
        assertFalse(data("de").isCardLayout)
    }

    /** Without a company invite the refer screen lists the colleagues who joined through the user, with their points. */
    @Test
    fun withoutACompanyInviteTheReferredColleaguesAreListed() {
        serveTeam {
            // Runs on the served JSON before sign-in; with company_referrals removed, the screen
            // shows the referred-colleagues list.
            getAsJsonArray("companies")[0].asJsonObject.getAsJsonObject("referral_templates").remove("company_referrals")
        }
        signIn()
        val screen = open<ReferActivity>(ReferActivity.createIntent(RuntimeEnvironment.getApplication()))
        screen.textView("Earn 50 points")
        screen.textView("Ben Okafor")
        screen.textView("Cara Nguyen")
    }
}
