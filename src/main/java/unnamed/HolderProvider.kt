/*
 * Supplies an EditProfileViewModel, and provideDataManager returns that same presenter, under
 * every alias.
 */
package unnamed

interface HolderProvider {
    val presenter: EditProfileViewModel

    fun provideDataManager() = presenter
}

typealias EditProfileViewModelHolder = HolderProvider
typealias ProfileSetupHost = HolderProvider
