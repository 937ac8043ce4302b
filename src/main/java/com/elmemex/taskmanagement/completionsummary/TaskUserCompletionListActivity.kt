/*
 * An activity that lists the users of one task, split into complete and incomplete segments, and
 * lets the viewer toggle a user's completion. onCreate reads CompletionSummaryArgs, builds a
 * CompletionSummaryPresenter with repositories keyed by the task id, and hosts a
 * TaskUserCompletionListView whose paging and refresh callbacks call the presenter. The presenter
 * reports back through showItems, the error callbacks and the mark callbacks, which forward to the
 * view or record analytics. When photo verification is required, marking a user complete runs a
 * chain: pendingPhotoArgs is stored, a bottom sheet picks camera or library,
 * ImageAttachmentManager2 delivers a file to onImageReady, and photoLauncher opens the
 * verification screen, whose result goes to the presenter.
 */
package com.elmemex.taskmanagement.completionsummary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.common.recyclerview.segment.SegmentView
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.taskmanagement.completionsummary.row.usercompletion.TaskUserCompletionAdapter
import com.elmemex.util.ImageAttachmentManager2
import com.elmemex.util.ImageFileStore
import java.io.File
import unnamed.Analytics
import unnamed.BitmapLoader
import unnamed.EventParams
import unnamed.ImageSourceType
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.StringUtils
import unnamed.TaskConfirmation
import unnamed.TaskCompletionRepository
import unnamed.TaskGroupRepository
import unnamed.TaskListRepository
import unnamed.TaskPhotoVerificationContract
import unnamed.TaskPhotoVerificationInput
import unnamed.TaskRepository
import unnamed.TaskUserCompletionRow
import unnamed.UserPreferences
import unnamed.ViewItem
import unnamed.VerificationType
import unnamed.launchActivity

/**
 * Lists the users of a task, filtered by complete or incomplete.
 */
