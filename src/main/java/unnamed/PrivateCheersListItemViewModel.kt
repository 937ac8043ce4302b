/*
 * Turns a user's pin into a list row. The factory copies the ids, name and icon from a UserPin and
 * formats its creation time. The overrides show that date as the row name and the pin name as its
 * description.
 */
package unnamed

data class PrivateCheersListItemViewModel(
    val cheersId: Int,
    val pinId: Int,
    val pinName: String,
    val pinIcon: ImageSource,
    val createdDate: String
) : ProfilePin(), PinModel {
  override val itemViewType: Int
    get() = 2

  override val name: String
    get() = createdDate

  override val description: String
    get() = pinName

  override val icon: ImageSource
    get() = pinIcon

  /**
   * Rows count as the same item when cheersId matches; isSameContent also needs every field equal.
   */
  override fun isSameItem(other: Any?): Boolean =
      other is PrivateCheersListItemViewModel && cheersId == other.cheersId

  override fun isSameContent(other: Any?): Boolean =
      other is PrivateCheersListItemViewModel && this == other

  companion object PrivateCheersListItemViewModelFactory {
    fun create(userPin: UserPin) = fromUserPin(userPin)

    fun fromUserPin(userPin: UserPin): PrivateCheersListItemViewModel {
      return PrivateCheersListItemViewModel(
          userPin.id,
          userPin.pin.id,
          userPin.pin.name,
          ImageSource.RemoteImage.fromUrl(userPin.pin.iconUrl),
          DateFormats.formatCreatedAt(userPin.createdAtDateTime)
      )
    }
  }
}
