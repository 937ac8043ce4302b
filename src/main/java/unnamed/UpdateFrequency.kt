package unnamed

/**
 * How often updates are wanted. [baseStepMs] is the base step between updates, in milliseconds.
 */
enum class UpdateFrequency constructor(internal val baseStepMs: Long) {
    /**
     * Frequent updates.
     */
    FREQUENT(1000L),

    /**
     * Balanced updates; more frequent than [RARE], less than [FREQUENT].
     */
    AVERAGE(5000L),

    /**
     * Rare updates.
     */
    RARE(10000L),
}
