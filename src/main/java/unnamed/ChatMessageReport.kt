package unnamed

import java.time.ZoneId
import java.time.ZonedDateTime
import io.reactivex.Completable

/**
 * Report data model class holds the report parameters.
 * Responsible to execute the report API call.
 */
class ChatMessageReport(
    private val chatService: ChatService,
    private val parentMessageId: Int?,
    private val threadId: ChatThreadId,
    private val messageId: ChatMessageId,
    private val attachment: ImageSource?,
    private val messageText: String?,
    private val messageDate: ZonedDateTime
) {

    /**
     * Sends report to backend using the input details.
     *
     * @param reportDetails Details entered by the user.
     */
    fun createReport(reportDetails: String): Completable {
        // Arguments are positional, so their order must match the reportMessage signature.
        return chatService.reportMessage(
            parentMessageId,
            threadId.value,
            messageId.value,
            (attachment as? ImageSource.RemoteImage)?.url,
            if (attachment !is ImageSource.RemoteImage &&
                messageText != null
            ) {
                messageText
            } else {
                null
            },
            messageDate.formatIsoOffset(),
            reportDetails
        )
    }

    companion object {
        fun from(threadId: ChatThreadId, message: ChatMessageItemViewModel) = fromMessage(threadId, message)

        /**
         * Creates a [ChatMessageReport] object using the input [ChatMessageItemViewModel].
         *
         * @param message [ChatMessageItemViewModel] containing the report data.
         * @param threadId Chat thread ID.
         */
        fun fromMessage(
            threadId: ChatThreadId,
            message: ChatMessageItemViewModel
        ): ChatMessageReport {
            // A new ChatService is created from the shared client on each call.
            return ChatMessageReport(
                chatService = ServiceLocator.client().create(ChatService::class.java),
                parentMessageId = message.authorNudgeUserId,
                threadId = threadId,
                messageId = message.messageId,
                attachment = message.fullImage,
                messageText = message.message,
                messageDate = message.dateTime.atZone(ZoneId.systemDefault())
            )
        }
    }
}
