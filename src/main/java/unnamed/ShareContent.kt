/*
 * Share program, message and link; hasMessage rejects blank messages.
 */
package unnamed

data class ShareContent(
    val program: ShareProgram,
    val message: String,
    val link: String
) {
    fun hasMessage(): Boolean = !message.isBlank()
}
