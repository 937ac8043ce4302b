/*
 * Shows each user's completion state for a single task and lets the current user mark another
 * user's completion, either directly or through a photo verification flow. onCreate reads the
 * launch Args and the signed-in user, finishes if either is unusable, then builds
 * CompletionSummaryPresenter and the list view and calls reset() to load. The presenter reports
 * back through the CompletionSummaryView methods (loading, items, completion, errors). For photo
 * verification, a toggle stores photoVerificationArgs and opens the photo bottom sheet. The chosen
 * source goes to ImageAttachmentManager2, onImageReady launches the verification contract, and a
 * non-null result closes the screen. The pending photoVerificationArgs survive recreation through
 * the saved-state bundle.
 */
package com.elmemex.taskmanagement.completionsummary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.taskmanagement.completionsummary.row.usercompletion.TaskUserCompletionAdapter
import com.elmemex.util.ImageAttachmentManager2
import com.elmemex.util.ImageFileStore
import java.io.File
import kotlinx.parcelize.Parcelize
import unnamed.ActivityStarter
import unnamed.BitmapDecoder
import unnamed.EventLogger
import unnamed.EventParams
import unnamed.ImageSourceType
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.PaginationCursor
import unnamed.StringUtils
import unnamed.TaskListRepository
import unnamed.TaskPhotoVerificationContract
import unnamed.TaskPhotoVerificationInput
import unnamed.UserCompletionViewModel
import unnamed.UserPreferences
import unnamed.VerificationType
import unnamed.ViewItem

