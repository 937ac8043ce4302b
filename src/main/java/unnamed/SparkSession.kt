package unnamed

/**
 * A row of the spark sessions list: a session ([SparkSessionData]) with the dates it runs and the
 * points the user earned in it, and whether its points summary is shown.
 */
class SparkSession(private val data: SparkSessionData) : ViewItem {

    /** Whether the row shows its points summary in place of the description (kept across binds). */
    var isPointsSummaryExpanded: Boolean = false

    val id: Long get() = data.id
    val sparkSessionId: Long get() = data.id
    val description: String? get() = data.description
    val isUnread: Boolean get() = data.isUnread
    val isPhotoSharingEnabled: Boolean get() = data.isPhotoSharingEnabled
    val points: Int get() = data.points
    val maxPoints: Int get() = data.maxPoints
    val pointsSummary: SparkSessionPointsSummary
        get() = SparkSessionPointsSummary(data.pointsSummary.orEmpty().map { SessionPointSummary(it) })

    fun getTitle(): String = data.title

    /** The days the session runs, e.g. "Mar 2 – 9". */
    val dateText: String
        get() = DateFormats.formatDateRange(
            DateTimeUtils.parseNullableLocalDate(data.startDate),
            DateTimeUtils.parseNullableLocalDate(data.endDate)
        )

    fun hasPoints(): Boolean = data.maxPoints > 0

    override val viewType: Int get() = 1

    override fun isSameItem(other: Any?): Boolean = other is SparkSession && other.id == id

    override fun isSameContent(other: Any?): Boolean =
        other is SparkSession && other.data == data && other.isPointsSummaryExpanded == isPointsSummaryExpanded
}

/** The names the sessions tab gives the row. */
typealias SparkSessionRow = SparkSession
typealias SparkSessionViewable = SparkSession
