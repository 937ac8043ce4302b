package unnamed

/** The kind of a media item, by the number ([value]) and the name ([stringValue]) the server uses. */
enum class MediaCategoryType(val value: Int, val stringValue: String) {
    NONE(0, "none"),
    IMAGE(1, "image"),
    PDF(2, "pdf"),
    HTML(3, "html"),
    VIDEO(4, "video");

    companion object {
        @JvmStatic
        fun valueOf(value: Int): MediaCategoryType? = values().firstOrNull { it.value == value }

        @JvmStatic
        fun valueOfString(name: String?): MediaCategoryType? = values().firstOrNull { it.stringValue.equals(name, ignoreCase = true) }
    }
}
