package unnamed

interface HolderProvider {
    /**
     * Supplies the EditProfileViewModel to whoever holds this provider.
     */
    fun getPresenter(): EditProfileViewModel
}
