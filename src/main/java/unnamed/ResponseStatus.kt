package unnamed

enum class ResponseStatus(val code: Int) {
    UPGRADE_REQUIRED(426),
    OTHER(-1);

    companion object {
        fun fromCode(code: Int): ResponseStatus {
            // Any code not listed, such as 200, maps to OTHER.
            return values().firstOrNull { it.code == code } ?: OTHER
        }
    }
}

/** The task screens' names for what a failed request asks of them. */
typealias ErrorType = ResponseStatus
typealias ErrorKind = ResponseStatus
typealias ChecklistErrorKind = ResponseStatus
