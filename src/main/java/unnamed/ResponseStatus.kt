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
