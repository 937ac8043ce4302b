package unnamed

import com.elmemex.Application

/**
 * Makes the head of the activity feed: the announcement of the signed-in user's company, when it
 * has one, as the feed's first row (the company's name over the announcement's text).
 */
object ActivityFeedCreator {

    /** The announcement row of company [companyId]; none when the user is of another company or it announces nothing. */
    fun getInstance(companyId: String): TitledItem? {
        val company = UserPreferences(Application.getInstance()).user.company
        val announcement = company.announcement
        if (company.id != companyId || announcement.isNullOrBlank()) return null
        return CompanyAnnouncement(company.name, announcement)
    }

    /** The announcement as the feed's announcement row. */
    private data class CompanyAnnouncement(override val title: String, override val subtitle: String) : TitledItem, AnnouncementItem {
        override val viewType: Int get() = 19485223
    }
}
