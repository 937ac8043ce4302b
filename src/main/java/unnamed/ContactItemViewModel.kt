/*
 * List row for a contact, built from a Contact through create, exposing its name, user id and
 * photo through the LabelledCount properties. Identity compares user ids through count, while
 * content equality uses the data-class equals over all four fields.
 */
package unnamed

data class ContactItemViewModel(
    val userId: Int,
    val firstName: String?,
    val lastName: String?,
    val profileImage: ImageSource2
) : LabelledCount {
    override val viewType: Int
        get() = 1

    override fun areContentsTheSame(other: Any?): Boolean {
        return other is ContactItemViewModel && this == other
    }

    override fun isSameItem(other: Any?): Boolean {
        return other is ContactItemViewModel && this.count == other.count
    }

    override val title: String get() {
        // Missing names become empty strings, so with both names null the title is a single space.
        return "${firstName ?: ""} ${lastName ?: ""}"
    }

    override val count: Int get() {
        return userId
    }

    override val icon: ImageSource2 get() {
        return profileImage
    }

    companion object {
        fun create(contact: Contact): ContactItemViewModel {
            return ContactItemViewModel(
                contact.userId,
                contact.firstName,
                contact.lastName,
                ImageSource2.create(contact.profilePhotoUrl)
            )
        }
    }
}
