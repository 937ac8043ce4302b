/*
 * Maps a status string to its enum constant, returning UNKNOWN when no constant matches.
 */
package unnamed

enum class ListItemStatus(val value: String) {
    CREATED("created"),
    MARKED_COMPLETE("marked_complete"),
    MARKED_INCOMPLETE("marked_incomplete"),
    COMMENT("comment"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): ListItemStatus {
            // The input is lowercased before comparing, so "COMMENT" matches COMMENT, while null
            // or "done" yields UNKNOWN.
            return ListItemStatus.values().firstOrNull { it.value == value?.lowercase() } ?: UNKNOWN
        }
    }
}

typealias TimelineEntryType = ListItemStatus
