/*
 * A list row for one public achievement, built from a UserPin. Its remote icon comes from the
 * pin's icon URL and its date text from the pin's creation date and time.
 */
package unnamed

data class PublicAchievementListItemViewModel(
    val cheersId: Int,
    val pinId: Int,
    override val pinName: String,
    override val pinIcon: ImageSource,
    override val createdDate: String
) : ProfilePin(), PublicAchievementViewable {

    companion object {
        /**
         * Another name for fromUserPin.
         */
        fun create(userPin: UserPin) = fromUserPin(userPin)

        fun fromUserPin(userPin: UserPin): PublicAchievementListItemViewModel =
            PublicAchievementListItemViewModel(
                cheersId = userPin.id,
                pinId = userPin.pin.id,
                pinName = userPin.pin.name,
                pinIcon = ImageSource.RemoteImage.fromUrl(userPin.pin.iconUrl),
                createdDate = DateFormats.formatDateTime(userPin.createdAtDateTime)
            )
    }

    /**
     * Rows are matched by cheersId, which is taken from the UserPin's own id and not the pin's id.
     */
    override fun isItemTheSame(item: Any?): Boolean =
        item is PublicAchievementListItemViewModel && cheersId == item.cheersId

    /**
     * Content is compared with the data-class equals, which covers all five constructor
     * properties.
     */
    override fun isContentTheSame(item: Any?): Boolean =
        if (item is PublicAchievementListItemViewModel) {
            this == item
        } else {
            false
        }

    override val viewType get(): Int = 3
}
