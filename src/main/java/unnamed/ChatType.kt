package unnamed

enum class ChatType(val value: Long) {
    UNKNOWN(-1),
    GROUP(1),
    DIRECT(2),
    CUSTOM_GROUP(3);

    companion object {
        /**
         * Null or unmatched values give UNKNOWN instead of throwing.
         */
        fun fromValue(v: Long?) = values().find { it.value == v } ?: UNKNOWN
    }
}

/** The name the repository gives the same kinds. */
typealias ThreadType = ChatType
