package unnamed

/**
 * Chat participant built from a contact.
 */
class ChatParticipant(
    val id: Int,
    override val fullName: String,
    override val profileImage: ImageSource2
) : ChatMember {

    companion object {
        fun fromContact(cc: Contact?) = fromDto(cc)


        /**
         * The full name joins first and last name with one space, so "Ann" and "Lee" give "Ann
         * Lee".
         */
        fun fromDto(cc: Contact?): ChatParticipant? {
            // Make sure there is a contact to start.
            if (cc == null) {
                // A missing contact yields null rather than throwing, so callers must handle null.
                return null
            }

            // Create the app-centric object from the contact information.
            return ChatParticipant(
                id = cc.userId,
                fullName = "${cc.firstName} ${cc.lastName}",
                profileImage = ImageSource2.create(cc.profilePhotoUrl)
            )
        }
    }
}
