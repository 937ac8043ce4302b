package unnamed

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * What a row of a colleague who joined through a referral shows: the points it earned, their
 * name, the day they joined and their photo.
 */
interface ReferAcceptedUserViewModel : ListItem {
    fun pointsText(): String
    fun name(): String
    fun date(): String
    fun imageSource(): ImageSource2
}

/**
 * The row of [user] in list [listId] (rows of one list with the same user are the same row).
 */
data class ReferralUserRow(val listId: Int, val user: ReferralUser) : ReferAcceptedUserViewModel {

    override fun pointsText(): String = LocalizedStrings.getReferAcceptedPoints(user.points)

    override fun name(): String = "${user.firstName} ${user.lastName}".trim()

    /** The day they joined, in the device's medium style. */
    override fun date(): String = user.claimedAt.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))

    override fun imageSource(): ImageSource2 = ImageSource2.fromUrl(user.photoUrl)

    override val viewType: Int get() = TextRowDelegate.VIEW_TYPE

    override fun isSameItem(other: Any?): Boolean = other is ReferralUserRow && other.listId == listId && other.user.firstName == user.firstName &&
        other.user.lastName == user.lastName && other.user.claimedAtRaw == user.claimedAtRaw

    companion object {
        fun from(listId: Int, user: ReferralUser) = ReferralUserRow(listId, user)

        fun create(listId: Int, user: ReferralUser) = from(listId, user)
    }
}

/** The refer screen's name for the row. */
typealias ReferralUserItem = ReferralUserRow
