/*
 * Converts a Long between duration units through TimeUnit, truncating fractions and saturating on
 * overflow; for example, 1500 milliseconds become 1 second.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

fun convertTime(time: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(time, sourceUnit.toTimeUnit())
}

fun convertTimeValue(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
}
