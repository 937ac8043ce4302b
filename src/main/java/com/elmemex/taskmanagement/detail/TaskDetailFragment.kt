/*
 * Shows one task's detail screen and routes the user's actions on it. onCreate reads an Args
 * parcel from the arguments or the saved state, builds a TaskDetailPresenter, and gives it this
 * fragment as its view callback. onCreateView creates the TaskDetailView whose Observer events
 * come back here. Presenter callbacks pass content to that view, and view events either log an
 * analytics event and start another activity, or call the presenter. A photo-required completion
 * takes a longer path: the pending TaskPhotoVerificationInput is stored, the camera/library sheet
 * is shown, the chosen image reaches onImageReady, and that method launches the photo verification
 * contract.
 */
package com.elmemex.taskmanagement.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.MenuProvider
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.imageviewer.ImageViewerActivity
import com.elmemex.profile.publicprofile.PublicProfileActivity
import com.elmemex.taskmanagement.checklist.ChecklistDetailActivity
import com.elmemex.taskmanagement.completionsummary.TaskUserCompletionListActivity
import com.elmemex.taskmanagement.completionsummary.TaskUserSingleCompletionListActivity
import com.elmemex.taskmanagement.edit.TaskEditActivity
import com.elmemex.util.ImageAttachmentManager2
import com.elmemex.util.ImageFileStore
import java.io.File
import unnamed.AnalyticsEvent
import unnamed.AssignmentType
import unnamed.BitmapUtils
import unnamed.EventLogger
import unnamed.ImageSource
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.MediaType
import unnamed.PinnedTaskTimelineItem
import unnamed.StringUtils
import unnamed.TaskCompletionLoader
import unnamed.TaskConfirmation
import unnamed.TaskDetailLoader
import unnamed.TaskIncompletionItem
import unnamed.TaskIndividualCompletionSummaryViewModel
import unnamed.TaskListRepository
import unnamed.TaskPhotoVerificationContract
import unnamed.TaskPhotoVerificationInput
import unnamed.TaskPhotoVerificationResult
import unnamed.TaskRepository
import unnamed.TaskTimelineCommentItemViewModel
import unnamed.TaskVerificationItem
import unnamed.User2
import unnamed.UserPreferences
import unnamed.VerificationType
import unnamed.addToolbarTextButton
import unnamed.openWeblink

