package unnamed

import android.graphics.drawable.Drawable

/** The photo step's callbacks: its next button and a tap on the photo or its plus icon. */
interface PhotoObserver {
    fun onNextClicked()
    fun showImageSourceSheet()

    fun onProceed() = onNextClicked()
    fun onChoosePhoto() = showImageSourceSheet()
}

/** The bio step's callbacks: the bio as typed ([Notifier.showMessage]) and its next button ([Notifier.dismiss]). */
typealias BioObserver = Notifier

typealias BioViewState = IconTextItem
typealias ProfileSetupPhotoViewable = DisplayItem

/** The bio step (2 of 3): the photo (the placeholder without one) and the bio so far. */
class BioViewStateImpl(photo: Drawable?, bio: String?) : IconTextItem {
    override val icon: Drawable = photo ?: IconDrawables.getProfilePlaceholderPhotoSquare()
    override val text: String = LocalizedStrings.getProfileSetupProgressLabel()
    override val subtext: String = bio.orEmpty()
    override val destination: Destination = StepProgressViewModel(2, 3, false)
}

/** The photo step (1 of 3): the photo (the placeholder without one), the user's name and e-mail. */
class ProfileSetupPhotoViewModel(photo: Drawable?, firstName: String, lastName: String, email: String) : DisplayItem {
    override val icon: Drawable = photo ?: IconDrawables.getProfilePlaceholderPhotoSquare()
    override val subtitle: String = "$firstName $lastName"
    override val description: String = email
    override val title: String = LocalizedStrings.getProfileSetupProgressLabel()
    override val badge: Badge = StepProgressViewModel(1, 3, false)
}
