/*
 * Runs the task list screen for one group and connects a TaskListPresenter, stored as dataManager,
 * to the views that show tasks and checklists. The presenter calls back through the ViewContract
 * methods to show rows, checklists, errors and completion results. Taps and swipes from
 * TaskListView and ChecklistRecyclerView come back as observer calls. They go either to the
 * presenter or to other screens, whose results return through activity result launchers and reload
 * data. A task that needs a photo takes a longer path: the tap stores pending verification input,
 * the bottom sheet picks camera or library, ImageAttachmentManager2 delivers the file to
 * onImageReady, and the verification screen's result asks the presenter to open the task. If
 * onCreate cannot build args and the presenter, the activity is finished, so later lifecycle
 * methods check dataManager.isInitialized before using it.
 */
package com.elmemex.taskmanagement.list

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.MenuProvider
import com.google.android.material.appbar.AppBarLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.taskmanagement.checklist.ChecklistDetailActivity
import com.elmemex.taskmanagement.checklist.ChecklistDetailContract
import com.elmemex.taskmanagement.create.TaskCreateActivity
import com.elmemex.taskmanagement.detail.TaskDetailActivityContract
import com.elmemex.taskmanagement.detail.TaskDetailFragment
import com.elmemex.taskmanagement.list.row.checklist.ChecklistRecyclerView
import com.elmemex.taskmanagement.list.row.checklist.header.ChecklistHeaderView
import com.elmemex.taskmanagement.suggested.TaskSuggestedActivity
import com.elmemex.util.ImageAttachmentManager2
import com.elmemex.util.ImageFileStore
import java.io.File
import kotlinx.parcelize.Parcelize
import unnamed.Analytics.AppInteractionEvent
import unnamed.Analytics.PageViewEvent
import unnamed.AnalyticsEvent
import unnamed.AnalyticsEvent.ViewName
import unnamed.BitmapUtils
import unnamed.ChecklistHeaderViewModel
import unnamed.ChecklistItemViewModel
import unnamed.ChecklistRepository
import unnamed.ChecklistViewModel
import unnamed.DiffItem
import unnamed.ErrorDialogFactory
import unnamed.GroupTaskRepository
import unnamed.IconDrawables
import unnamed.ImageSourceType
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.PermissionRepository
import unnamed.PlayStore
import unnamed.StringUtils
import unnamed.TaskConfirmation
import unnamed.TaskListItemViewModel
import unnamed.TaskListRepository
import unnamed.TaskPhotoVerificationContract
import unnamed.TaskPhotoVerificationInput
import unnamed.TaskPhotoVerificationResult
import unnamed.TaskRepository
import unnamed.TaskRepository2
import unnamed.ThemeColors
import unnamed.User2
import unnamed.UserPreferences
import unnamed.VerificationType
import unnamed.addMenuItemWithIcon
import unnamed.applyMenuItemIconAndTitle
import unnamed.tintDrawableWithDefaultMode

/**
 * Acts as its own presenter view, list and checklist observer, image listener and bottom sheet
 * listener, so every callback lands on this one instance and shares its lateinit state.
 */
