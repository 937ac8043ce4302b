package unnamed

/**
 * TimeUnit.convert truncates and saturates on overflow, e.g. 1999 ms becomes 1 s.
 */
fun convertTime(time: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.timeUnit.convert(time, sourceUnit.timeUnit)
}

fun convertTimeValue(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.timeUnit.convert(duration, sourceUnit.timeUnit)
}
