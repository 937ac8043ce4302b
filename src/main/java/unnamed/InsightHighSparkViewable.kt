package unnamed

import java.time.OffsetDateTime

/** What the top spark insight shows of its spark ([trend]): session, author, date, text and image. */
class InsightHighSparkViewable(private val trend: InsightTrend) {

    fun getTitle(): String = trend.sessionTitle

    fun getName(): String = trend.authorName

    fun getDate(): String = DateFormats.formatDate(OffsetDateTime.parse(trend.createdAt).toLocalDateTime())

    /** The text with its "@{id}" tags as the users' names, as the spark list shows it. */
    fun getMessage(): CharSequence = MentionMessage(trend.content.orEmpty(), trend.userMentions.orEmpty()).formattedText()

    /** The spark's image, or none ("") when it has none. */
    fun getImage(): String = trend.mediaUrl.orEmpty()

    fun getProfileImage(): ImageSource2 = ImageSource2.create(trend.authorPhotoUrl)

    fun isPhotoSessionVisible(): Boolean = trend.photoSharingEnabled

    fun isMessageVisible(): Boolean = !trend.content.isNullOrBlank()

    fun isImageVisible(): Boolean = !trend.mediaUrl.isNullOrBlank()
}
