package unnamed

/** The rename screen's field: the thread's name now. */
data class ChatEditNameViewModel(val chatName: String)
