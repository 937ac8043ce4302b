package com.elmemex.profile

import com.elmemex.ServerStandInTest
import com.elmemex.registration.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PinBadgeType
import unnamed.PinLoader
import unnamed.PinSummary
import unnamed.PinSummaryItemViewModel
import unnamed.PinSummaryResponse
import unnamed.PinSummaryState
import unnamed.PublicPinSummaryViewModel

/** The summary rows that the profiles build from a pin summary. */
@RunWith(RobolectricTestRunner::class)
class ProfileDataTest : ServerStandInTest() {

    /**
     * Summary rows: a pin received more than once shows its count, more than nine a star; my
     * summary shows unread cheers; a colleague's shows with only its give-cheers button.
     */
    @Test
    fun summaryRowsFromTheCounts() {
        signIn()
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
