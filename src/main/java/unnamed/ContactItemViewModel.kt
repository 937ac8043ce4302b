package unnamed

data class ContactItemViewModel(
    val userId: Int,
    val firstName: String?,
    val lastName: String?,
    val profileImage: ImageSource
) : LabelledCount {
    override val viewType: Int
        get() = 1

    override fun areContentsTheSame(other: Any?): Boolean {
        return other is ContactItemViewModel && this == other
    }

    override fun isSameItem(other: Any?): Boolean {
        // Identity is the userId via getCount, so a name or image change counts as changed
        // content, not a new item.
        return other is ContactItemViewModel && this.getCount() == other.getCount()
    }

    override fun getTitle(): String {
        // Null names become empty, so a contact with neither yields a single space.
        return "${firstName ?: ""} ${lastName ?: ""}"
    }

    override fun getCount(): Int {
        return userId
    }

    override fun getIcon(): ImageSource {
        return profileImage
    }

    companion object {
        fun create(contact: Contact): ContactItemViewModel {
            return ContactItemViewModel(
                contact.userId,
                contact.firstName,
                contact.lastName,
                ImageSource.create(contact.profilePhotoUrl)
            )
        }
    }
}
