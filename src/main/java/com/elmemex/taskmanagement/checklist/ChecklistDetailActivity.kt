/*
 * Shows one checklist's detail screen and routes the user's actions to the right place. onCreate
 * reads Args from the launch intent or the saved state and builds a ChecklistDetailView and a
 * ChecklistDetailPresenter over four repositories. The view reports clicks through
 * ChecklistDetailObserver, and the presenter reports loading, state, errors and task updates back
 * through PresenterCallback. Rows that need photo verification take a longer path: the pending
 * input is stored, a bottom sheet offers camera or library, and onImageReady saves the bitmap and
 * launches the verification contract. Both Args and the pending input go into the saved instance
 * state, so recreation keeps them.
 */
package com.elmemex.taskmanagement.checklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.Keep
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.taskmanagement.detail.TaskDetailActivity
import com.elmemex.util.ImageAttachmentManager2
import com.elmemex.util.ImageFileStore
import java.io.File
import kotlinx.parcelize.Parcelize
import unnamed.Analytics.EventName
import unnamed.Analytics.ScreenName
import unnamed.BitmapUtils
import unnamed.ChecklistRepository
import unnamed.ChecklistTaskRepository
import unnamed.EventParams
import unnamed.ImageSourceType
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.PlayStoreUtils
import unnamed.StringUtils
import unnamed.TaskConfirmation
import unnamed.TaskListItemViewModel
import unnamed.TaskListRepository
import unnamed.TaskPhotoVerificationContract
import unnamed.TaskPhotoVerificationInput
import unnamed.TaskRepository
import unnamed.ThemeColors
import unnamed.User2
import unnamed.UserPreferences
import unnamed.VerificationType
import unnamed.openWeblink

/**
 * Activity to show Checklist detail view and handle user interactions.
 */