class TaskUserCompletionListActivity : GgmActionBarActivity(),
    CompletionSummaryPresenter.CompletionObserver,
    SegmentView.SegmentObserver,
    TaskUserCompletionAdapter.Observer,
    ImageAttachmentManager2.ImageReadyListener,
    ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {

    /**
     * ARGS_KEY names the args parcelable both in the launch intent extras and in saved state; the
     * photo key is used only in saved state.
     */
    companion object {
        private const val ARGS_KEY = "args_key"
        private const val PHOTO_VERIFICATION_ARGS_KEY = "photo_verification_args_key"

        /**
         * The four values are packed into one CompletionSummaryArgs; initialDisplayState is not
         * passed here, so a fresh launch starts from that parameter's default.
         */
        fun createIntent(
            context: Context,
            taskId: Int,
            groupId: Int,
            canChangeCompletionForOthers: Boolean,
            isPhotoVerificationRequired: Boolean
        ): Intent {
            val intent = Intent(context, TaskUserCompletionListActivity::class.java)
            intent.putExtra(
                ARGS_KEY,
                CompletionSummaryArgs(
                    taskId,
                    groupId,
                    canChangeCompletionForOthers,
                    isPhotoVerificationRequired
                )
            )
            return intent
        }
    }

    private lateinit var args: CompletionSummaryArgs
    private lateinit var dataManager: CompletionSummaryPresenter
    private lateinit var completionListView: TaskUserCompletionListView
    private lateinit var imageAttachmentManager: ImageAttachmentManager2
    private lateinit var imageBottomSheet: ModalBottomSheet<BottomSheetItem.PhotoAction>
    /**
     * Non-null only between choosing to mark an incomplete user with photo verification required
     * and the image arriving; it holds the task, group and target user for the verification
     * screen.
     */
    private var pendingPhotoArgs: TaskPhotoVerificationInput? = null

    /**
     * Registered while the activity is being constructed, before it starts. A null result leaves
     * the presenter untouched; otherwise the returned verification is passed to it.
     */
    private val photoLauncher: ActivityResultLauncher<TaskPhotoVerificationInput> =
        registerForActivityResult(TaskPhotoVerificationContract()) { result ->
            result?.let { dataManager.onPhotoVerified(it.verification) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        val user = UserPreferences(this).user
        val authToken = user.apiKey
        val userId = user.id

        // Missing args, or a blank API key or user id, end the activity before any lateinit field
        // is set. Calling finish() from onCreate goes straight to onDestroy, so onStart, onResume
        // and onSaveInstanceState, which read these fields, do not run.
        val loadedArgs = IntentArgsReader.fromIntentOrSaved(
            intent.extras, savedInstanceState, ARGS_KEY, CompletionSummaryArgs::class.java
        )

        if (loadedArgs == null || StringUtils.isBlank(authToken) || StringUtils.isBlank(userId)) {
            finish()
            return
        } else {
            args = loadedArgs
        }

        // Restores a photo flow that was in progress, so an image delivered after recreation still
        // finds its target user.
        pendingPhotoArgs = IntentArgsReader.fromSaved(
            savedInstanceState, PHOTO_VERIFICATION_ARGS_KEY, TaskPhotoVerificationInput::class.java
        )

        // The user id is stored as a string, for example "42" becomes 42; a non-numeric value
        // finishes the activity the same way as missing args.
        val currentUserId = try {
            userId.toInt()
        } catch (e: NumberFormatException) {
            finish()
            return
        }

        // Picked images are delivered to onImageReady on this activity.
        imageAttachmentManager = ImageAttachmentManager2(
            ImageSourceType.Any, activityResultRegistry, this
        )
        lifecycle.addObserver(imageAttachmentManager)
        // The sheet reports the chosen photo source to onSelected.
        imageBottomSheet = ModalBottomSheet.FACTORY.create(this, this)

        // The display state taken from args is the filter saved in onSaveInstanceState, so after
        // recreation the presenter starts on the same segment the user last viewed.
        dataManager = CompletionSummaryPresenter(
            activityCompositeDisposable,
            args.initialDisplayState,
            args.taskId,
            currentUserId,
            args.canChangeCompletionForOthers,
            TaskGroupRepository.create(args.taskId),
            TaskCompletionRepository.create(args.taskId),
            TaskListRepository.create(),
            TaskRepository.create(),
            this
        )

        // The first lambda loads the next page and the second resets the list; the activity also
        // receives the view's segment and row events.
        completionListView = TaskUserCompletionListView(
            this,
            { dataManager.loadPaginatedData() },
            { dataManager.reset() },
            this,
            this
        )

        val containerView = findViewById<FrameLayout>(R.id.controller_container)
        containerView.addView(completionListView)

        // Starts the first load; rows come back through showItems and failures through
        // onLoadError.
        dataManager.reset()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the presenter's current filter inside a copy of args, together with any pending
        // photo input, which is null when no photo flow is open.
        outState.putParcelable(ARGS_KEY, args.copy(initialDisplayState = dataManager.getDisplayState()))

        outState.putParcelable(PHOTO_VERIFICATION_ARGS_KEY, pendingPhotoArgs)

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        setTitleString(LocalizedStrings.getTasksCompletionListNavTitle())
    }

    override fun onResume() {
        super.onResume()

        // Track page view
        val eventParams = EventParams()
            .putInt("group_id", args.groupId)
            .putInt("task_id", args.taskId)
        lifecycleHelper.trackPageViewWith(Analytics.ScreenName.TaskUserCompletionList, eventParams)
    }

    override fun onPause() {
        super.onPause()

        // Closes the photo source sheet whenever the activity leaves the foreground;
        // pendingPhotoArgs is kept, so the flow can still complete if an image arrives.
        imageBottomSheet.dismiss()
    }

    override fun onLoadError(t: Throwable) = completionListView.handleError(t)

    override fun showItems(rowItems: List<ViewItem>) = completionListView.setItems(rowItems)

    /**
     * The start segment shows completed users and the end segment shows incomplete ones; both
     * handlers record the same event, differing only in viewing_complete.
     */
    override fun onStartSelected() {
        dataManager.setDisplayState(CompletionSummaryPresenter.DisplayState.COMPLETE)

        // Analytics tracking
        val eventParams = EventParams()
            .putInt("group_id", args.groupId)
            .putInt("task_id", args.taskId)
            .putBoolean("viewing_complete", true)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.ToggleTaskUserCompletionFilter, eventParams)
    }

    override fun onEndSelected() {
        dataManager.setDisplayState(CompletionSummaryPresenter.DisplayState.INCOMPLETE)

        // Analytics tracking
        val eventParams = EventParams()
            .putInt("group_id", args.groupId)
            .putInt("task_id", args.taskId)
            .putBoolean("viewing_complete", false)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.ToggleTaskUserCompletionFilter, eventParams)
    }

    /**
     * No error dialog is shown once the activity is finishing.
     */
    override fun onMarkError(t: Throwable) {
        if (isFinishing) return

        completionListView.showErrorDialog(t)
    }

    override fun onTaskMarkedComplete(taskId: Int, userId: Int, verificationType: VerificationType) {
        val eventParams = EventParams()
            .putInt("task_id", taskId)
            .putInt("group_id", args.groupId)
            .putString("source", "task_user_completion_list")
            .putInt("target_user_id", userId)
            .putString("verification_type", verificationType.value)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.MarkTaskComplete, eventParams)
    }

    override fun onTaskMarkedIncomplete(taskId: Int, userId: Int, verificationType: VerificationType) {
        val eventParams = EventParams()
            .putInt("task_id", taskId)
            .putInt("group_id", args.groupId)
            .putString("source", "task_user_completion_list")
            .putInt("target_user_id", userId)
            .putString("verification_type", verificationType.value)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.MarkTaskIncomplete, eventParams)
    }

    /**
     * A completed user is only marked incomplete after confirmation. For an incomplete user, the
     * mark is made directly unless photo verification is required; in that case the target is
     * stored and the photo source sheet opens instead.
     */
    override fun onItemSelectionToggled(viewModel: TaskUserCompletionRow) {
        Logger.instance.debug("onToggleCompletion: $viewModel")

        if (viewModel.isComplete) {
            // Confirm untoggle
            TaskConfirmation.showMarkIncompleteConfirmation(this, lifecycleHelper) {
                dataManager.markTaskIncomplete(viewModel.userId)
            }
        } else {
            if (args.isPhotoVerificationRequired) {
                pendingPhotoArgs = TaskPhotoVerificationInput(
                    args.taskId,
                    args.groupId,
                    viewModel.userId
                )
                imageBottomSheet.show(supportFragmentManager)
            } else {
                dataManager.markTaskComplete(viewModel.userId)
            }
        }
    }

    override fun onItemProfileClicked(viewModel: TaskUserCompletionRow) {
        Logger.instance.debug("onToggleCompletion: $viewModel")

        val eventParams = EventParams().putEnum("source", EventParams.Source.Task_User_Completion_List)
        lifecycleHelper.trackInteractionWith(Analytics.EventName.OpenedPublicProfile, eventParams)

        // Navigate to the user's public profile
        launchActivity(PublicProfileActivity.createIntent(this, viewModel.userId))
    }

    /**
     * The sheet is dismissed after every choice; an option that is neither camera nor library only
     * dismisses it.
     */
    override fun onSelected(option: BottomSheetItem.PhotoAction) {
        val eventParams = EventParams().putEnum("view", EventParams.View.Task_User_Completion_List)
        when (option) {
            is BottomSheetItem.CameraItem -> {
                lifecycleHelper.trackInteractionWith(Analytics.EventName.PhotoFromCamera, eventParams)
                imageAttachmentManager.launchCamera()
            }
            is BottomSheetItem.PhotoLibraryItem -> {
                lifecycleHelper.trackInteractionWith(Analytics.EventName.PhotoFromLibrary, eventParams)
                imageAttachmentManager.launchPhotoLibrary()
            }
            else -> Unit
        }
        imageBottomSheet.dismiss()
    }

    /**
     * Images arriving with no pending input are ignored. Otherwise the file is decoded and saved
     * as a verification photo, the verification screen is launched with the stored input, and the
     * input is cleared so a later image cannot launch it again.
     */
    override fun onImageReady(file: File) {
        val newTaskVerificationInput = pendingPhotoArgs ?: return
        val bitmap = BitmapLoader.loadBitmap(file)
        val imageFileStore = ImageFileStore()
        imageFileStore.saveBitmap(bitmap, ImageFileStore.FileType.TASK_VERIFICATION_PHOTO)
        photoLauncher.launch(newTaskVerificationInput)
        pendingPhotoArgs = null
    }
}
