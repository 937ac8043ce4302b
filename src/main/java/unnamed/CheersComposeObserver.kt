package unnamed

/**
 * Told what the user does on the cheers compose form. The form reports a tap on the recipient as
 * [showLoading], a tap on send as [hideLoading] and each change of the message as [showError].
 */
interface CheersComposeObserver {
    fun onMessageChanged(message: String?)
    fun onClickRecipient()
    fun onSendWithMessage()

    fun showLoading() = onClickRecipient()
    fun hideLoading() = onSendWithMessage()
    fun showError(text: String?) = onMessageChanged(text)
}

typealias LoadingView = CheersComposeObserver
