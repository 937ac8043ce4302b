package com.elmemex.taskmanagement.verification

import android.graphics.Bitmap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.ComposedMessage
import unnamed.MediaUploader
import unnamed.PhotoTaskRepository
import unnamed.TaskComposeData
import unnamed.TaskComposeViewModel
import unnamed.TaskModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Responsible for managing photo uploads and compose view state.
 */
class PhotoVerificationManager(
    private val disposable: CompositeDisposable,
    private val taskId: Int,
    private val targetUserId: Int,
    private val initialState: TaskComposeViewModel,
    private val uploadMediaOperation: MediaUploader,
    private val markCompleteOperation: PhotoTaskRepository,
    private val observer: Listener
) {
    // Properties

    // Single state holder for all view state
    private var stateHolder = TaskComposeData.from(initialState)

    // Interface definitions

    interface Listener {
        /**
         * Called when the compose view model state is changed.
         */
        fun renderState(viewModel: TaskComposeViewModel)

        /**
         * Called when the sending state of the request changes.
         */
        fun onSendingChanged(sending: Boolean)

        /**
         * Called when the upload and reply request was completed.
         */
        fun onTaskComplete(task: TaskModel, targetUserId: Int)

        /**
         * Called when the upload and reply request completed with an error.
         */
        fun onError(throwable: Throwable)
    }

    // Public methods

    fun hasUnsavedChanges() = stateHolder.hasChanges()

    /**
     * Mention ids are stored alongside the text and sent with the completion request.
     */
    fun updateMessage(message: ComposedMessage) {
        // Update the compose view model
        stateHolder.message = message.text
        stateHolder.mentionUserIds = message.mentionUserIds

        // Publish the compose view model
        publishState()
    }

    /**
     * Without an image, submit does nothing and gives no feedback.
     */
    fun submit() {
        // A photo is required
        if (!stateHolder.hasImage()) { return }

        // Prepare reply request params
        val messageText = stateHolder.message
        val photoBitmap = stateHolder.image

        // Upload the photo first
        uploadPhoto(messageText, photoBitmap)
    }

    fun setPhoto(photo: Bitmap?) {
        // Update the compose view model
        stateHolder.image = photo

        // Publish the compose view model
        publishState()
    }

    /**
     * Clears the selected image.
     */
    fun clearPhoto() {
        // Clear the image and publish the state
        stateHolder.clear()
        // Listeners always get a fresh view model after a clear, even if nothing was set.
        publishState()
    }

    // Private methods

    private fun publishState() {
        // Create a view model representing the next animation state
        val viewModel = initialState.copy(
            messageText = stateHolder.message,
            imageToUpload = stateHolder.image
        )

        // Publish the updated view model
        observer.renderState(viewModel)
    }

    /**
     * The message is the one captured at submit time. Mention ids are read from stateHolder only
     * when the completion request is built, after the upload returns.
     */
    private fun uploadPhoto(message: String?, bitmap: Bitmap?) {
        // Validate bitmap
        bitmap ?: return

        // First step of the photo reply process is to upload the photo,
        // then the task is marked complete with the uploaded photo's id
        val uploadRequest = uploadMediaOperation
            .uploadBitmapWithQuality(bitmap)
            .flatMap { uploadMediaResponse ->
                markCompleteOperation
                    .uploadPhoto(
                        taskId = taskId,
                        targetUserId = targetUserId,
                        photoId = uploadMediaResponse.uuid,
                        message = message,
                        mentionUserIds = stateHolder.mentionUserIds
                    )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The listener drives the send button and the loading dialog from these true and
                // false calls.
                observer.onSendingChanged(true)
            }
            .doFinally {
                observer.onSendingChanged(false)
            }

        disposable.add(
                uploadRequest.subscribeBy(
                { observer.onError(it) },
                { response ->
                    // Clear state when the upload completes
                    stateHolder.clear()
                    // State is cleared before notifying, so hasUnsavedChanges() is false if
                    // anything checks it while finishing.
                    observer.onTaskComplete(response.task, targetUserId)
                }
            )
        )
    }
}
