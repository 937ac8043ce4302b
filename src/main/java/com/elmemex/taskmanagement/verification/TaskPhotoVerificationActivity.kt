/*
 * Hosts the photo step of task verification: it checks that a signed-in user and input args exist,
 * builds the initial compose state (reusing a photo decoded from the file store's verification
 * slot), and hands that state to a PhotoVerificationManager. User events from TaskComposeView, the
 * camera sheet and ImageAttachmentManager2 flow into the manager, which calls back through
 * renderState, onSendingChanged, onTaskComplete and onError. onCreate must finish before any other
 * callback, because every lateinit field and args are set there. The cached photo file is deleted
 * on completion, discard and clear, and the activity returns a result parcel or RESULT_CANCELED
 * when it finishes.
 */
package com.elmemex.taskmanagement.verification

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.taskmanagement.compose.TaskComposeView
import com.elmemex.util.ImageAttachmentManager2
import com.elmemex.util.ImageFileStore
import java.io.File
import unnamed.AnalyticsEvent
import unnamed.BitmapUtils
import unnamed.ComposedMessage
import unnamed.ErrorDialogFactory
import unnamed.EventLogger
import unnamed.ImagePickerFilter
import unnamed.ImageSource
import unnamed.IntentArgsReader
import unnamed.LoadingDialog
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.MediaUploader
import unnamed.PhotoTaskRepository
import unnamed.StringUtils
import unnamed.TaskComposeViewModel
import unnamed.TaskModel
import unnamed.getId
import unnamed.getValue
import unnamed.getVerificationType
import unnamed.TaskPhotoVerificationInput
import unnamed.TaskPhotoVerificationResult
import unnamed.UserPreferences

/**
 * A screen where the user can upload a photo to verify they've completed a photo
 * task.
 */
