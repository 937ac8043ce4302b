package unnamed

/**
 * List row for one achievement a user holds. Row identity comes from cheersId, not pinId, so the
 * same pin held twice shows as two separate rows.
 */
data class PublicAchievementListItemViewModel(
    val cheersId: Int,
    val pinId: Int,
    override val pinName: String,
    override val pinIcon: ImageSource,
    override val createdDate: String
) : ProfilePin(), PublicAchievementViewable {

    companion object {
        /**
         * createdDate is formatted once here, so equality compares the formatted text, not the raw
         * timestamp.
         */
        fun fromUserPin(userPin: UserPin): PublicAchievementListItemViewModel =
            PublicAchievementListItemViewModel(
                cheersId = userPin.getId(),
                pinId = userPin.getPin().getId(),
                pinName = userPin.getPin().getName(),
                pinIcon = ImageSource.RemoteImage.fromUrl(userPin.getPin().getIconUrl()),
                createdDate = DateFormats.formatDateTime(userPin.getCreatedAtDateTime())
            )
    }

    override fun isItemTheSame(item: Any?): Boolean =
        item is PublicAchievementListItemViewModel && cheersId == item.cheersId

    override fun isContentTheSame(item: Any?): Boolean =
        if (item is PublicAchievementListItemViewModel) {
            // Data-class equality compares all five properties.
            this == item
        } else {
            false
        }

    override val viewType get(): Int = 3
}
