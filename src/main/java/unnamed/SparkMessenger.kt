/*
 * Posts spark messages for one group and conversation, both fixed when the object is built.
 * sendMessage and execute each forward the message, the client id and the mention ids, together
 * with the stored ids, to SparkService.postSparkMessage, and return its Single unchanged. create
 * gets the service from ServiceLocator.
 */
package unnamed

import io.reactivex.Single

class SparkMessenger(
    private val sparkService: SparkService,
    private val groupId: Long,
    private val conversationId: Long,
) {
    companion object SparkMessengerFactory {
        fun create(
            groupId: Long,
            conversationId: Long
        ): SparkMessenger {
            val service = ServiceLocator.shared().createService(SparkService::class.java)
            return SparkMessenger(service, groupId, conversationId)
        }
    }

    fun sendMessage(
        message: String?,
        clientId: String?,
        userMentions: Set<Int>
    ): Single<SparkMessageResponse> {
        // The service takes its arguments in this order: message, groupId, conversationId,
        // clientId, mentions.
        return sparkService.postSparkMessage(
            message,
            groupId,
            conversationId,
            clientId,
            userMentions
        )
    }

    fun execute(message: String?, clientId: String?, userMentions: Set<Int>) = sendMessage(message, clientId, userMentions)
}

/** The spark detail's name for sending a comment. */
typealias SendSparkCommentOperation = SparkMessenger
