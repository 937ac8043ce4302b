package unnamed

data class SoftVersionCheckResponse(
    @JsonField("should_notify") val shouldNotify: Boolean,
    @JsonField("title") val title: String,
    @JsonField("message") val message: String
) {
    fun hasTitleOrMessage(): Boolean {
        return hasTitle() || hasMessage()
    }

    /**
     * Whitespace-only text counts as absent.
     */
    fun hasMessage(): Boolean = message !== null && !message.isBlank()

    fun hasTitle(): Boolean = title != null && !title.isBlank()
}
