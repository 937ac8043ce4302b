package unnamed

/** The space below the last row of the settings screen, shown by [SettingsSpacerDelegate]. */
object BottomMarginViewModel : ViewItem {

    /** The space's height in dp. */
    const val HEIGHT_DP = 30

    override val viewType: Int
        get() = 3

    @JvmStatic
    fun getInstance() = this
}
