package unnamed

/** The app's text sizes, in sp, passed to FontStyles' styles. */
enum class TextSize(val size: Float) {
    SP_11(11f),
    SP_13(13f),
    SP_15(15f),
    SP_17(17f),
    SP_21(21f),
    SP_35(35f),
    SP_55(55f)
}

typealias FontSize = TextSize