class TaskUserSingleCompletionListActivity:
    GgmActionBarActivity(),
    CompletionSummaryPresenter.CompletionSummaryView,
    TaskUserCompletionAdapter.Observer,
    ImageAttachmentManager2.ImageReadyListener,
    ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {
    
    companion object {
        /**
         * This one key serves both the intent extra written by createIntent and the saved-state
         * entry, so IntentArgsReader can look in either place under one name.
         */
        private const val TASK_USER_SINGLE_COMPLETION_ARGS_KEY = "TASK_USER_SINGLE_COMPLETION_ARGS_KEY"
        private const val PHOTO_VERIFICATION_ARGS_KEY = "PHOTO_VERIFICATION_ARGS_KEY"

        /**
         * Packs all four launch values into a single Args parcelable, so onCreate reads one extra
         * instead of four.
         */
        fun createIntent(
            context: Context,
            groupId: Int,
            taskId: Int,
            canChangeCompletionForOthers: Boolean,
            isPhotoVerificationRequired: Boolean
        ): Intent {
            return Intent(context, TaskUserSingleCompletionListActivity::class.java).apply {
                val args = Args(
                    groupId = groupId,
                    taskId = taskId,
                    canChangeCompletionForOthers = canChangeCompletionForOthers,
                    isPhotoVerificationRequired = isPhotoVerificationRequired
                )
                putExtra(TASK_USER_SINGLE_COMPLETION_ARGS_KEY, args)
            }
        }
    }

    /**
     * Parcelable so the same object can travel in the intent extras and be written back into the
     * saved-state bundle.
     */
    @Parcelize
    data class Args(
        val groupId: Int,
        val taskId: Int,
        val canChangeCompletionForOthers: Boolean,
        val isPhotoVerificationRequired: Boolean
    ): Parcelable

    /**
     * These lateinit fields are assigned in onCreate. When onCreate finishes early, Android skips
     * onStart through onPause, so those callbacks only run after the fields have been set.
     */
    private lateinit var args: Args
    private lateinit var dataManager: CompletionSummaryPresenter
    private lateinit var completionListView: TaskUserSingleCompletionListView

    // Photo verification
    private var photoVerificationArgs: TaskPhotoVerificationInput? = null
    private lateinit var imageBottomSheet: ModalBottomSheet<BottomSheetItem.PhotoAction>
    private lateinit var imageAttachmentManager: ImageAttachmentManager2

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started. A null result (for example, verification cancelled) leaves
     * the list open.
     */
    private val photoVerificationLauncher: ActivityResultLauncher<TaskPhotoVerificationInput> =
        registerForActivityResult(TaskPhotoVerificationContract()) { result ->
            // When photo verification is complete, dismiss the activity.
            if (result != null) {
                // Skips a second finish() if the activity is already closing.
                if (isFinishing) return@registerForActivityResult
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        // Get the current user details from preferences.
        val user = UserPreferences(this).getUser()
        val apiKey = user.apiKey
        val userId = user.id

        // Read the args. Must have good api key and user id.
        val readArgs = IntentArgsReader.read(
            intent.extras,
            savedInstanceState,
            TASK_USER_SINGLE_COMPLETION_ARGS_KEY,
            Args::class.java
        )
        // A missing Args object, API key or user id ends the screen before any view or presenter
        // is created.
        if (readArgs === null || StringUtils.isNullOrEmpty(apiKey) || StringUtils.isNullOrEmpty(userId)) {
            finish()
            return
        }
        args = readArgs

        // Restore any saved state.
        photoVerificationArgs = IntentArgsReader.readFromBundle(
            savedInstanceState,
            PHOTO_VERIFICATION_ARGS_KEY,
            TaskPhotoVerificationInput::class.java
        )

        // Parse the current user id and set up the image attachment manager.
        val currentUserId = try {
            // The stored id is a string. A non-numeric value such as "abc" throws
            // NumberFormatException and closes the screen, because the presenter needs an Int.
            userId.toInt()
        } catch (e: NumberFormatException) {
            finish()
            return
        }
        imageAttachmentManager = ImageAttachmentManager2(
            sourceType = ImageSourceType.Any,
            activityResultRegistry = activityResultRegistry,
            imageReadyListener = this
        )
        // The manager is added as a lifecycle observer of this activity, so it receives this
        // activity's lifecycle events.
        lifecycle.addObserver(imageAttachmentManager)

        // Initialize the photo action modal.
        imageBottomSheet = ModalBottomSheet.FACTORY.create(this, this)

        // Initialize the data manager and completion list view.
        dataManager = CompletionSummaryPresenter(
            disposables = activityCompositeDisposable,
            taskId = args.taskId,
            userId = currentUserId,
            canChangeCompletionForOthers = args.canChangeCompletionForOthers,
            paginationCursor = PaginationCursor.create(args.taskId),
            taskListRepository = TaskListRepository.create(),
            view = this
        )
        // A pull-to-refresh calls the same reset() as the initial load, and scrolling near the end
        // requests the next page.
        completionListView = TaskUserSingleCompletionListView(
            context = this,
            onLoadMore = { dataManager.loadNextPage() },
            onPullToRefresh = { dataManager.reset() },
            userCompletionItemObserver = this
        )

        // Embed the completion list view in the container.
        val container = findViewById<FrameLayout>(R.id.controller_container)
        container.addView(completionListView)

        // Reset the data manager to trigger the data load.
        dataManager.reset()
    }

    /**
     * Tapping an already-completed row does nothing, so completion can only be set on this screen,
     * never cleared.
     */
    override fun onItemSelectionToggled(viewModel: UserCompletionViewModel) {
        Logger.log("onToggleCompletion: $viewModel")

        if (isFinishing) return

        // Check if the task is already completed.
        if (viewModel.isCompleted) return

        // If photo verification is required, launch the selected target user in the photo
        // verification flow to verify the task if not already complete. Otherwise,
        // mark the target user's task as complete if it isn't already complete.
        if (args.isPhotoVerificationRequired) {
            // The target is stored rather than launched at once, because verification needs a
            // photo first. onImageReady picks it up later.
            photoVerificationArgs = TaskPhotoVerificationInput(
                taskId = args.taskId,
                groupId = args.groupId,
                targetUserId = viewModel.userId
            )
            // Wait for the image attachment callback before launching photo verification.
            imageBottomSheet.show(supportFragmentManager)
        } else {
            // Mark the target user's task as complete.
            dataManager.markTaskComplete(viewModel.userId)
        }
    }

    /**
     * Records the profile-open interaction and then opens the tapped user's public profile.
     */
    override fun onItemProfileClicked(viewModel: UserCompletionViewModel) {
        Logger.log("onToggleCompletion: $viewModel")

        if (isFinishing) return

        // Track an app interaction.
        val eventParams = EventParams().apply {
            val source = EventParams.Source.Task_User_Completion_List
            put("source", source)
        }
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.OpenedPublicProfile,
            eventParams
        )

        // Launch the public profile for the target user
        ActivityStarter.start(this, PublicProfileActivity.createIntent(context = this, userId = viewModel.userId))
    }

    /**
     * This callback and showItems forward the presenter's updates to the list view unchanged.
     */
    override fun setLoadingVisible(visible: Boolean) {
        completionListView.showLoading(visible)
    }

    override fun showItems(rowItems: List<ViewItem>) {
        completionListView.setItems(rowItems)
    }

    /**
     * The presenter's completion callback logs the event with the group from Args and the
     * verification type's value, then closes the screen.
     */
    override fun onTaskCompleted(taskId: Int, targetUserId: Int, verificationType: VerificationType) {
        if (isFinishing) return

        // Track an app interaction.
        val eventParams = EventParams().apply {
            put("task_id", taskId)
            put("group_id", args.groupId)
            // Given as a literal string here, unlike the EventParams.Source constant used for
            // profile clicks.
            put("source", "task_user_completion_list")
            put("target_user_id", targetUserId)
            put("verification_type", verificationType.value)
        }
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.MarkTaskComplete,
            eventParams
        )

        // Complete the activity.
        finish()
    }

    /**
     * Mark failures are shown as a dialog, and suppressed if the screen is already closing. Load
     * failures go to the view's own error handling instead.
     */
    override fun onMarkError(throwable: Throwable) {
        if (isFinishing) return
        completionListView.showErrorDialog(throwable)
    }

    override fun onLoadError(throwable: Throwable) {
        completionListView.handleError(throwable)
    }

    /**
     * Writes back both values that onCreate restores; photoVerificationArgs may be null when no
     * photo flow is pending.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(TASK_USER_SINGLE_COMPLETION_ARGS_KEY, args)
        outState.putParcelable(PHOTO_VERIFICATION_ARGS_KEY, photoVerificationArgs)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Set on each start rather than once in onCreate.
        setActionBarTitle(LocalizedStrings.getTasksIncompleteListNavTitle())
    }

    override fun onResume() {
        super.onResume()

        // Track a page view event.
        val eventParams = EventParams()
            .put("group_id", args.groupId)
            .put("task_id", args.taskId)
        // Runs on every resume, so returning from the profile or the camera logs another page
        // view.
        lifecycleHelper.trackPageViewWith(
            EventLogger.PageViewEvent.TaskUserCompletionList,
            eventParams
        )
    }

    override fun onPause() {
        super.onPause()

        // Reset the state of the bottom sheet.
        imageBottomSheet.dismiss()
    }

    /**
     * Example: tap user 42 with verification required, so photoVerificationArgs targets 42.
     * Picking a library photo delivers the file here, which is decoded, stored as the task
     * verification photo, and verification for 42 is launched.
     */
    override fun onImageReady(file: File) {
        val args = photoVerificationArgs
        if (args === null || isFinishing) return

        // Save the bitmap and launch into the photo verification view.
        val bitmap = BitmapDecoder.decodeFile(file)
        val imageFileStore = ImageFileStore()
        imageFileStore.saveBitmap(bitmap!!, ImageFileStore.FileType.TASK_VERIFICATION_PHOTO)
        photoVerificationLauncher.launch(args)
        // Clearing the target means a later image, without a new row tap, does not launch
        // verification again.
        photoVerificationArgs = null
    }

    /**
     * Each photo action is logged with this screen as the view location before the matching source
     * is opened. Any other option just closes the sheet.
     */
    override fun onSelected(option: BottomSheetItem.PhotoAction) {
        val eventParams = EventParams().put(
            "view",
            EventParams.ViewLocation.Task_User_Completion_List
        )
        if (option is BottomSheetItem.CameraItem) {
            lifecycleHelper.trackInteractionWith(
                EventLogger.AppInteractionEvent.PhotoFromCamera, eventParams
            )
            imageAttachmentManager.launchCamera()
        } else if (option is BottomSheetItem.PhotoLibraryItem) {
            lifecycleHelper.trackInteractionWith(
                EventLogger.AppInteractionEvent.PhotoFromLibrary, eventParams
            )
            imageAttachmentManager.launchPhotoLibrary()
        }
        imageBottomSheet.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow goes through the back dispatcher, so it behaves the same as
            // the system back action.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
