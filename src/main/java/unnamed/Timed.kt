package unnamed

import java.time.LocalDateTime

/**
 * Defines view items that have a date/time.
 */
interface Timed : ViewItem {

  /**
   * Returns a date/time of the view item.
   */
  val dateTime: LocalDateTime

  /**
   * Merges this view item with another view item based on the algorithm implemented.
   * @param other Another view item to merge with.
   * @return Result of the merge operation.
   */
  fun merge(other: Timed): Timed
}
