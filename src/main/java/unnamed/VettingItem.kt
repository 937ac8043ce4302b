package unnamed

/**
 * A row of the vetting review: a member waiting for review, with the approve and reject buttons
 * (shown or not, checked or not). The row view reads it through the function spellings.
 */
interface VettingItem : ViewItem {
    val userId: String
    val profileImage: ImageSource2
    val userInfo: String?
    val canShowPositiveButton: Boolean
    val canShowNegativeButton: Boolean
    val isPositiveButtonSelected: Boolean
    val isNegativeButtonSelected: Boolean

    fun displayName(): String
    fun hasUserInfo(): Boolean

    fun userId(): String = userId
    fun profileImage(): ImageSource2 = profileImage
    fun userName(): String = displayName()
    fun userInfo(): String? = userInfo
    fun canApprove(): Boolean = canShowPositiveButton
    fun canReject(): Boolean = canShowNegativeButton
    fun isPositiveChecked(): Boolean = isPositiveButtonSelected
    fun isNegativeChecked(): Boolean = isNegativeButtonSelected
}

/** The row view's name for it. */
typealias VettingViewable = VettingItem
