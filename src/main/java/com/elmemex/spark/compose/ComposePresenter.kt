package com.elmemex.spark.compose

import android.graphics.Bitmap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.ChatSparkRepository
import unnamed.ComposeMessage
import unnamed.MediaUploader
import unnamed.SendSparkResponse
import unnamed.SparkComposeState
import unnamed.SparkDraft
import io.reactivex.disposables.CompositeDisposable

/**
 * Compose presenter.
 */
internal class ComposePresenter(private val disposable: CompositeDisposable,
                                private val initialState: SparkComposeState,
                                private val uploadMediaOperation: MediaUploader,
                                private val sendSparkOperation: ChatSparkRepository,
                                private val view: View?) {
    // Internal state.
    private val state = SparkDraft()

    /**
     * Returns true if the compose message state is valid, false if not.
     */
    fun canSend() = state.isSendable

    /**
     * Refresh view to current state.
     */
    private fun refreshView() {
        // Only the text and image come from the draft; every other field of the shown state is
        // whatever initialState held at construction.
        val newState = initialState.copy(messageText = state.messageText,
                                         imageToUpload = state.image)
        view?.showState(newState)
    }

    /**
     * Send draft composed message.
     */
    fun sendDraft() {
        // An unsendable draft is ignored without any call to the view.
        if (!state.isSendable) { return }
        val hasImage = state.hasImage

        // Exactly one path runs: with an image the photo is uploaded first, otherwise only the
        // text is sent.
        if (hasImage) {
            uploadPhoto(state.messageText, state.image)
        } else if (!hasImage) {
            sendText(state.messageText)
        }
    }

    /**
     * Clear the internal state and refresh the view.
     */
    fun clear() {
        state.reset()
        refreshView()
    }

    /**
     * Set the image to be sent with the next message.
     */
    fun setImage(bitmap: Bitmap?) {
        state.image = bitmap
        refreshView()
    }

    /**
     * Set the message for the next message.
     */
    fun setMessage(message: ComposeMessage) {
        state.messageText = message.text
        state.metadata = message.metadata
        refreshView()
    }

    /**
     * Upload the media, then send it with the text.
     */
    private fun uploadPhoto(text: String?, bitmap: Bitmap?) {
        // A null bitmap sends nothing and tells the view nothing.
        bitmap?.let {
            // The spark is sent only after the upload succeeds, using the uploaded media id and
            // the current metadata.
            val imageSingle = uploadMediaOperation.uploadBitmapWithQuality(bitmap)
                    .flatMap { uploadedMedia -> sendSparkOperation.fetchSparkMessages(text, uploadedMedia.id, state.metadata) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.setLoading(true)
                }
                .doFinally{
                    view?.setLoading(false)
                }

            this.disposable.add(imageSingle.subscribeBy({ t ->
                view?.showError(t)
            }, { response ->
                state.reset()
                view?.onSendSuccess(response)
            }))
        }
    }

    /**
     * Send the text message.
     */
    private fun sendText(text: String?) {
        text?.let {
            // Blank or null text returns without sending and without any view callback.
            if (text.isBlank()) { return }

            // Text-only sends pass null as the media id.
            val body = sendSparkOperation.fetchSparkMessages(text, null, state.metadata)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.setLoading(true)
                }
                .doFinally{
                    view?.setLoading(false)
                }

            this.disposable.add(body.subscribeBy({ t ->
                view?.showError(t)
            }, { response ->
                state.reset()
                view?.onSendSuccess(response)
            }))
        }
    }

    /** The compose screen's name for the view. */
    typealias View2 = View

    interface View {
        /**
         * Called by presenter to initialize or update the view with the state.
         */
        fun showState(composeState: SparkComposeState)

        /**
         * Called when the spark send operation fails.
         */
        fun showError(throwable: Throwable)

        fun setLoading(isLoading: Boolean)

        fun onSendSuccess(response: SendSparkResponse)
    }
}