class TaskPhotoVerificationActivity : GgmActionBarActivity(),
                                      TaskComposeView.Observer,
                                      PhotoVerificationManager.Listener,
                                      ImageAttachmentManager2.ImageReadyListener,
                                      ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {
    // Public properties

    /**
     * The input arguments required to configure the task.
     */
    lateinit var args: TaskPhotoVerificationInput
        /**
         * Only onCreate assigns args, after validation; reading it earlier throws
         * UninitializedPropertyAccessException because it is lateinit.
         */
        internal set
    // Private properties

    // Responsible for handling image upload results
    private lateinit var imageAttachmentManager: ImageAttachmentManager2

    // Responsible for managing the upload process and animation state
    private lateinit var dataManager: PhotoVerificationManager

    // Displays the compose controller and animates transitions between states
    private lateinit var taskComposeView: TaskComposeView

    // Displayed while waiting for task verification
    private lateinit var loadingDialog: LoadingDialog

    // Bottom sheet used for presenting camera actions
    private lateinit var imageBottomSheet: ModalBottomSheet<BottomSheetItem.PhotoAction>

    // Bottom sheet for handling discard photo action
    private lateinit var confirmDiscardDialog: ModalBottomSheet<BottomSheetItem.DeleteAction>

    // Helper for managing locally-stored files
    private val fileStore = ImageFileStore()
    // Lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        // We shouldn't be here if the user is unauthenticated
        val userPref = UserPreferences(this)
        val currentUser = userPref.user
        // An empty or blank apiKey is treated the same as missing args below.
        val token = currentUser.apiKey

        // Read input args
        val inputArgs = IntentArgsReader.readSingleArg(
            bundle = intent.extras,
            savedInstanceState = savedInstanceState,
            argKey = "TASK_PHOTO_VERIFICATION_ARGS_KEY",
            argsClass = TaskPhotoVerificationInput::class.java
        )

        // Ensure token and args are present before continuing
        if (inputArgs == null || StringUtils.isBlank(token)) {
            // Both the args and the user are logged so that it is clear which of the two checks
            // failed.
            Logger.warn("onCreate - args is invalid: $inputArgs, currentUser: $currentUser")
            setResult(Activity.RESULT_CANCELED)
            finish()
            // Returning here leaves the remaining lateinit fields unset, so nothing below may run
            // for an invalid launch.
            return
        }

        // The screen can be configured, so display the content
        args = inputArgs

        // Create ImageAttachmentManager2 for handling image upload results
        imageAttachmentManager = ImageAttachmentManager2(ImagePickerFilter.Any, activityResultRegistry, this)
        // Registering as a lifecycle observer lets the attachment manager follow this activity's
        // lifecycle events.
        lifecycle.addObserver(imageAttachmentManager)

        // Prepare the prefilled compose view model that uses cached photo if available
        val thumbnailBitmap = decodePhoto(fileStore.imageFileOfType(ImageFileStore.FileType.TASK_VERIFICATION_PHOTO))
        // The photo is required, the message is optional and mentions are off; this object also
        // becomes the manager's initialState, which the manager copies on each publish, so the
        // author fields never change.
        val composeState = TaskComposeViewModel(
            authorFirstName = currentUser.getFirstName(),
            authorLastName = currentUser.getLastName(),
            authorPhotoImageSource = ImageSource.create(currentUser.getPhotoUrl()),
            messageText = null,
            imageToUpload = thumbnailBitmap,
            isMessageRequired = false,
            isImageSelectionEnabled = true,
            isPhotoRequired = true,
            isUserMentionsEnabled = false
        )

        // Initialize the data manager
        dataManager = PhotoVerificationManager(
            disposable = activityCompositeDisposable,
            taskId = args.taskId,
            targetUserId = args.targetUserId,
            initialState = composeState,
            uploadMediaOperation = MediaUploader.create(),
            markCompleteOperation = PhotoTaskRepository.create(),
            observer = this
        )

        // Initialize the task compose view
        val taskComposeView = TaskComposeView(this).apply {
            // The view starts from the same state the manager holds, so the first render matches
            // hasUnsavedChanges.
            accept(composeState)
            observer = this@TaskPhotoVerificationActivity
        }
        // The local val shadows the property; the back callback below captures this local, not the
        // lateinit field.
        this.taskComposeView = taskComposeView
        findViewById<FrameLayout>(R.id.controller_container).addView(taskComposeView)

        // Create camera actions bottom sheet
        imageBottomSheet = ModalBottomSheet.FACTORY.forCameraOptions(this, this)

        // Create discard photo bottom sheet
        confirmDiscardDialog = ModalBottomSheet.FACTORY.forTwoOptions(object : ModalBottomSheet.SelectionListener<BottomSheetItem.DeleteAction> {
            override fun onSelected(option: BottomSheetItem.DeleteAction) {
                // The delete option leaves the screen entirely, while the clear option only drops
                // the photo and keeps the screen open.
                if (option is BottomSheetItem.NewSparkCancelDeleteItem) {
                    discardChanges()
                } else if (option is BottomSheetItem.NewSparkCancelClearItem) {
                    clearPhoto()
                }
                // The sheet is dismissed whichever option was chosen, including any option that
                // matches neither branch.
                confirmDiscardDialog?.dismiss()
            }
        })

        // Create loading dialog
        val loadingDialog = LoadingDialog(this).apply {
            setMessage(LocalizedStrings.tasksPhotoVerificationCompletingMessage())
            // The dialog cannot be cancelled, so the user cannot dismiss it while the request
            // runs; onSendingChanged and onError are the only paths that hide it.
            setCancelable(false)
        }
        this.loadingDialog = loadingDialog

        // Handle back action
        onBackPressedDispatcher.addCallback(this) {
            // Dismiss mention list if it's visible
            if (taskComposeView.isMentionListShowing()) {
                // A back press with the mention list open only closes the list and does not start
                // the close flow.
                taskComposeView.setMentionListShowing(false)
            }
            // Otherwise confirm closing the screen
            else {
                confirmClose()
            }
        }
    }

    override fun onResume() {
        // The page view is tracked on every resume, so returning from the camera or photo library
        // logs it again.
        super.onResume()

        // Track page view event
        lifecycleHelper.trackPageViewWith(
            EventLogger.PageViewEvent.TaskPhotoVerification,
            AnalyticsEvent()
                .putInt("task_id", args.taskId)
                .putInt("target_user_id", args.targetUserId)
        )
    }

    override fun onStart() {
        super.onStart()
        // The title is set in onStart, after the toolbar from the content view exists.
        setToolbarTitle(LocalizedStrings.tasksPhotoVerificationNavTitle())
    }

    // Menu bar

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Back button was pressed
        if (item.itemId == android.R.id.home) {
            // Track "close" interaction UI event
            lifecycleHelper.trackInteractionWith(
                EventLogger.AppInteractionEvent.TaskPhotoVerificationCancel,
                AnalyticsEvent()
                    .putInt("task_id", args.taskId)
                    .putInt("target_user_id", args.targetUserId)
            )

            // Toolbar home goes through the same confirmation as the system back press.
            confirmClose()
        }

        // Returns true for every item, so each menu selection counts as handled here.
        return true
    }

    // Saving instance

    override fun onSaveInstanceState(outState: Bundle) {
        // Write args to bundle
        outState.putParcelable("TASK_PHOTO_VERIFICATION_ARGS_KEY", args)

        // Args are written under the same key that IntentArgsReader reads in onCreate; if the two
        // keys differ, a recreated activity finishes as invalid.
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        // Both sheets are dismissed on pause so they are not left showing across a stop or
        // recreation.
        imageBottomSheet?.dismiss()
        confirmDiscardDialog?.dismiss()
    }

    override fun onMessageChanged(message: ComposedMessage) {
        Logger.debug("onMessageChange: $message")
        // The manager stores the text and mention ids, then republishes through renderState.
        dataManager.updateMessage(message)
    }

    override fun onSendRequested() {
        // Once finish() has been called, a late send is ignored and no new upload starts.
        if (isFinishing) return

        Logger.debug("onSendButtonClick")
        // submit does nothing without an image; otherwise it uploads the bitmap and then marks the
        // task complete with the returned uuid.
        dataManager.submit()
    }

    override fun onKeywordsChanged(query: String) {
        // Mentions are disabled in the compose state, so this and the other mention callbacks only
        // log.
        Logger.debug("onMentionQuery: $query")
    }

    override fun onUploadImageCancelled() {
        Logger.debug("onUploadImageCancelButtonClick")

        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.TaskPhotoVerificationRemovePhoto,
            AnalyticsEvent()
                .putInt("task_id", args.taskId)
                .putInt("target_user_id", args.targetUserId)
        )

        // Unlike clearPhoto, this leaves the cached file in the store, so it is decoded again on
        // the next launch.
        dataManager.setPhoto(null)
    }

    override fun onCameraRequested() {
        Logger.debug("onCameraButtonClick")
        // The user's choice comes back through onSelected below.
        imageBottomSheet?.show(supportFragmentManager)
    }

    override fun onSelected(option: BottomSheetItem.PhotoAction) {
        // A single event object carries the view name for both the camera and the library
        // branches.
        val event = AnalyticsEvent()
            .putViewName("view", AnalyticsEvent.ViewName.Task_Photo_Verification)

        if (option is BottomSheetItem.CameraItem) {
            // Track Photo/Camera event
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.PhotoFromCamera, event)
            // The captured file is delivered asynchronously to onImageReady.
            imageAttachmentManager.launchCamera()
        } else if (option is BottomSheetItem.PhotoLibraryItem) {
            // Track Photo/Library event
            lifecycleHelper.trackInteractionWith(EventLogger.AppInteractionEvent.PhotoFromLibrary, event)
            imageAttachmentManager.launchPhotoLibrary()
        }

        // The sheet is dismissed even when the option matches neither branch.
        imageBottomSheet?.dismiss()
    }

    override fun onMentionModeChanged(showing: Boolean) {
        Logger.debug("onMentionButtonClick: $showing")
    }

    override fun onMentionListVisibilityChanged(showing: Boolean) {
        Logger.debug("onDisplayMentionSearch: $showing")
    }

    override fun onMentionListHidden() {
        Logger.debug("onMentionCancel")
    }

    override fun onMentionIdSelected(userId: Int) {
        Logger.debug("onMentionUserSelected: $userId")
    }

    override fun onImageReady(file: File) {

        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.TaskPhotoVerificationAddPhoto,
            AnalyticsEvent()
                .putInt("task_id", args.taskId)
                .putInt("target_user_id", args.targetUserId)
        )

        // Decoding runs on the thread that delivers the callback, before the manager publishes the
        // new state.
        val bitmap = decodePhoto(file)
        dataManager.setPhoto(bitmap)
    }

    // PhotoVerificationManager.Listener interface

    override fun renderState(viewModel: TaskComposeViewModel) {
        // Each publish is a full copy of initialState with the current message and image, so the
        // view replaces its state and does not merge it.
        taskComposeView.accept(viewModel)
    }

    override fun onTaskComplete(task: TaskModel, targetUserId: Int) {
        // Guards against the callback arriving after the screen has been closed some other way.
        if (isFinishing) return

        // The group id is only available from args; the task id comes from the server response.
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.MarkTaskComplete,
            AnalyticsEvent()
                .putInt("task_id", task.getId())
                .putInt("group_id", args.groupId)
                .putString("source", "task_photo_verification")
                .putInt("target_user_id", targetUserId)
                .putString("verification_type", task.getVerificationType().getValue())
        )

        // Invalidate the cache
        fileStore.deleteFileOfType(ImageFileStore.FileType.TASK_VERIFICATION_PHOTO)

        // The caller receives the completed task and target user under the result key, with
        // RESULT_OK.
        val result = TaskPhotoVerificationResult(task, targetUserId)
        val intent = Intent()
        intent.putExtra("TASK_PHOTO_VERIFICATION_RESULT_KEY", result)
        setResult(Activity.RESULT_OK, intent)
        // The manager's doFinally then calls onSendingChanged(false), which returns at its
        // isFinishing guard.
        finish()
    }

    override fun onError(throwable: Throwable) {
        if (isFinishing) return

        // Sending is reset here because onError runs before the manager's doFinally fires
        // onSendingChanged(false).
        taskComposeView.setIsSending(false)
        loadingDialog.dismiss()
        // The manager's state is not cleared on failure, so the photo and message stay available
        // for a retry.
        val dialog = ErrorDialogFactory.createErrorDialog(this, throwable)
        DialogDisplayManager.showDialog(dialog)
    }

    override fun onSendingChanged(sending: Boolean) {
        // Skipped after finish() so the finishing activity shows no new dialog.
        if (isFinishing) return

        taskComposeView.setIsSending(sending)
        if (sending) {
            // Driven by doOnSubscribe, so the dialog appears as the upload chain is subscribed.
            DialogDisplayManager.showDialog(loadingDialog)
        } else {
            loadingDialog.dismiss()
        }
    }

    // Private methods

    private fun confirmClose() {
        // Dismiss mention list
        taskComposeView.setMentionListShowing(false)

        // Confirm discard if the user has unsaved changes
        if (dataManager.hasUnsavedChanges()) {
            // Choosing an option in this sheet leads to either discardChanges or clearPhoto.
            confirmDiscardDialog?.show(supportFragmentManager)
        } else {
            // With nothing changed, the screen closes at once without asking.
            discardChanges()
        }
    }

    private fun discardChanges() {
        // Track "discard" interaction UI event
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.TaskPhotoVerificationDiscard,
            AnalyticsEvent()
                .putInt("task_id", args.taskId)
                .putInt("target_user_id", args.targetUserId)
        )
        // Invalidate the cache
        fileStore.deleteFileOfType(ImageFileStore.FileType.TASK_VERIFICATION_PHOTO)

        // The cancelled result is set before finish() so the caller sees it.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun clearPhoto() {
        // Track "clear" interaction UI event
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.TaskPhotoVerificationClear,
            AnalyticsEvent()
                .putInt("task_id", args.taskId)
                .putInt("target_user_id", args.targetUserId)
        )
        // Invalidate the cache
        fileStore.deleteFileOfType(ImageFileStore.FileType.TASK_VERIFICATION_PHOTO)
        // The manager clears its state holder and publishes, which removes the photo from the
        // view.
        dataManager.clearPhoto()
    }

    /**
     * Used for both the cached file in onCreate and newly picked files, so both paths produce the
     * same kind of Bitmap.
     */
    private fun decodePhoto(file: File): Bitmap = BitmapUtils.decodeFile(file)

}
