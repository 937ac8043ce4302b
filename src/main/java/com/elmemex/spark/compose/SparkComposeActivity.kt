package com.elmemex.spark.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import androidx.activity.addCallback
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.util.ImageAttachmentManager2
import java.io.File
import unnamed.Analytics
import unnamed.AspectRatio
import unnamed.BitmapFiles
import unnamed.ChatSparkRepository
import unnamed.ErrorDialogFactory
import unnamed.EventParams
import unnamed.ImageSource2
import unnamed.IntentArgsReader
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.MediaUploader
import unnamed.MentionSearchRepository
import unnamed.MessageInput
import unnamed.ResourceStrings
import unnamed.SearchSparkMentionPresenter
import unnamed.SendResult
import unnamed.SparkComposeState
import unnamed.StringUtils
import unnamed.UserPreferences
import unnamed.ViewItem

/**
 * Activity for composing a spark and uploading it.
 */
class SparkComposeActivity : GgmActionBarActivity(),
    ComposePresenter.View2,
    SparkComposeView.ComposeObserver,
    ImageAttachmentManager2.ImageReadyListener,
    ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {

    /**
     * Intent data
     */
    data class Args(
        val sparkSessionId: Long,
        val isImageUploadEnabled: Boolean
    ) : Parcelable {

        /**
         * The write order (long, then int) must match the read order in createFromParcel. The
         * Boolean is stored as 1 or 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(sparkSessionId)
            parcel.writeInt(if (isImageUploadEnabled) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                // Any nonzero int reads back as true.
                return Args(parcel.readLong(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Factory object
     */
    companion object {

        /**
         * Gets the intent to start this activity.
         */
        fun createIntent(
            context: Context,
            sparkSessionId: Long,
            isImageUploadEnabled: Boolean
        ): Intent {
            val intent = Intent(context, SparkComposeActivity::class.java)
            val args = Args(sparkSessionId, isImageUploadEnabled)
            // The same key is read in onCreate and written in onSaveInstanceState. All three must
            // match.
            intent.putExtra("spark_compose_args", args)
            return intent
        }
    }

    private lateinit var args: Args

    private lateinit var dataManager: ComposePresenter

    private lateinit var imageAttachmentManager: ImageAttachmentManager2

    private lateinit var mentionListDataManager: SearchSparkMentionPresenter

    private lateinit var sparkComposeView: SparkComposeView

    private lateinit var imageBottomSheet: ModalBottomSheet<BottomSheetItem.PhotoAction>

    private lateinit var confirmDiscardDialog: ModalBottomSheet<BottomSheetItem.DeleteAction>

    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.spark_compose_activity)

        val user = UserPreferences(this).user
        val apiKey = user.apiKey
        // Args come from the intent extras or from the saved state, so a recreated activity gets
        // them back.
        val args = IntentArgsReader.read(intent.extras, savedInstanceState, "spark_compose_args", Args::class.java)
        // A missing or blank API key finishes the activity just like missing args. All setup in
        // the else branch is then skipped.
        if (args == null || apiKey == null || StringUtils.isBlank(apiKey)) {

            // A correctly populated args is required.
            Logger.instance.error("onCreate - args is invalid: $args, currentUser: $user")
            finish()

        } else {

            // Assigned only on the valid branch.
            this.args = args

            // Image attachment manager
            // Aspect ratio of any for now.
            val aspectRatio = AspectRatio.Any

            // Create and register the ImageAttachmentManager
            imageAttachmentManager = ImageAttachmentManager2(
                aspectRatio,
                activityResultRegistry,
                this
            )

            // Lifecycle of the image attachment manager
            lifecycle.addObserver(imageAttachmentManager)

            // Model
            val firstName = user.firstName
            val lastName = user.lastName
            val photoImage = ImageSource2.create(user.photoUrl)
            val state = SparkComposeState(args.isImageUploadEnabled, firstName, lastName, photoImage, null, null)

            // Data manager
            dataManager = ComposePresenter(
                activityCompositeDisposable,
                state,
                MediaUploader.create(),
                ChatSparkRepository.create(args.sparkSessionId),
                this
            )

            // Mention list data manager
            mentionListDataManager = SearchSparkMentionPresenter(
                activityCompositeDisposable,
                MentionSearchRepository.create(args.sparkSessionId),
                object: SearchSparkMentionPresenter.SearchSparkMentionView {

                    override fun showError(error: Throwable) {
                        // Don't show an error dialog on an activity that is closing.
                        if (isFinishing) {
                            return
                        }
                        val errorDialog = ErrorDialogFactory.createErrorDialog(
                            this@SparkComposeActivity,
                            error)
                        DialogDisplayManager.showDialogWithLifecycle(errorDialog)
                    }

                    override fun setLoading(loading: Boolean) {
                        sparkComposeView.setMentionListLoading(loading)
                    }

                    override fun showResults(rowItems: List<ViewItem>) {
                        sparkComposeView.showMentionSuggestions(rowItems)
                    }
                })


            // Compose view
            sparkComposeView = findViewById(R.id.spark_compose_activity_spark_compose_view)
            // The view and its observer are set before dataManager.clear() runs at the end of
            // onCreate. Any state the presenter pushes through showState then finds the view
            // ready.
            sparkComposeView.observer = this

            // Bottom sheet dialogs - photo options and confirm discard
            imageBottomSheet = ModalBottomSheet.forCameraOptions(
                activity = this,
                listener = this
            )
            confirmDiscardDialog = ModalBottomSheet.forTwoOptions(
                listener = object : ModalBottomSheet.SelectionListener<BottomSheetItem.DeleteAction> {

                    override fun onSelected(item: BottomSheetItem.DeleteAction) {
                        // Any other DeleteAction only dismisses the sheet.
                        if (item is BottomSheetItem.NewSparkCancelDeleteItem) {
                            discardSpark()

                        } else if (item is BottomSheetItem.NewSparkCancelClearItem) {
                            clearSpark()
                        }
                        // The sheet is dismissed after every selection, including after
                        // discardSpark() has called finish().
                        confirmDiscardDialog.dismiss()
                    }
                })

            // Non-cancellable dialog shown while sending
            loadingDialog = LoadingDialog(this)
            loadingDialog.setMessage(ResourceStrings.getComposeSparkUploadingMessage())
            // Blocks dismissal while sending, so the user can't interact mid-upload.
            loadingDialog.setCancelable(false)

            // Back press hides the mention list if visible, otherwise requests closing.
            onBackPressedDispatcher
                .addCallback(this) {
                    // Back closes an open mention list first. Only a second back press goes to
                    // requestClose().
                    if (sparkComposeView.isMentionListVisible()) {
                        sparkComposeView.setMentionListVisible(false)
                    } else {
                        requestClose()
                    }
                }

            // Initialize view values
            dataManager.clear()

        } // end if - data valid
    }

    // Required override.
    override fun showError(error: Throwable) {
        if (isFinishing) {
            return
        }
        // Sending is turned off before the error shows, so the user can retry.
        sparkComposeView.setIsSending(false)

        // Hide the dialog
        loadingDialog.dismiss()

        // Show the error
        val errorDialog = ErrorDialogFactory.createErrorDialog(
            this,
            error)
        DialogDisplayManager.showDialogWithLifecycle(errorDialog)
    }

    // Required override.
    override fun setLoading(loading: Boolean) {
        if (isFinishing) {
            return
        }
        // The view's sending state always follows the loading flag, even when no dialog change
        // applies.
        sparkComposeView.setIsSending(loading)

        // Show the non-cancellable dialog while loading.
        if (loading) {
            DialogDisplayManager.showDialogWithLifecycle(loadingDialog)
        } else {
            loadingDialog.dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the intent key so IntentArgsReader can restore args after recreation.
        outState.putParcelable("spark_compose_args", args)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Config
        setActionBarTitle(ResourceStrings.getComposeSparkNavTitle())
    }

    override fun onPause() {
        super.onPause()

        // Both sheets are dismissed when the activity pauses, so neither is showing when it
        // resumes.
        imageBottomSheet.dismiss()
        confirmDiscardDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()

        val eventParams = EventParams()
            .putLong("spark_session_id", args.sparkSessionId)
        // Logged on every resume, so coming back from the camera or photo library records another
        // page view.
        lifecycleHelper.trackPageViewWith(Analytics.ScreenName.SparkNew, eventParams)
    }

    // Close activity from nav bar button.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val eventParams = EventParams()
                    .putLong("spark_session_id", args.sparkSessionId)
                lifecycleHelper.trackInteractionWith(Analytics.EventName.SparkNewCancel, eventParams)
                requestClose()
            }
        }
        // Returns true for every item, unhandled ones included.
        return true
    }

    /**
     * ComposeObserver override. Called when the compose message changes.
     */
    override fun onMessageChanged(message: MessageInput) {
        Logger.instance.debug("onMessageChange: $message")
        dataManager.setMessage(message)
    }

    /**
     * ComposeObserver override. Called when the camera button is clicked to request an image.
     */
    override fun onCameraClicked() {
        Logger.instance.debug("onCameraButtonClick")
        imageBottomSheet.show(supportFragmentManager)
    }

    /**
     * ComposeObserver override. Called when the upload image canceller button is clicked.
     */
    override fun onUploadImageCancelled() {
        Logger.instance.debug("onUploadImageCancelButtonClick")
        dataManager.setImage(null)
    }

    /**
     * ComposeObserver override. Called when the mention button is clicked to toggle the
     * specified mention visibility state.
     */
    override fun onMentionListToggled(visible: Boolean) {
        Logger.instance.debug("onMentionButtonClick: $visible")
        val eventParams = EventParams()
            .putString("source", "spark")
            .putBoolean("show", visible)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.ToggleSearchMentionButton, eventParams)
    }

    /**
     * ComposeObserver override. Called when changes are made to the mention list keywords.
     */
    override fun onMentionKeywordsChanged(keywords: String) {
        Logger.instance.debug("onMentionQuery: $keywords")
        mentionListDataManager.search(keywords)
    }

    /**
     * ComposeObserver override. Called when the mention list is hidden.
     */
    override fun onMentionListHidden() {
        Logger.instance.debug("onMentionCancel")
        // Hiding the mention list disposes the search presenter, dropping any pending query.
        mentionListDataManager.dispose()
    }

    /**
     * ComposeObserver override. Called when a user is mentioned.
     */
    override fun onUserSelected(userId: Int) {
        Logger.instance.debug("onMentionUserSelected: $userId")
        val eventParams = EventParams()
            .putString("source", "spark")
            .putInt("user_id", userId)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.SelectSearchMentionUser, eventParams)
    }

    /**
     * ComposeObserver override. Called when the mention list visibility changes.
     */
    override fun onMentionListVisibilityChanged(visible: Boolean) {
        Logger.instance.debug("onDisplayMentionSearch: $visible")
        val eventParams = EventParams()
            .putString("source", "spark")
            .putBoolean("show", visible)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.ToggleSearchMentionUsers, eventParams)
    }

    /**
     * ComposeObserver override. Called when the send spark button is clicked.
     */
    override fun onSendClicked() {
        dataManager.sendDraft()
    }

    /**
     *  ComposePresenter.View2 override.
     *  Updates the view to the specified state.
     */
    override fun showState(state: SparkComposeState) {
        sparkComposeView.bindViewable(state)
    }


    /**
     * ImageAttachmentManager2.ImageReadyListener override, called when an image is ready from the camera
     * or photo library via an image attachment manager
     */
    override fun onImageReady(file: File) {
        // The decoded result goes to the presenter.
        val bitmap = BitmapFiles.decode(file)
        dataManager.setImage(bitmap)
    }


    /**
     * BottomSheetSelectionListener override for photo selection options.
     */
    override fun onSelected(option: BottomSheetItem.PhotoAction) {
        if (option is BottomSheetItem.CameraItem) {

            // Action: load an image from the camera.
            imageAttachmentManager.launchCamera()

        } else if (option is BottomSheetItem.PhotoLibraryItem) {

            // Action: load an image from the photo library.
            imageAttachmentManager.launchPhotoLibrary()
        }
        // Dismissed for any option, including ones that launch nothing.
        imageBottomSheet.dismiss()
    }


    /**
     * The mention list is hidden before the discard sheet shows, so the two don't overlap.
     */
    private fun requestClose() {
        // Kill the mention suggestions first.
        sparkComposeView.setMentionListVisible(false)

        // If we have anything to discard, ask the user to confirm before discarding it.
        if (dataManager.canSend()) {
            // canSend() decides whether the draft holds content. Only then is the user asked to
            // confirm.
            confirmDiscardDialog.show(supportFragmentManager)

        } else {

            // If we don't have anything to discard, leave directly.
            discardSpark()
        }
    }

    private fun discardSpark() {
        val eventParams = EventParams()
            .putLong("spark_session_id", args.sparkSessionId)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.SparkNewDiscard, eventParams)

        // Tells the caller no spark was created.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun clearSpark() {
        val eventParams = EventParams()
            .putLong("spark_session_id", args.sparkSessionId)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.SparkNewClear, eventParams)

        // Resets the draft but keeps the activity open.
        dataManager.clear()
    }

    /**
     * Records the creation event, sets the result with any score action and closes the activity.
     */
    override fun onSendSuccess(result: SendResult) {

        // Record event
        val spark = result.spark
        // False when the banner is null, its link is null, or the link is empty.
        val hasLink = spark.banner?.link?.isNotEmpty() ?: false
        val eventParams = EventParams()
        eventParams.putLong("spark_session_id", args.sparkSessionId)
        eventParams.putBoolean("with_image", hasLink)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.SparkNewCreate, eventParams)

        // Set the result - return any score action.
        spark.scoreAction?.let { scoreActionValue ->
            val data = Intent()
            // The score action extra is added only when scoreAction is non-null. The caller reads
            // it under this key.
            data.putExtra("created_new_spark_score_action", scoreActionValue)
            // let returns Unit, which is non-null, so the elvis branch runs only when scoreAction
            // is null. RESULT_OK is set exactly once either way.
            setResult(Activity.RESULT_OK, data)

        } ?: setResult(Activity.RESULT_OK)

        // Close
        finish()
    }
}
