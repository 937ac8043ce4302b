package unnamed

/**
 * How a task's completion is verified (`verification_type`): by marking it, or by a photo. A type
 * this version does not know is [UNKNOWN].
 */
enum class VerificationType(val value: String) {
    STANDARD("standard"),
    PHOTO_REQUIRED("photo_required"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): VerificationType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
