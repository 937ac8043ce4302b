package unnamed

/** Told what the user does in a spark's comment input. */
interface SparkCommentInputViewObserver {
    fun onMentionQueryChanged(queryToken: QueryToken)
    fun onUploadImageCancelClicked()
    fun onCameraClicked()
    fun onMentionButtonClicked()
    fun onSendClicked()
    fun onCommentTextChanged(mentionData: MentionData)
}
