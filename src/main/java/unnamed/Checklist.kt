package unnamed

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class Checklist(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("has_recurrences")
    private val hasRecurrences: Boolean,
    @SerializedName("start_date")
    private val startDateRaw: String?,
    @SerializedName("end_date")
    private val endDateRaw: String?,
    @SerializedName("completed_count")
    val completedCount: Int,
    @SerializedName("total_count")
    val totalCount: Int
) {
  /** Note: startDate is getter'ed when required.  */
  val startDate
    get() = DateTimeUtils.parseNullableLocalDate(this.startDateRaw)

  val endDate
    get() = DateTimeUtils.parseNullableLocalDate(this.endDateRaw)

  /** How many of its tasks the user has done, as the checklist screen reads it. */
  val pageNumber: Int get() = completedCount

  /**
   * Recurring checklists never parse their dates. Otherwise both dates are parsed again on every
   * read, since nothing is cached.
   */
  val dateRange: RecurrenceRange
    get() = if (this.hasRecurrences) {
      RecurrenceRange.Unbounded
    } else {
      RecurrenceRange.DateRange(this.startDate, this.endDate)
    }

  /**
   * Sealed, so a when over the range needs no else branch.
   */
  sealed interface RecurrenceRange {
    /** Used when the checklist has recurrences and no fixed date range.  */
    object Unbounded : RecurrenceRange

    data class DateRange(val startDate: LocalDate, val endDate: LocalDate) :
        RecurrenceRange
  }
}