class TaskDetailFragment : ToolbarFragment(),
    TaskDetailPresenter.TaskDetailView,
    TaskDetailView.Observer,
    ImageAttachmentManager2.ImageReadyListener,
    ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {
    typealias TaskDetailArgs = Args

    /**
     * Holds arguments required by the fragment
     */
    data class Args(
        val groupId: Int,
        val taskId: Int,
        val taskAssignmentType: AssignmentType,
        val groupName: String,
        val source: Source
    ) : Parcelable {
        /** The args as the task list and the checklist write them. */
        constructor(taskId: Int, groupId: Int, groupName: String, assignmentType: AssignmentType, source: Source) :
            this(groupId, taskId, assignmentType, groupName, source)

        /**
         * Returns 0 because the parcel holds only ints and strings, with no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the fields in a fixed order, with enums written by their name. createFromParcel
         * reads them back in the same order, so any change here must be made there too. For
         * example, groupId 7 and taskId 42 are written as 7, then 42, then the three strings.
         */
        override fun writeToParcel(out: Parcel, i: Int) {
            out.writeInt(groupId)
            out.writeInt(taskId)
            out.writeString(taskAssignmentType.name)
            out.writeString(groupName)
            out.writeString(source.name)
        }

        /**
         * Rebuilds Args from a parcel. valueOf throws if a stored name no longer matches an enum
         * constant, and the !! calls throw if a string was written as null.
         */
        class ArgsCreator : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                return Args(
                    groupId = parcel.readInt(),
                    taskId = parcel.readInt(),
                    taskAssignmentType = AssignmentType.valueOf(parcel.readString()!!),
                    groupName = parcel.readString()!!,
                    source = Source.valueOf(parcel.readString()!!)
                )
            }

            /**
             * Returns an array of the requested size with every slot set to null, as
             * Parcelable.Creator requires.
             */
            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }
    }

    /**
     * Records which screen opened the task; onIndividualCompletionToggled uses it to decide
     * between starting a checklist screen and finishing back to one.
     */
    enum class Source {
        NEW_ASSIGNMENT_PUSH_NOTIFICATION,
        TASK_CHECKLIST_DETAIL_ACTIVITY,
        TASK_LIST_ACTIVITY
    }

    /**
     * Holds data returned to the caller as the activity result.
     */
    data class ChecklistResponseArgs(
        val checklistId: Int,
    ) : Parcelable {
        /**
         * Returns 0: the only content is a single int.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes only the checklist id; ChecklistResponseArgsCreator reads that same single int
         * back.
         */
        override fun writeToParcel(out: Parcel, i: Int) {
            out.writeInt(checklistId)
        }

        /**
         * Reads back the one int written by writeToParcel.
         */
        class ChecklistResponseArgsCreator : Parcelable.Creator<ChecklistResponseArgs> {
            override fun createFromParcel(parcel: Parcel): ChecklistResponseArgs {
                return ChecklistResponseArgs(
                    checklistId = parcel.readInt()
                )
            }

            /**
             * Returns an array of the requested size with every slot set to null.
             */
            override fun newArray(size: Int): Array<ChecklistResponseArgs?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * Static CREATOR field, which Android requires for unparcelling this type.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ChecklistResponseArgs> = ChecklistResponseArgsCreator()
        }
    }

    companion object {
        // Creates a new fragment holding the given args
        fun newInstance(args: Args): TaskDetailFragment {
            // Stores the args under "task_detail_args", the same key that onCreate reads and
            // onSaveInstanceState writes.
            val fragment = TaskDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("task_detail_args", args)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned as the last step of a successful onCreate, so isSetUp() checks whether it is
     * initialized to tell whether every other lateinit field is ready.
     */
    private lateinit var dataManager: TaskDetailPresenter       // Manages data for this fragment
    /**
     * Read in onCreate from the arguments or the saved state, and written back in
     * onSaveInstanceState.
     */
    private lateinit var args: Args                             // Local persisted data store
    private lateinit var currentUser: User2      // Current user

    /**
     * Camera/library chooser, shown only when a completion needs photo verification.
     */
    private lateinit var imageBottomSheet: ModalBottomSheet<BottomSheetItem.PhotoAction>

    /**
     * Launches the camera or photo library and reports the chosen file through onImageReady.
     */
    private lateinit var imageAttachmentManager: ImageAttachmentManager2

    /**
     * Pending input for a photo-required completion. It is set when the sheet is shown, saved
     * across recreation, and cleared once the contract is launched.
     */
    private var photoVerificationArgs: TaskPhotoVerificationInput? = null

    /**
     * Registered in a property initializer, so the registration happens while the fragment is
     * being constructed, before it is created, as registerForActivityResult requires.
     */
    private val photoPickerLauncher: ActivityResultLauncher<TaskPhotoVerificationInput> =
        registerForActivityResult(TaskPhotoVerificationContract(), ::onPhotoVerificationResult)

    /**
     * @inheritdoc
     */
    override fun getDefaultToolbarContentState(): ToolbarFragment.ToolbarContentState
        = ToolbarFragment.ToolbarContentState.EMPTY

    /*
    Observers
     */

    /**
     * This is a catch-all observer for cases where the view encounters an error that eventually bubbles up to this
     * observer. The error is handed to the view.
     */
    override fun onError(throwable: Throwable) {
        // view is null before onCreateView and after the view is destroyed. In that case the error
        // is logged and dropped instead of handled.
        val view = view
        if (view !is TaskDetailView) {
            Logger.instance.error("Could not access view: " + view + " of type " + TaskDetailView::class.java.name)
            return
        }
        view.handleError(throwable)
    }

    override fun onActionError(throwable: Throwable) {
        val view = view
        if (view !is TaskDetailView) {
            Logger.instance.error("Could not access view: " + view + " of type " + TaskDetailView::class.java.name)
            return
        }
        // Shows no dialog while the activity is finishing. A null activity also skips the dialog.
        activity?.let {
            if (it.isFinishing) {
                return
            }

            (view as BasePullRecyclerContainer).showErrorDialog(throwable)
        }
    }

    /*
    TaskDetailPresenter.TaskDetailView
     */

    /**
     * @inheritdoc
     */
    override fun onDataUpdated(viewModel: DetailContent, integer: Int?) {
        // When the presenter passes a checklist id, it is returned to the caller as the activity
        // result. For example, 15 gives RESULT_OK with ChecklistResponseArgs(15) under
        // "task_detail_checklist_response_key". A null id leaves the result unchanged.
        integer?.let {
            activity?.let { activity ->
                val resultIntent = Intent()
                resultIntent.putExtra(
                    "task_detail_checklist_response_key",
                    ChecklistResponseArgs(checklistId = it)
                )
                activity.setResult(Activity.RESULT_OK, resultIntent)
            }
        }

        // Makes the menu provider's onPrepareMenu run again so the Edit button follows the new
        // canEdit value. This runs before the view check, so the menu refreshes even when the view
        // is gone.
        activity?.invalidateOptionsMenu()

        val view = view
        if (view !is TaskDetailView) {
            Logger.instance.error("Could not access view: " + view + " of type " + TaskDetailView::class.java.name)
            return
        }

        view.accept(viewModel)
    }

    /**
     * @inheritdoc
     */
    override fun onTaskUpdated(
        isMarkingComplete: Boolean,
        completingUserId: Int,
        verifierUserId: Int,
        verificationType: VerificationType
    ) {
        // Logs the verifier as target_user_id; completingUserId is not included in the event.
        val properties = AnalyticsEvent()
            .putInt("task_id", args.taskId)
            .putInt("group_id", args.groupId)
            .putString("source", "task_detail")
            .putInt("target_user_id", verifierUserId)
            .putString("verification_type", verificationType.value)

        // The same callback covers both directions, so the event is picked from isMarkingComplete.
        val event = if (isMarkingComplete) {
            EventLogger.AppInteractionEvent.MarkTaskComplete
        } else {
            EventLogger.AppInteractionEvent.MarkTaskIncomplete
        }
        eventLogger.trackInteractionWith(event, properties)
    }

    /**
     * @inheritdoc
     */
    override fun onUrlOpened(url: String) {
        Logger.instance.debug("onClickTextLink: $url")

        val properties = AnalyticsEvent()
            .putString("source", "task_detail_description")
            .putString("url", url)
            .putInt("task_id", args.taskId)
            .putInt("group_id", args.groupId)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.OpenTextUrl, properties)

        // Logs the event first, so the URL open is counted even when no activity is attached to
        // open it.
        activity?.let {
            openWeblink(it, url)
        }
    }

    /**
     * @inheritdoc
     */
    override fun onLoaded() {
        val view = view
        if (view !is TaskDetailView) {
            Logger.instance.error("Could not access view: " + view + " of type " + TaskDetailView::class.java.name)
            return
        }
        // Passes the presenter's load signal to the view's refresh indicator.
        view.setRefreshing()
    }

    /**
     * @inheritdoc
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        val view = view
        if (view !is TaskDetailView) {
            Logger.instance.error("Could not access view: " + view + " of type " + TaskDetailView::class.java.name)
            return
        }
        view.setCenteredProgressVisible(isLoading)
    }

    /*
    Events
     */

    /**
     * @inheritdoc
     */
    override fun onAddComment() {
        Logger.instance.debug("onClickMarkComplete")
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // Does nothing until the presenter knows the task's verification type.
        val verificationType = dataManager.taskStatus ?: return

        // STANDARD and UNKNOWN complete the task at once for the current user. PHOTO_REQUIRED
        // first stores the verification input and asks for a photo; onImageReady carries on from
        // there.
        when (verificationType) {
            VerificationType.STANDARD -> {
                dataManager.markTaskComplete(currentUser.id.toInt())
            }
            VerificationType.PHOTO_REQUIRED -> {
                photoVerificationArgs = TaskPhotoVerificationInput(
                    taskId = args.taskId,
                    groupId = args.groupId,
                    currentUserId = currentUser.id.toInt()
                )
                imageBottomSheet.show(activity.supportFragmentManager)
            }
            VerificationType.UNKNOWN -> {
                dataManager.markTaskComplete(currentUser.id.toInt())
            }
        }
    }

    /**
     * @inheritdoc
     */
    override fun onRetry() {
        // Asks the presenter to start over after a failed load.
        dataManager.reset()
    }

    /**
     * @inheritdoc
     */
    override fun onLinkClicked(url: String, viewModel: TaskVerificationItem) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // This when has no else branch, so adding a new subtype of TaskVerificationItem makes it
        // fail to compile until that subtype gets a source string.
        val source = when (viewModel) {
            is PinnedTaskTimelineItem -> "task_timeline_completion"
            is TaskIncompletionItem -> "task_timeline_incompletion"
        }
        val properties = AnalyticsEvent()
            .putString("source", source)
            .putString("url", url)
            .putInt("task_id", args.taskId)
            .putInt("group_id", args.groupId)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.OpenTextUrl, properties)

        openWeblink(activity, url)
    }

    /**
     * Same flow as onLinkClicked, but for links inside comments, with a fixed source value.
     */
    override fun onCommentLinkClicked(url: String, viewModel: TaskTimelineCommentItemViewModel) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        val properties = AnalyticsEvent()
            .putString("source", "task_timeline_comment")
            .putString("url", url)
            .putInt("task_id", args.taskId)
            .putInt("group_id", args.groupId)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.OpenTextUrl, properties)

        openWeblink(activity, url)
    }

    override fun onChecklistItemChanged(
        userId: Int,
        viewModel: TaskVerificationItem
    ) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // Uses the enum form of the source, where the link handlers use plain strings.
        val source = when (viewModel) {
            is PinnedTaskTimelineItem -> AnalyticsEvent.EventSource.Task_Timeline_Completion
            is TaskIncompletionItem -> AnalyticsEvent.EventSource.Task_Timeline_Incompletion
        }
        val properties = AnalyticsEvent()
            .putEnum("source", source)
            .putInt("user_id", userId)
            .putInt("task_id", args.taskId)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.ViewSentMentionUser, properties)

        // Opens the public profile of the user passed in, not of the current user.
        startActivity(PublicProfileActivity.createIntent(activity, userId))
    }

    /**
     * @inheritdoc
     */
    override fun onRowRemoved(id: Int) {
        // Logs the id under user_id, then opens that user's public profile.
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        val properties = AnalyticsEvent()
            .putEnum("source", AnalyticsEvent.EventSource.Task_Timeline_Comment)
            .putInt("user_id", id)
            .putInt("task_id", args.taskId)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.ViewSentMentionUser, properties)

        startActivity(PublicProfileActivity.createIntent(activity, id))
    }

    /**
     * @inheritdoc
     */
    override fun onUpdateSelected() {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // UNASSIGNED_INDIVIDUALS tasks open the single-completion list and all other assignment
        // types open the full completion list. In both cases canDelete is passed as the permission
        // to change other users' completions.
        if (args.taskAssignmentType == AssignmentType.UNASSIGNED_INDIVIDUALS) {
            startActivity(
                TaskUserSingleCompletionListActivity.createIntent(
                    activity, args.groupId, args.taskId, dataManager.canDelete,
                    isPhotoVerificationRequired = dataManager.taskStatus == VerificationType.PHOTO_REQUIRED
                )
            )
        } else {
            startActivity(
                TaskUserCompletionListActivity.createIntent(
                    activity, groupId = args.groupId, taskId = args.taskId,
                    canChangeCompletionForOthers = dataManager.canDelete,
                    isPhotoVerificationRequired = dataManager.taskStatus == VerificationType.PHOTO_REQUIRED
                )
            )
        }
    }

    /**
     * @inheritdoc
     */
    override fun onCommentActionSelected(viewModel: TaskTimelineCommentItemViewModel) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // Only remote photos can be opened in the image viewer
        val photoUrl = viewModel.photo as? ImageSource.RemoteImage ?: return

        val properties = AnalyticsEvent()
            .putString("source", "task_timeline_comment")
            .putString("url", photoUrl.url)
            .putInt("task_id", args.taskId)
            .putInt("group_id", args.groupId)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.OpenPhotoDetail, properties)

        startActivity(
            ImageViewerActivity.createIntent(
                activity, photoUrl = photoUrl.url
            )
        )
    }

    /**
     * @inheritdoc
     */
    override fun onVerificationClicked(viewModel: TaskIndividualCompletionSummaryViewModel) {
        Logger.instance.debug("onToggleCompletion: $viewModel")

        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // Ignores the tap until the verification type is loaded, even for a completed entry that
        // would not need it.
        val verificationType = dataManager.taskStatus ?: return

        when {
            // A user who is already complete goes through a confirmation step, and the same
            // markTaskComplete call runs only if it is confirmed. Incomplete users follow the
            // verification-type rules, with the photo input built for the tapped user's id, not
            // the current user's.
            viewModel.isComplete -> {
                TaskConfirmation.confirm(activity, eventLogger) {
                    dataManager.markTaskComplete(viewModel.userId)
                }
            }
            else -> {
                when (verificationType) {
                    VerificationType.STANDARD -> {
                        dataManager.markTaskComplete(viewModel.userId)
                    }
                    VerificationType.PHOTO_REQUIRED -> {
                        photoVerificationArgs = TaskPhotoVerificationInput(
                            taskId = args.taskId,
                            groupId = args.groupId,
                            currentUserId = viewModel.userId
                        )
                        imageBottomSheet.show(activity.supportFragmentManager)
                    }
                    VerificationType.UNKNOWN -> {
                        dataManager.markTaskComplete(viewModel.userId)
                    }
                }
            }
        }
    }

    /**
     * @inheritdoc
     */
    override fun onVerificationAction(viewModel: TaskIndividualCompletionSummaryViewModel) {
        // Opens the tapped user's public profile and logs it as an individual-completion source.
        Logger.instance.debug("onToggleCompletion: $viewModel")

        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        val properties = AnalyticsEvent()
            .putEnum("source", AnalyticsEvent.EventSource.Task_Detail_Individual_Completion)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.OpenedPublicProfile, properties)

        startActivity(PublicProfileActivity.createIntent(activity, viewModel.userId))
    }

    /**
     * Opens a remote timeline photo full screen; the source string comes from the item's subtype,
     * as in onLinkClicked.
     */
    override fun onChecklistItemClicked(item: TaskVerificationItem) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // Only remote photos can be opened in the image viewer
        val photoUrl = item.photo as? ImageSource.RemoteImage ?: return

        val source = when (item) {
            is PinnedTaskTimelineItem -> "task_timeline_completion"
            is TaskIncompletionItem -> "task_timeline_incompletion"
        }
        val properties = AnalyticsEvent()
            .putString("source", source)
            .putString("url", photoUrl.url)
            .putInt("task_id", args.taskId)
            .putInt("group_id", args.groupId)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.OpenPhotoDetail, properties)

        startActivity(
            ImageViewerActivity.createIntent(
                activity, photoUrl = photoUrl.url
            )
        )
    }

    fun onClickEditTaskMenuItem() {
        Logger.instance.debug("onClickEditTaskMenuItem")

        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // taskInfo is null until the task has loaded, and the edit screen is not opened without
        // it.
        val taskInfo = dataManager.taskInfo ?: return

        val properties = AnalyticsEvent()
            .putInt("task_id", args.taskId)
            .putInt("group_id", args.groupId)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.OpenTaskEdit, properties)

        startActivity(
            TaskEditActivity.createIntent(
                activity,
                args.groupId,
                args.taskId,
                args.groupName,
                taskInfo
            )
        )
    }

    override fun onIndividualCompletionToggled(checklistId: Int) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        val properties = AnalyticsEvent()
            .putInt("task_checklist_id", checklistId)
            .putInt("group_id", args.groupId)
        eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.OpenTaskChecklistDetail, properties)

        // From a push notification or the task list, the checklist screen is started with
        // CLEAR_TOP and SINGLE_TOP so that an instance already in the task is reused and the
        // screens above it are removed. When opened from the checklist screen, finishing goes back
        // to that screen.
        when (args.source) {
            Source.NEW_ASSIGNMENT_PUSH_NOTIFICATION, Source.TASK_LIST_ACTIVITY -> {
                val intent = ChecklistDetailActivity.createIntent(
                    activity, args.groupId, args.groupName, checklistId
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                activity.startActivity(intent)
            }
            Source.TASK_CHECKLIST_DETAIL_ACTIVITY -> {
                activity.finish()
            }
        }
    }

    override fun onSelected(option: BottomSheetItem.PhotoAction) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        val properties = AnalyticsEvent()
            .putEnum("view", AnalyticsEvent.EventView.Task_Detail)

        // Only the camera and library options start a capture. Any other option just closes the
        // sheet below.
        when (option) {
            is BottomSheetItem.CameraItem -> {
                eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.PhotoFromCamera, properties)
                imageAttachmentManager.launchCamera()
            }

            is BottomSheetItem.PhotoLibraryItem -> {
                eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.PhotoFromLibrary, properties)
                imageAttachmentManager.launchPhotoLibrary()
            }

            else -> {}
        }

        // Runs after the when, so the sheet closes whichever option was chosen.
        imageBottomSheet.dismiss()
    }

    override fun onImageReady(file: File) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // Without a pending photo completion the image is ignored, for example when it arrives
        // after the input was already used.
        val args = photoVerificationArgs ?: return

        // Decodes the picked file and saves it as a task verification photo before the
        // verification screen is launched.
        val bitmap = BitmapUtils.decodeFile(file)
        val fileStore = ImageFileStore()
        fileStore.saveBitmap(bitmap!!, ImageFileStore.FileType.TASK_VERIFICATION_PHOTO)

        photoPickerLauncher.launch(args)
        // Cleared after launching so that a later image cannot start a second verification with
        // the same input.
        photoVerificationArgs = null
    }

    private fun onPhotoVerificationResult(result: TaskPhotoVerificationResult?) {

    }

    /**
     * False when onCreate returned early, which leaves the lateinit fields unassigned.
     */
    private fun isSetUp(): Boolean = this::dataManager.isInitialized

    /*
    Fragment
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()
        // The presenter is given the current user's company name, while args.groupName is the one
        // passed to the edit and checklist screens.
        val prefs = UserPreferences(context)
        currentUser = prefs.user
        val apiKey = currentUser.apiKey
        val groupName = currentUser.company.name
        val args = IntentArgsReader.readArgs(
            arguments, savedInstanceState, "task_detail_args", Args::class.java
        )
        // Without parsed args or an API key the screen cannot load. The activity is finished and
        // the rest of setup is skipped, which leaves isSetUp() false.
        if (args == null || StringUtils.isEmpty(apiKey)) {
            Logger.instance.debug("onAttach - invalid apiKey: $apiKey or invalid parsedArgs: $args")
            activity?.finish()
            return
        }

        this.args = args

        // Restores a photo completion that was in progress, so a pending selection still has its
        // input after recreation.
        photoVerificationArgs = IntentArgsReader.readBundleArgs(
            savedInstanceState, "task_detail_photo_verification_args", TaskPhotoVerificationInput::class.java
        )

        // Uses the activity's result registry, and is added as a lifecycle observer so it follows
        // this fragment's lifecycle.
        imageAttachmentManager = ImageAttachmentManager2(
            sourceType = MediaType.Any,
            requireActivity().activityResultRegistry,
            imageReadyListener = this,
        )
        lifecycle.addObserver(imageAttachmentManager)

        // Calls back into onSelected with the chosen camera or library option.
        imageBottomSheet =
            ModalBottomSheet.forCameraOptions(requireContext(), selectionListener = this)

        // Setup data management
        dataManager = TaskDetailPresenter(
            taskId = args.taskId,
            taskAssignmentType = args.taskAssignmentType,
            currentUserId = currentUser.id.toInt(),
            groupName = groupName,
            disposables = disposables,
            taskDetailView = this,
            taskDetailLoader = TaskDetailLoader.create(args.taskId),
            taskCompletionLoader = TaskCompletionLoader.create(args.taskId),
            taskListRepository = TaskListRepository.create(),
            taskRepository = TaskRepository.create()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tied to viewLifecycleOwner, so the menu provider is removed when the view is destroyed
        // and added again with the next view.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)
        val context = inflater.context
        // The fragment's root view is this TaskDetailView; the callbacks above check for it
        // through the view property.
        var view = TaskDetailView(context)
        view.setObserver(this)
        return view
    }

    /**
     * @inheritdoc
     */
    override fun onPause() {
        super.onPause()
        // Hide any showing bottom sheet when paused
        if (isSetUp()) {
            // Guarded because imageBottomSheet is not assigned when onCreate returned early.
            imageBottomSheet.dismiss()
        }
    }

    /**
     * @inheritdoc
     */
    override fun onResume() {
        super.onResume()
        if (!isSetUp()) {
            return
        }

        // Regular page view logging
        val properties = AnalyticsEvent()
            .putInt("task_id", args.taskId)
            .putInt("group_id", args.groupId)
        // Logs a page view on every resume, including a return from another screen.
        eventLogger.trackPageViewWith(EventLogger.PageViewEvent.TaskDetail, properties)
    }

    /**
     * @inheritdoc
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Saved only after a successful onCreate; the photo input may be null when no photo
        // completion is pending.
        if (isSetUp()) {
            outState.putParcelable("task_detail_args", args)
            outState.putParcelable("task_detail_photo_verification_args", photoVerificationArgs)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * @inheritdoc
     */
    override fun onStart() {
        super.onStart()
        if (!isSetUp()) {
            return
        }

        // Starts a load from the presenter every time the fragment starts, so returning from an
        // edit or completion screen loads again.
        dataManager.loadOlder()
    }

    /**
     * @inheritdoc
     */
    override fun onRefresh() {
        // Pull-to-refresh loads newer entries, the same call that onScrolledToBottom makes.
        dataManager.loadNewerEntries()
    }

    override fun onScrolledToBottom() {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }

        // The newest entries are at the bottom, so paging on from there loads newer ones.
        dataManager.loadNewerEntries()
    }

    /* The MenuProvider for this view and its associated lifecycle member. */

    private val menuProvider: MenuProvider = object : MenuProvider {
        override fun onPrepareMenu(menu: Menu) {
            // The menu is cleared and rebuilt on every prepare, so the Edit button appears only
            // while the fragment is set up and the presenter allows editing.
            menu.clear()

            // Add menu items specific to our content.
            if (isSetUp() && dataManager.canEdit) {
                val edit = addToolbarTextButton(menu, LocalizedStrings.getEditButtonTitle())
                // Returning true consumes the click, so onMenuItemSelected never sees this item.
                edit.setOnMenuItemClickListener {
                    onClickEditTaskMenuItem()
                    true
                }
            }

            super.onPrepareMenu(menu)
        }

        // Returns false because every item added here handles its own click.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

        override fun onMenuClosed(menu: Menu) {
            super.onMenuClosed(menu)
        }

        // Left empty because the items are added in onPrepareMenu, which runs again after each
        // data update.
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        }
    }
}
