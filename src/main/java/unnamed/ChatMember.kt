package unnamed

/** A person as the app shows them: their name and photo (a chat participant, a cheers recipient). */
interface ChatMember {
    val fullName: String
    val profileImage: ImageSource2

    fun displayName(): String = fullName
    fun imageSource(): ImageSource2 = profileImage
}

typealias Recipient = ChatMember
