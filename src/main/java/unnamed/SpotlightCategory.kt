package unnamed

import java.util.Locale

enum class SpotlightCategory(val value: String) {
    SPARK_SESSION("spark_session"),
    BUZZ("buzz"),
    CHAT("chat"),
    REFERRAL("referral"),
    MY_PROFILE("my_profile"),
    CHEERS("cheers"),
    UNKNOWN("unknown"),
    ;

    companion object {
        /**
         * Cached once, because values() copies a new array on every call; fromValue matches "BUZZ"
         * and "buzz" alike.
         */
        private val values = values()

        /**
         * Returns the category whose value equals [value] in lower case, or [UNKNOWN].
         */
        @JvmStatic
        fun fromValue(value: String?): SpotlightCategory =
            values.firstOrNull { it.value == value?.lowercase(Locale.ROOT) } ?: UNKNOWN
    }
}