class ChecklistDetailActivity : GgmActionBarActivity(),
    ChecklistDetailRecyclerContainer.ChecklistDetailObserver,
    ChecklistDetailPresenter.PresenterCallback,
    ImageAttachmentManager2.ImageReadyListener,
    ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {

    // Lateinit properties
    private lateinit var checklistDetailView: ChecklistDetailView
    /**
     * Assigned in onCreate only after both the parsed Args and the API key pass validation; every
     * later read relies on that.
     */
    private lateinit var args: Args
    private lateinit var imageAttachmentManager: ImageAttachmentManager2
    private lateinit var imageBottomSheet: ModalBottomSheet<BottomSheetItem.PhotoAction>
    private lateinit var currentUser: User2
    private lateinit var dataManager: ChecklistDetailPresenter
    /**
     * Non-null only while a photo-required row is waiting for its image, from onRowClicked until
     * onImageReady launches verification.
     */
    private var photoVerificationArgs: TaskPhotoVerificationInput? = null

    /**
     * Registered in a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    private val verificationLauncher: ActivityResultLauncher<TaskPhotoVerificationInput> =
        registerForActivityResult(TaskPhotoVerificationContract()) {
            // The verification result needs no handling here.
        }

    /*
     * ImageAttachmentManager2.ImageReadyListener
     */

    override fun onImageReady(file: File) {
        val args = photoVerificationArgs // Capture local immutable copy; set to null after launching.

        // Only continue while the activity is alive and a photo verification is pending.
        if (isFinishing || args == null) {
            return
        }

        val bitmap = BitmapUtils.decodeBitmap(file)!!

        // Store the photo for the verification
        ImageFileStore()
            .saveBitmap(bitmap, ImageFileStore.FileType.TASK_VERIFICATION_PHOTO)

        // Clearing after the launch makes any later onImageReady return early at the null check
        // instead of launching a second time.
        verificationLauncher.launch(args)
        photoVerificationArgs = null
    }

    override fun onError(throwable: Throwable) {
        if (isFinishing) {
            return
        }

        // Non-fatal load errors use the pull-to-refresh error display, while onFatalError below
        // uses the full error display.
        checklistDetailView.showPullError(throwable)
    }

    override fun onFatalError(throwable: Throwable) {
        if (isFinishing) {
            return
        }

        checklistDetailView.showError(throwable)
    }

    override fun onRefreshRequested() {
        val params = EventParams().apply {
            putViewName("view", EventParams.ViewName.Task_Checklist_Detail)
        }
        lifecycleHelper.trackInteractionWith(EventName.Refresh, params)

        // A user refresh is tracked and then runs the same presenter reload that onResume runs.
        dataManager.reload()
    }

    override fun onLinkClicked(url: String) {
        Logger.log("onClickTextLink: $url")

        // The event records the constant description source plus the checklist and group ids, so a
        // link can be traced to this checklist.
        val params = EventParams().apply {
            putString("source", TRACKING_SOURCE_DESCRIPTION)
            putString("url", url)
            putInt("checklist_id", args.checklistId)
            putInt("group_id", args.groupId)
        }

        lifecycleHelper.trackInteractionWith(EventName.OpenTextUrl, params)
        openWeblink(url)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        if (isFinishing) {
            return
        }

        checklistDetailView.setRefreshing(isLoading)
    }

    /**
     * Each new presenter state replaces the view's contents in full; unlike the other callbacks,
     * there is no isFinishing guard.
     */
    override fun onStateChanged(viewModel: ChecklistDetailViewModel) {
        checklistDetailView.accept(viewModel)
    }

    override fun onAddClicked() {
        if (isFinishing) {
            return
        }

        // The add action does not create anything here; it sends the user to the Play Store intent
        // from PlayStoreUtils.
        val intent = PlayStoreUtils.getPlayStoreIntent(this)
        startActivity(intent)
    }

    /*
     * ModalBottomSheet.SelectionListener
     */

    override fun onSelected(option: BottomSheetItem.PhotoAction) {
        if (isFinishing) {
            return
        }

        val params = EventParams().apply {
            putViewName("view", EventParams.ViewName.Task_Checklist_Detail)
        }
        // Both choices are tracked with the same view param before launching, and the sheet is
        // dismissed whichever branch ran.
        when (option) {
            is BottomSheetItem.CameraItem -> {
                lifecycleHelper.trackInteractionWith(EventName.PhotoFromCamera, params)
                imageAttachmentManager.launchCamera()
            }
            is BottomSheetItem.PhotoLibraryItem -> {
                lifecycleHelper.trackInteractionWith(EventName.PhotoFromLibrary, params)
                imageAttachmentManager.launchPhotoLibrary()
            }
        }
        imageBottomSheet.dismiss()
    }

    /**
     * Four cases are possible. If the row is complete for the current user and canMarkIncomplete
     * is true, a confirmation dialog runs the toggle. If it is incomplete, canMarkComplete is true
     * and requiresPhoto is true, the photo flow starts. If it is incomplete and allowed but needs
     * no photo, it toggles at once. Any other combination, such as complete with canMarkIncomplete
     * false, does nothing.
     */
    override fun onRowClicked(viewModel: TaskListItemViewModel) {
        Logger.log("onClickTaskListItemCompletionToggle: $viewModel")

        // Already complete: confirm before toggling
        if (viewModel.isCompleteForCurrentUser && viewModel.canMarkIncomplete) {
            val unconfirmedAction = { dataManager.toggleRow(viewModel.id) }
            TaskConfirmation.confirm(this, lifecycleHelper, unconfirmedAction)
        } else if (!viewModel.isCompleteForCurrentUser && viewModel.canMarkComplete) {
            if (isFinishing) return

            val shouldVerifyWithPhoto = viewModel.requiresPhoto
            if (shouldVerifyWithPhoto) {
                // The row is not toggled here; the verification input is kept until an image
                // arrives, and the bottom sheet then lets the user pick its source.
                photoVerificationArgs = TaskPhotoVerificationInput(
                    taskId = viewModel.id,
                    groupId = args.groupId,
                    currentUserId = currentUser.id.toInt()
                )
                imageBottomSheet.show(supportFragmentManager)
            } else {
                dataManager.toggleRow(viewModel.id)
            }
        }
    }

    /**
     * Only analytics happen here. isComplete picks MarkTaskComplete or MarkTaskIncomplete, and the
     * event carries the verification type's value.
     */
    override fun onTaskUpdated(
        isComplete: Boolean,
        taskId: Int,
        targetUserId: Int,
        verificationType: VerificationType
    ) {
        val params = EventParams().apply {
            putInt("task_id", taskId)
            putInt("group_id", args.groupId)
            putViewName("source", EventParams.ViewName.Task_Checklist_Detail)
            putInt("target_user_id", targetUserId)
            putString("verification_type", verificationType.value)
        }

        val eventName = if (isComplete) EventName.MarkTaskComplete else EventName.MarkTaskIncomplete
        lifecycleHelper.trackInteractionWith(eventName, params)
    }

    /**
     * Opens the task detail screen for this row, passing the row's assignment type and the group
     * name from Args.
     */
    override fun onRowChecked(viewModel: TaskListItemViewModel) {
        Logger.log("onClickTaskListItem: $viewModel")

        if (isFinishing) return

        val params = EventParams().apply {
            putInt("task_id", viewModel.id)
            putInt("group_id", args.groupId)
        }
        lifecycleHelper.trackInteractionWith(EventName.OpenTaskDetail, params)
        val intent = TaskDetailActivity.createChecklistDetailIntent(
            context =this,
            groupId = args.groupId,
            taskId = viewModel.id,
            taskAssignmentType = viewModel.assignmentType,
            groupName = args.groupName
        )
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)
        currentUser = UserPreferences(this).user
        val apiKey = currentUser.apiKey
        // Args can come from the intent extras or from the saved state. The pending photo input is
        // read only from the saved state, because a fresh launch never has one.
        val parsedArgs = IntentArgsReader.read(intent.extras, savedInstanceState,
            ARGS_KEY, Args::class.java)
        photoVerificationArgs = IntentArgsReader.readFrom(savedInstanceState,
            PHOTO_VERIFICATION_ARGS_KEY, TaskPhotoVerificationInput::class.java)

        // validate args and apiKey
        if (parsedArgs == null || StringUtils.isBlank(apiKey)) {
            // Returning right after finish skips all setup, so the lateinit view, manager, sheet
            // and presenter are never assigned on this path.
            Logger.log("onCreate - invalid apiKey: $apiKey or invalid parsedArgs: $parsedArgs")
            finish()
            return
        }

        args = parsedArgs

        // The result is set up front, so however the user leaves, the caller receives RESULT_OK
        // with this checklist's id under CHECKLIST_RESPONSE_KEY.
        setResult(RESULT_OK, Intent().putExtra(CHECKLIST_RESPONSE_KEY,
            ChecklistResponseArgs(args.checklistId)))

        // Setup the ChecklistDetailView contents
        checklistDetailView = ChecklistDetailView(this).apply {
            observer = this@ChecklistDetailActivity
        }

        val container = findViewById<FrameLayout>(R.id.controller_container)
        container.setBackgroundColor(ThemeColors.background)
        container.addView(checklistDetailView)

        // create handlers for images
        imageAttachmentManager = ImageAttachmentManager2(
            sourceType = ImageSourceType.Any,
            activityResultRegistry = activityResultRegistry,
            imageReadyListener = this
        )
        // As a lifecycle observer, the attachment manager follows this activity's lifecycle while
        // it delivers images to onImageReady.
        lifecycle.addObserver(imageAttachmentManager)

        imageBottomSheet = ModalBottomSheet.create(this, this)

        // create handlers for API data
        val userId = currentUser.id.toInt()
        val checklistRepository = ChecklistRepository.create(
            groupId = args.groupId,
            checklistId = args.checklistId
        )
        val checklistTaskRepository = ChecklistTaskRepository.create(
            groupId = args.groupId,
            checklistId = args.checklistId
        )
        val taskListRepository = TaskListRepository.create()
        val taskRepository = TaskRepository.create()

        // The presenter shares the activity's disposables, and no load starts here; the first load
        // comes from onResume.
        dataManager = ChecklistDetailPresenter(
            currentUserId = userId,
            callback = this,
            disposables = disposables,
            checklistRepository = checklistRepository,
            checklistTaskRepository = checklistTaskRepository,
            taskListRepository = taskListRepository,
            taskRepository = taskRepository
        )
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            // The toolbar's up button behaves exactly like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the sheet is dismissed on pause; photoVerificationArgs stays set, so an image
        // chosen afterwards can still be handled.
        imageBottomSheet.dismiss()
    }

    override fun onResume() {
        super.onResume()
        val params = EventParams().apply {
            putInt("task_checklist_id", args.checklistId)
            putInt("group_id", args.groupId)
        }
        lifecycleHelper.trackPageViewWith(ScreenName.TaskChecklistDetail, params)

        // Reloading on every resume refreshes the list after returning from task detail,
        // verification or the Play Store.
        dataManager.reload()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARGS_KEY, args)
        // Null is stored when no verification is pending, so a restore reads it back as null.
        outState.putParcelable(PHOTO_VERIFICATION_ARGS_KEY, photoVerificationArgs)
        super.onSaveInstanceState(outState)
    }

    /**
     * Various arguments needed to show the Checklist Detail View.
     */
    @Keep
    @Parcelize
    data class Args(
        val checklistId: Int,
        val groupId: Int,
        val groupName: String
    ) : Parcelable

    /**
     * Response arguments returned to the caller.
     */
    @Keep
    @Parcelize
    data class ChecklistResponseArgs(
        val checklistId: Int
    ) : Parcelable

    /**
     * ARGS_KEY names both the launch extra and the saved-state entry, which lets IntentArgsReader
     * read either source. CHECKLIST_RESPONSE_KEY is public so callers can read the result.
     */
    companion object {
        private const val ARGS_KEY =  "TASK_CHECKLIST_DETAIL_ARGS_KEY"
        private const val PHOTO_VERIFICATION_ARGS_KEY = "TASK_CHECKLIST_DETAIL_PHOTO_VERIFICATION_ARGS_KEY"
        const val CHECKLIST_RESPONSE_KEY = "TASK_CHECKLIST_DETAIL_RESPONSE_KEY"
        private const val TRACKING_SOURCE_DESCRIPTION = "task_checklist_detail_description"

        /**
         * Create Intent to launch ChecklistDetailActivity.
         */
        fun createIntent(context: Context, groupId: Int, groupName: String, checklistId: Int): Intent {
            // Callers supply only plain values; they are wrapped in an Args parcelable under
            // ARGS_KEY, which onCreate reads back.
            return Intent(context, ChecklistDetailActivity::class.java).apply {
                putExtra(ARGS_KEY, Args(
                    checklistId = checklistId,
                    groupId = groupId,
                    groupName = groupName
                ))
            }
        }
    }
}
