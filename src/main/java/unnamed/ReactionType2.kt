/*
 * Maps reaction strings to the enum case-insensitively, so "Cheers" gives CHEERS; null or
 * unrecognised input gives UNKNOWN.
 */
package unnamed

/**
 * Enum of the reaction types available
 */

enum class ReactionType2(val value: String) {
    CHEERS("cheers"),
    ACHIEVEMENT("achievement"),
    UNKNOWN("unknown")
    ;
    companion object {
        fun fromValue(value: String?) = parse(value)

        fun parse(value: String?): ReactionType2 {
            return when (value?.lowercase()) {
                CHEERS.value -> CHEERS
                ACHIEVEMENT.value -> ACHIEVEMENT
                else -> UNKNOWN
            }
        }
    }
}