class TaskListFragment : ToolbarFragment(),
        TaskListPresenter.ViewContract,
        TaskListView.TaskListObserver,
        ChecklistRecyclerView.ChecklistObserver,
        ImageAttachmentManager2.ImageReadyListener,
        ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {

    typealias TaskListArgs = Args

    /**
     * Parcelable so the same value can go into the fragment arguments and the saved state bundle.
     * groupId picks the repositories and fills analytics events, and groupName becomes the toolbar
     * title and is passed on to the detail, create and suggestion screens.
     */
    @Parcelize
    data class Args(val groupId: Int, val groupName: String): Parcelable

    companion object Factory {

        /**
         * Stores args under ARG_TASK_LIST_ARGS, the same key that onCreate reads and
         * onSaveInstanceState writes back.
         */
        fun newInstance(args: Args): TaskListFragment {
            return TaskListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TASK_LIST_ARGS, args)
                }
            }
        }
    }

    //region Fragment Contracts
    private val verificationPhotoLauncher =
        registerForActivityResult(TaskPhotoVerificationContract()) { result ->
            onPhotoVerificationResult(result)
        }

    /**
     * A null result is ignored; otherwise the presenter opens the task returned by the
     * verification screen.
     */
    private fun onPhotoVerificationResult(result: TaskPhotoVerificationResult?) {
        result?.let {
            dataManager.openTask(it.task)
        }
    }

    /**
     * Registered as a property initializer, so registration happens before the fragment is
     * created, as registerForActivityResult requires.
     */
    private val checklistDetailLauncher =
        registerForActivityResult(ChecklistDetailContract()) { result ->
            onChecklistDetailResult(result)
        }

    /**
     * Reloads checklists using the id that the checklist detail screen hands back.
     */
    private fun onChecklistDetailResult(result: ChecklistDetailActivity.ChecklistResponseArgs?) {
        result?.let {
            dataManager.loadChecklists(it.checklistId)
        }
    }

    private val taskDetailLauncher =
        registerForActivityResult(TaskDetailActivityContract()) { result ->
            onTaskDetailResult(result)
        }

    /**
     * Task detail hands back a checklist id too, so returning from a task can also refresh the
     * checklist section.
     */
    private fun onTaskDetailResult(result: TaskDetailFragment.ChecklistResponseArgs?) {
        result?.let {
            dataManager.loadChecklists(it.checklistId)
        }
    }
    //endregion

    private lateinit var args: Args
    private lateinit var checklistHeaderView: ChecklistHeaderView
    private lateinit var checklistRecyclerView: ChecklistRecyclerView
    private lateinit var currentUser: User2

    private lateinit var imageAttachmentManager: ImageAttachmentManager2
    private lateinit var imageBottomSheet: ModalBottomSheet<BottomSheetItem.PhotoAction>
    /**
     * Set when a photo-required task is tapped and saved across recreation. It is consumed and
     * cleared in onImageReady, and while it is non-null it marks an incoming image as belonging to
     * a verification flow.
     */
    private var pendingPhotoVerificationArgs: TaskPhotoVerificationInput? = null

    private lateinit var swipeRefreshLayout: TaskListSwipeRefreshLayout
    private lateinit var taskChecklistLayout: LinearLayout
    private lateinit var taskListView: TaskListView
    private lateinit var dataManager: TaskListPresenter

    /**
     * The whole menu is rebuilt in onPrepareMenu. Calls to invalidateOptionsMenu from
     * refreshPermissionState and showTasks cause that rebuild, so the filter and create items
     * follow the presenter's current state.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // Menu items are built in onPrepareMenu
        }

        override fun onPrepareMenu(menu: Menu) {
            // Items are added on every prepare, so clearing first stops duplicates from piling up
            // with each invalidate.
            menu.clear()

            // Drives both the filter title and its tint; for example, true gives the show-complete
            // title with the active tint.
            val showPastCompletions = dataManager.isShowingPastCompletions

            // Task list toggle filter
            val filterMenuItem = menu.addMenuItemWithIcon(
                menuIcon = IconDrawables.getTaskFilterIcon(),
                menuTitle =
                    (if (showPastCompletions) {
                        LocalizedStrings.getTasksFilterShowComplete()
                    } else {
                        LocalizedStrings.getTasksFilterShowAll()
                    }),
                iconTint = if (showPastCompletions) ThemeColors.filterActive else ThemeColors.filterInactive
            )

            // Returning true consumes the click here, so onMenuItemSelected is never asked about
            // this item.
            filterMenuItem.setOnMenuItemClickListener { _ ->
                toggleCompletedFilter()
                true
            }

            // Permission comes from the presenter, which loadPermissions refreshes in onStart;
            // refreshPermissionState then invalidates the menu so this check runs again.
            if (dataManager.isTasksCreatePermitted) {
                // Task create button - may have 2 items when task suggestions enabled
                val createSubMenu =
                    menu.addSubMenu(LocalizedStrings.getTasksCreateTaskButton()).apply {
                        item.applyMenuItemIconAndTitle(
                            IconDrawables.getComposeIcon(),
                            title = LocalizedStrings.getTasksCreateTaskButton()
                        )
                    }

                // Add task suggestions item and create task item (when suggestions are available)
                if (dataManager.isSuggestionAvailable) {
                    createSubMenu.add(LocalizedStrings.getTasksNewTaskTitle()).apply {
                        setIcon(IconDrawables.getComposeIcon().tintDrawableWithDefaultMode(ThemeColors.iconTint))
                        setOnMenuItemClickListener {
                            openCreateTask()
                            true
                        }
                    }

                    createSubMenu.add(LocalizedStrings.getTasksSuggestedTitle()).apply {
                        setIcon(IconDrawables.getBulletedListIcon().tintDrawableWithDefaultMode(ThemeColors.iconTint))
                        setOnMenuItemClickListener {
                            openSuggestedTask()
                            true
                        }
                    }
                } else {
                    createSubMenu.item.setOnMenuItemClickListener {
                        openCreateTask()
                        true
                    }
                }
            }
            super.onPrepareMenu(menu)
        }

        // Every item sets its own click listener, so nothing is handled here.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return false
        }

        override fun onMenuClosed(menu: Menu) {
            super.onMenuClosed(menu)
        }
    }

    /**
     * Pull-to-refresh is enabled only when the app bar is fully expanded. Any nonzero offset, such
     * as -40 while collapsing, disables it.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        swipeRefreshLayout.isEnabled = offset == 0
    }

    /**
     * Needs args to be initialized, which onCreate does only on its success path.
     */
    override fun getToolbarTitle(): String {
        return args.groupName
    }

    override fun isNavigationEnabled(): Boolean {
        return true
    }

    // region TaskListPresenter.ViewContract Methods
    override fun refreshPermissionState() {
        // Rebuilds the menu so the create button reflects the latest permission result.
        activity?.invalidateOptionsMenu()
    }

    override fun setLoading(isLoading: Boolean) {
        taskListView.setCenteredProgressVisible(isLoading)
    }

    /**
     * Stops the swipe spinner before handing the rows to the list, so a pull-to-refresh ends once
     * fresh rows arrive.
     */
    override fun showTasks(rowItems: List<DiffItem>, animateNewItems: Boolean) {
        // Refresh the button bar state
        activity?.invalidateOptionsMenu()

        swipeRefreshLayout.isRefreshing = false
        taskListView.submitRowItems(rowItems, animateNewItems)
    }

    override fun showChecklistPage(
            headerViewModel: ChecklistHeaderViewModel,
            recyclerViewModel: ChecklistViewModel
    ) {
        checklistHeaderView.accept(headerViewModel)
        checklistRecyclerView.accept(recyclerViewModel)

        // The checklist section is shown only when both conditions hold. For example, three
        // checklists with completedCount 0 stay GONE, and so does a positive count with an empty
        // list.
        if (headerViewModel.completedCount > 0 && recyclerViewModel.checklists.isNotEmpty()) {
            taskChecklistLayout.visibility = View.VISIBLE
        } else {
            taskChecklistLayout.visibility = View.GONE
        }
    }

    /**
     * Load failures get a modal dialog, but only while an activity exists and is not finishing, so
     * no dialog is built for a screen that is closing.
     */
    override fun showLoadError(throwable: Throwable) {
        activity?.let { context ->
            if (!context.isFinishing) {
                ErrorDialogFactory.create(
                    context,
                    throwable
                ).let { dialog ->
                    DialogDisplayManager.showDialog(dialog)
                }
            }
        }
    }

    /**
     * Unlike showLoadError, this reports inline through the list view and also stops the refresh
     * spinner.
     */
    override fun showGenericError(throwable: Throwable) {
        swipeRefreshLayout.isRefreshing = false
        taskListView.handleError(throwable)
    }

    override fun showCompleteError(throwable: Throwable) {
        activity?.let { context ->
            if (!context.isFinishing) {
                taskListView.showErrorDialog(throwable)
            }
        }
    }
    // endregion

    // region TaskListView.TaskListObserver Methods
    override fun onRefresh() {
        activity?.let { actv ->
            if (!actv.isFinishing) {
                PlayStore.getPlayStoreIntent(actv).let { intent ->
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Records an analytics event, then opens task detail through taskDetailLauncher so that
     * onTaskDetailResult can reload checklists afterward.
     */
    override fun onItemSwipe(viewModel: TaskListItemViewModel) {
        Logger.instance.log("onClickTaskListItem: $viewModel")

        activity?.let { context ->
            if (!context.isFinishing) {
                // Track task detail open event
                AnalyticsEvent().apply {
                    putInt("task_id", viewModel.id)
                    putInt("group_id", args.groupId)
                }.let { eventParams ->
                    eventLogger().trackInteractionWith(
                        AppInteractionEvent.OpenTaskDetail,
                        eventParams
                    )
                }

                // Open task detail screen
                TaskDetailFragment.TaskDetailArgs(
                    taskId = viewModel.id,
                    groupId = args.groupId,
                    assignmentType = viewModel.assignmentType,
                    groupName = args.groupName,
                    source = TaskDetailFragment.Source.TASK_LIST_ACTIVITY
                ).let { taskDetailArgs ->
                    taskDetailLauncher.launch(taskDetailArgs)
                }
            }
        }
    }

    /**
     * There are three cases. A task complete for this user with canMarkIncomplete asks for
     * confirmation before toggling. An incomplete task with canMarkComplete either starts photo
     * capture or toggles at once. Anything else, such as a complete task that cannot be marked
     * incomplete, is ignored.
     */
    override fun onItemClick(viewModel: TaskListItemViewModel) {
        Logger.instance.log("onClickTaskListItemCompletionToggle: $viewModel")
        // If the task is complete for the current user and may be marked incomplete, confirm first.
        if (viewModel.isCompleteForCurrentUser && viewModel.canMarkIncomplete) {
            activity?.let { context ->
                TaskConfirmation.showMarkIncompleteConfirmation(
                    context = context,
                    eventLogger = eventLogger(),
                    onConfirmTask = { dataManager.toggleTaskCompletion(viewModel.id) }
                )
            }
        } else if (!viewModel.isCompleteForCurrentUser && viewModel.canMarkComplete) {
            activity?.let { context ->
                if (!context.isFinishing) {
                    if (viewModel.requiresPhoto) {
                        // Stored before the sheet opens because the image arrives later and
                        // asynchronously in onImageReady, which needs these values to launch
                        // verification.
                        pendingPhotoVerificationArgs =
                            TaskPhotoVerificationInput(
                                taskId = viewModel.id,
                                groupId = args.groupId,
                                currentUserId = currentUser.id.toInt()
                            )
                        imageBottomSheet.show(context.supportFragmentManager)
                    } else {
                        dataManager.toggleTaskCompletion(viewModel.id)
                    }
                }
            }
        }
    }

    /**
     * Called by the presenter after a toggle. complete chooses between the MarkTaskComplete and
     * MarkTaskIncomplete events, and the other arguments fill the event parameters.
     */
    override fun showTaskCompletionResult(
            complete: Boolean,
            taskId: Int,
            targetUserId: Int,
            verificationType: VerificationType
    ) {
        // Track task completion result
        AnalyticsEvent().apply {
            putInt("task_id", taskId)
            putInt("group_id", args.groupId)
            putString("source", "task_list")
            putInt("target_user_id", targetUserId)
            putString("verification_type", verificationType.value)
        }.let { eventParams ->
            eventLogger().trackInteractionWith(
                if (complete) {
                    AppInteractionEvent.MarkTaskComplete
                } else {
                    AppInteractionEvent.MarkTaskIncomplete
                },
                eventParams
            )
        }
    }
    // endregion

    //region ChecklistRecyclerView.ChecklistObserver Methods
    override fun onItemClick(viewModel: ChecklistItemViewModel) {
        // Opens the checklist detail through checklistDetailLauncher after logging an analytics
        // event; the returned checklist id triggers a reload in onChecklistDetailResult.
        Logger.instance.log("onClickChecklistItem: $viewModel")

        activity?.let { context ->
            if (!context.isFinishing) {
                // Track checklist detail open event
                AnalyticsEvent().putInt("task_checklist_id", viewModel.id).apply {
                    putInt("group_id", args.groupId)
                }.let { eventParams ->
                    eventLogger().trackInteractionWith(
                        AppInteractionEvent.OpenTaskChecklistDetail,
                        eventParams
                    )
                }

                // Open checklist detail screen
                ChecklistDetailActivity.Args(
                    checklistId = viewModel.id,
                    groupId = args.groupId,
                    groupName = args.groupName
                ).let { checklistDetailArgs ->
                    checklistDetailLauncher.launch(checklistDetailArgs)
                }
            }
        }
    }
    //endregion

    // region Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        // On failure the activity is finished and every lateinit field except currentUser stays
        // unset, which is why onCreateView, onResume and onStart check dataManager first.
        super.onCreate(savedInstanceState)

        currentUser = UserPreferences(requireContext()).user
        val apiToken = currentUser.apiKey
        // Reads the args from either the fragment arguments or the saved state under
        // ARG_TASK_LIST_ARGS; a null result takes the finishing branch.
        val parsedArgs = IntentArgsReader.read(arguments, savedInstanceState, ARG_TASK_LIST_ARGS, Args::class.java)

        if (parsedArgs == null || StringUtils.isBlank(apiToken)) {
            Logger.instance.log("onAttach - invalid apiKey (blank: ${apiToken.isNullOrBlank()}) or invalid parsedArgs: $parsedArgs")
            activity?.finish()
        } else {
            args = parsedArgs
            // Restores a verification that was in progress, so an image that arrives after the
            // screen is recreated can still launch the verification screen.
            pendingPhotoVerificationArgs =
                IntentArgsReader.readSaved(
                    savedInstanceState,
                    ARG_TASK_LIST_PHOTO_VERIFICATION_ARGS,
                    TaskPhotoVerificationInput::class.java
                )
            // Initialize the Image Attachment Manager
            imageAttachmentManager =
                ImageAttachmentManager2(
                    sourceType = ImageSourceType.Any,
                    registry = requireActivity().activityResultRegistry,
                    listener = this
                ).also {
                    lifecycle.addObserver(it)
                }
            // Set the image attachment bottom sheet
            imageBottomSheet =
                ModalBottomSheet.FACTORY.forCameraOptions(requireContext(), this)

            // Both disposable sets and every repository are created here. Repositories that take
            // args.groupId are scoped to this group, and the presenter reports back through this
            // fragment as its view.
            dataManager =
                TaskListPresenter(
                    disposables = createDisposables(),
                    secondaryDisposables = createSecondaryDisposables(),
                    view = this,
                    currentUserId = currentUser.id.toInt(),
                    groupId = args.groupId,
                    taskRepository = TaskRepository2.create(args.groupId),
                    checklistRepository = ChecklistRepository.create(args.groupId),
                    taskListRepository = TaskListRepository.create(),
                    groupMemberRepository = TaskRepository.create(),
                    permissionRepository = PermissionRepository.create(),
                    groupTaskRepository = GroupTaskRepository.create(args.groupId)
                )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A null view is returned when onCreate took the finishing path, so no view field is
        // assigned and no load starts.
        if (!::dataManager.isInitialized) return null
        val rootView = inflater.inflate(R.layout.task_list_fragment, container, false).apply {
            // Tied to viewLifecycleOwner, so the menu provider is removed when this view is
            // destroyed and re-added with the next view.
            requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)
        }
        rootView.findViewById<TaskListSwipeRefreshLayout>(R.id.task_list_fragment_swipe_refresh_layout).apply {
            setOnRefreshListener { refreshTasks() }
            swipeRefreshLayout = this
        }
        rootView.findViewById<AppBarLayout>(R.id.task_list_fragment_app_bar).apply {
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                onAppBarOffsetChanged(
                    appBarLayout,
                    i
                )
            })
        }
        // Starts hidden; only showChecklistPage makes it visible.
        rootView.findViewById<LinearLayout>(R.id.task_list_fragment_checklist_layout).apply {
            visibility = View.GONE
            taskChecklistLayout = this
        }
        rootView.findViewById<ChecklistHeaderView>(R.id.task_list_fragment_checklist_header_view).apply {
            checklistHeaderView = this
        }
        rootView.findViewById<ChecklistRecyclerView>(R.id.task_list_fragment_checklist_recyclerview).apply {
            setObserver(this@TaskListFragment)
            // Action for loading more items
            setLoadMoreAction {
                dataManager.loadSuggestions()
            }
            checklistRecyclerView = this
        }
        rootView.findViewById<TaskListView>(R.id.task_list_fragment_recyclerview).apply {
            setObserver(this@TaskListFragment)
            taskListView = this
        }
        // Load tasks now
        dataManager.loadTaskListAndSuggestions(true)

        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Checked first because onCreate may have finished early without creating the sheet.
        if (::imageBottomSheet.isInitialized) imageBottomSheet.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Returns early when onCreate failed, so args and the presenter are never touched.
        if (!::dataManager.isInitialized) return
        // Track task list screen opened event
        AnalyticsEvent().putInt("group_id", args.groupId).let { eventParams ->
            eventLogger().trackPageViewWith(PageViewEvent.TaskList, eventParams)
        }
        // Runs on every resume. Create and suggestion screens are opened with plain startActivity
        // and send no result back, so returning from them reaches this reload.
        dataManager.reloadTasks()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARG_TASK_LIST_ARGS, args)
        // A null value is written too, and readSaved in onCreate then restores no pending
        // verification.
        outState.putParcelable(ARG_TASK_LIST_PHOTO_VERIFICATION_ARGS, pendingPhotoVerificationArgs)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        if (!::dataManager.isInitialized) return
        // Loads permissions on each start, which later reach refreshPermissionState and the menu.
        dataManager.loadPermissions()
    }
    // endregion

    override fun onImageReady(file: File) {
        // Acts only while the activity is not finishing and pending args exist, so images that
        // arrive with no verification in progress are dropped. The bitmap is saved under the
        // TASK_VERIFICATION_PHOTO type, then verification launches with the pending input.
        activity?.let { context ->
            // If the screen is still visible and we know we launched photo verification
            if (!context.isFinishing && pendingPhotoVerificationArgs != null) {
                // Decode the image
                val bitmap = BitmapUtils.decodeFile(file)
                // Save the image using the file store
                val fileStore = ImageFileStore()
                fileStore.saveBitmap(
                    bitmap!!,
                    ImageFileStore.FileType.TASK_VERIFICATION_PHOTO
                )
                // Launch the photo verification screen
                verificationPhotoLauncher.launch(pendingPhotoVerificationArgs)
                // Clear pending args
                pendingPhotoVerificationArgs = null
            }
        }
    }

    /**
     * Each path logs an analytics event tagged with the task list view name, then starts the
     * chosen source. Any other option only dismisses the sheet.
     */
    override fun onSelected(option: BottomSheetItem.PhotoAction) {
        activity?.let { context ->
            if (!context.isFinishing) {
                // Tracking parameters for the photo source selection
                val parameters =
                    AnalyticsEvent().putEnum("view", ViewName.Task_List)

                when (option) {
                    is BottomSheetItem.CameraItem -> {
                        eventLogger().trackInteractionWith(
                            AppInteractionEvent.PhotoFromCamera,
                            parameters
                        )
                        imageAttachmentManager.launchCamera()
                    }
                    is BottomSheetItem.PhotoLibraryItem -> {
                        eventLogger().trackInteractionWith(
                            AppInteractionEvent.PhotoFromLibrary,
                            parameters
                        )
                        imageAttachmentManager.launchPhotoLibrary()
                    }
                    else -> {}
                }
                imageBottomSheet.dismiss()
            }
        }
    }

    /**
     * Starts the process for creating a new task via the Task Create screen.
     */
    private fun openCreateTask() {
        // Opens task creation with a plain intent; the new task shows up through the reload in
        // onResume.
        Logger.instance.log("onClickCreateTaskMenuItem")
        activity?.let { context ->
            if (!context.isFinishing) {
                // Track task create open event
                AnalyticsEvent().putInt("group_id", args.groupId).let { eventParams ->
                    eventLogger().trackInteractionWith(
                        AppInteractionEvent.OpenTaskCreate,
                        eventParams
                    )
                }
                TaskCreateActivity.Factory.createIntent(
                    context = context,
                    groupId = args.groupId,
                    groupName = args.groupName
                ).let { intent ->
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Toggles the showing of past completions.
     */
    private fun toggleCompletedFilter() {
        // The completed flag is read before toggleShowPastCompletions runs, so it records the old
        // state; for example, false is sent when switching to showing past completions.
        Logger.instance.log("onClickFilterMenuItem")
        // Track completed filter toggle event
        AnalyticsEvent().apply {
            putInt("group_id", args.groupId)
            putBoolean("completed", dataManager.isShowingPastCompletions)
        }.let { eventParams ->
            eventLogger().trackInteractionWith(
                AppInteractionEvent.ToggleTaskCompleteFilter,
                eventParams
            )
        }
        dataManager.toggleShowPastCompletions()
    }

    /**
     * Launches task suggestion selection screen
     */
    private fun openSuggestedTask() {
        // Opens the suggested task screen for this group with a plain intent, after logging an
        // analytics event.
        Logger.instance.log("onClickSuggestedTaskMenuItem")
        activity?.let { context ->
            if (!context.isFinishing) {
                // Track task suggestion event
                AnalyticsEvent().apply {
                    putInt("group_id", args.groupId)
                }.let { eventParams ->
                    eventLogger().trackInteractionWith(
                        AppInteractionEvent.OpenSuggestedTask,
                        eventParams
                    )
                }
                TaskSuggestedActivity.Factory.createIntent(
                    context,
                    args.groupId,
                    args.groupName
                ).let { intent ->
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Refreshes the task list.
     */
    private fun refreshTasks() {
        // Track task list refresh event
        AnalyticsEvent().apply {
            putInt("group_id", args.groupId)
            putBoolean("completed", dataManager.isShowingPastCompletions)
        }.let { eventParams ->
            eventLogger().trackInteractionWith(
                AppInteractionEvent.RefreshTaskList,
                eventParams
            )
        }

        dataManager.loadTaskListAndSuggestions()
    }
}

/**
 * Key shared by newInstance, onCreate and onSaveInstanceState for the screen args.
 */
private const val ARG_TASK_LIST_ARGS = "task_list_args"
/**
 * Key under which the pending verification input is saved and restored.
 */
private const val ARG_TASK_LIST_PHOTO_VERIFICATION_ARGS = "task_list_photo_verification_args"
