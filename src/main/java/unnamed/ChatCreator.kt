package unnamed

import io.reactivex.Completable

/**
 * Helper class for setting the participants of a chat thread.
 *
 * @param chatService [ChatService] instance
 * @param threadId Id of the chat thread
 */
class ChatCreator(
    private val chatService: ChatService,
    private val threadId: ChatThreadId
) {

    // Public /////////////////////////

    /**
     * Sends the participants for the chat thread.
     *
     * @param participants Set of participant ids
     */
    fun createChat(participants: Set<ChatUserId>): Completable {
        // Ids are unwrapped to raw values and sent with the thread's raw id. Because participants
        // is a Set, repeated wrappers are sent once. An empty set is still sent.
        return chatService.addParticipants(
            threadId.value,
            participants.map { participantId ->
                participantId.value
            }.toSet()
        )
    }

    companion object {

        /**
         * Creates a [ChatCreator].
         *
         * @return [ChatCreator]
         */
        fun create(threadId: ChatThreadId): ChatCreator {
            // ChatService is resolved from ServiceLocator on every create call.
            return ChatCreator(
                ServiceLocator
                    .instance
                    .createService(ChatService::class.java),
                threadId
            )
        }
    }
}
