package com.elmemex.profile

import com.elmemex.ServerStandInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.LoginRequest
import unnamed.PinBadgeType
import unnamed.PinLoader
import unnamed.PinSummary
import unnamed.PinSummaryItemViewModel
import unnamed.PinSummaryResponse
import unnamed.PinSummaryState
import unnamed.PublicPinSummaryViewModel
import unnamed.PublicProfileRepository
import unnamed.UserPreferences

/** The data the profiles rest on: the server's pin summaries and public profiles, and the summary rows built from them. */
@RunWith(RobolectricTestRunner::class)
class ProfileDataTest : ServerStandInTest() {

    private fun signIn(email: String, password: String) =
        UserPreferences(RuntimeEnvironment.getApplication()).setUser(LoginRequest.create(email, password).execute().blockingGet())

    private fun PinSummaryResponse.counts() = pinSummaries.associate { it.pin.id to it.totalCount }

    /** A colleague counts only the pins a user left public; the user counts all and gets their unread cheers. */
    @Test
    fun pinSummaryCountsWhatTheViewerMaySee() {
        signIn("ana.lopez@demo-stores.example", "sunrise-42")
        val own = PinLoader.create(1001).load().blockingGet()
        assertEquals(mapOf(1 to 1, 2 to 1, 4 to 1, 11 to 1, 12 to 1), own.counts())
        assertEquals(1, own.pinCount)

        signIn("cara.nguyen@demo-stores.example", "meadow-08")
        val seenByCara = PinLoader.forUser(1001).loadPin().blockingGet()
        assertEquals(mapOf(1 to 1, 4 to 1, 11 to 1, 12 to 1), seenByCara.counts())
        assertEquals(0, seenByCara.pinCount)
    }

    /** A public profile carries only the dates, and locations, that the user made public. */
    @Test
    fun publicProfileKeepsWhatTheUserHid() {
        signIn("ana.lopez@demo-stores.example", "sunrise-42")
        val cara = StubServer.data!!.getAsJsonArray("users")[2].asJsonObject.getAsJsonObject("user").getAsJsonObject("user_profile")
        cara.addProperty("birth_date_public", false)
        cara.addProperty("location_groups_public", false)

        val profile = PublicProfileRepository.forUser("1003").fetchProfile().blockingGet()
        assertEquals("2021-06-14", profile.details.startDate.toString())
        assertNull(profile.details.birthDate)
        assertEquals(listOf("Bakery", "Produce"), profile.sections?.roles)
        assertEquals(emptyList<String>(), profile.sections?.locations)
    }

    /**
     * Summary rows: a pin received more than once shows its count, more than nine a star; my
     * summary shows unread cheers; a colleague's shows with only its give-cheers button.
     */
    @Test
    fun summaryRowsFromTheCounts() {
        signIn("ana.lopez@demo-stores.example", "sunrise-42")
        val pin = PinLoader.create(1001).load().blockingGet().pinSummaries.first().pin
        assertEquals(listOf(PinBadgeType.NONE, PinBadgeType.COUNT, PinBadgeType.STAR),
            listOf(1, 2, 10).map { PinSummaryItemViewModel.createFromSummary(PinSummary(pin, it)).badgeType })

        val unread = PinSummaryState.fromResponse(PinSummaryResponse(emptyList(), 2))
        assertTrue(unread.hasSummaryContent() && unread.isGiveCheersVisible)
        assertEquals("2 new", unread.summaryTitle)
        assertFalse(PinSummaryState.fromResponse(PinSummaryResponse.empty).hasSummaryContent())

        assertTrue(PublicPinSummaryViewModel.FACTORY.create(PinSummaryResponse.empty, true).hasSummaryContent)
        assertFalse(PublicPinSummaryViewModel.FACTORY.create(PinSummaryResponse.empty, false).hasSummaryContent)
    }
}
