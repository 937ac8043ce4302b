/*
 * Keeps the task being composed as a TaskComposeState and validates it into a TaskCreator2
 * request. Each setter replaces `state` with a one-field copy and pushes it into a BehaviorRelay,
 * which `states` republishes on the main thread. `createTask` checks the title and assignment,
 * subscribes the request on the io scheduler and reports start, error and loading through the
 * optional callback. `isCreating` keeps a second request from starting while one is running. The
 * methods under the last doc comment only forward to the main ones.
 */
package com.elmemex.taskmanagement.create

import com.elmemex.taskmanagement.users.TaskUserSelection

import java.time.LocalDate
import java.util.concurrent.atomic.AtomicBoolean

import io.reactivex.disposables.CompositeDisposable
import unnamed.AssignmentType
import unnamed.TaskComposeState
import unnamed.TaskCreator2
import unnamed.TaskScope
import unnamed.VerificationType
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.addDisposable
import io.reactivex.Flowable
import io.reactivex.BackpressureStrategy
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * Presenter for managing task creation.
 */
class TaskCreatePresenter(private val detachDisposable: CompositeDisposable,
                          private val callback: TaskCreateCallback?,
                          private val initialState: TaskComposeState,
                          private val createTaskOperation:TaskCreator2) {

    /**
     * Calls made by `createTask`: setLoading(true) on subscribe, setLoading(false) when the
     * request ends or is disposed, then onCreateStarted on success or onCreateError on error. With
     * a null callback, every call is skipped.
     */
    interface TaskCreateCallback {
        fun onCreateStarted()
        fun onCreateError(throwable: Throwable)
        fun setLoading(isLoading: Boolean)
    }

    /**
     * Set true in doOnSubscribe and false in doFinally, so while a request is running `createTask`
     * returns without sending another.
     */
    private val isCreating = AtomicBoolean(false)
    
    val date: LocalDate
        get() = state.date

    /**
     * Has no initializer and gets its first value in init. After that, only the setters below
     * replace it, each time with a copy.
     */
    var state: TaskComposeState
        private set

    /**
     * Seeded with initialState, so a new subscriber to `states` gets a value at once, before any
     * setter runs.
     */
    private val stateSubject: BehaviorRelay<TaskComposeState> = BehaviorRelay.createDefault(initialState)

    /**
     * LATEST keeps only the newest state when the subscriber falls behind, so quick edits can be
     * merged into one emission.
     */
    val states: Flowable<TaskComposeState> = stateSubject
        .toFlowable(BackpressureStrategy.LATEST)
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Uses equals against the first state. An edit that is later undone counts as unchanged only
     * if TaskComposeState's equals compares the fields.
     */
    val hasChanges: Boolean
        get() = state != initialState

    init {
        state = initialState
    }

    fun createTask() {
        if (isCreating.get()) {
            return
        }

        val title = state.title
        val assignmentType = state.assignmentType
        // Users are required only for these two types. For example, INDIVIDUALS with an empty
        // selection blocks the request, while any other type passes with no users.
        val noUsersAssigned = (assignmentType in arrayOf(AssignmentType.INDIVIDUALS, AssignmentType.UNASSIGNED_INDIVIDUALS))
            && state.assignedUsers.users.isEmpty()

        // An invalid form returns silently, without calling any callback method.
        if (title.isNullOrBlank() || assignmentType == null || noUsersAssigned) {
            return
        }

        val taskRequest = TaskCreator2.TaskRequest(
            title = title,
            description = state.description,
            date = state.date,
            weeklyRecurrence = state.weeklyRecurrence,
            suggestedTaskId = state.suggestedTaskId,
            assignmentType = assignmentType,
            assignedUserIds = state.assignedUsers.userIds,
            verificationType = state.verificationType ?: VerificationType.STANDARD
        )

        // Adding to detachDisposable lets clearing it cancel a running request. doFinally also
        // runs on dispose, which resets isCreating and the loading flag.
        addDisposable(detachDisposable, createTaskOperation.createTask(taskRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                isCreating.set(true)
                callback?.setLoading(true)
            }
            .doFinally {
                isCreating.set(false)
                callback?.setLoading(false)
            }
            .subscribeBy(
                onError = { callback?.onCreateError(it) },
                onSuccess = { callback?.onCreateStarted() }
        ))
    }

    fun setTitle(title: String?) {
        // Blank input is stored as null. For example, "   " becomes null, so the state looks the
        // same as a title that was never typed.
        val updated = if (title.isNullOrBlank()) null else title
        state = state.copy(title = updated)
        stateSubject.accept(state)
    }

    fun setDescription(description: String?) {
        val updated = if (description.isNullOrBlank()) null else description
        state = state.copy(description = updated)
        stateSubject.accept(state)
    }

    fun setDate(date: LocalDate) {
        state = state.copy(date = date)
        stateSubject.accept(state)
    }

    fun setAssignedUsers(assignedUsers: TaskUserSelection) {
        state = state.copy(assignedUsers = assignedUsers)
        stateSubject.accept(state)
    }

    fun setCompletionRequirement(completionRequirement: TaskScope) {
        state = state.copy(completionRequirement = completionRequirement)
        stateSubject.accept(state)
    }

    fun setPhotoVerificationRequired(photoVerificationRequired: Boolean) {
        // Only PHOTO_REQUIRED and STANDARD can be set from here.
        state = state.copy(verificationType = if (photoVerificationRequired) {
            VerificationType.PHOTO_REQUIRED
        } else {
            VerificationType.STANDARD
        })
        stateSubject.accept(state)
    }

    /**
     * Toggles the given day in the weekly recurrence.
     */
    fun toggleRepeatDay(dayId: Int) {
        // The recurrence's own withToggledId builds the new value. The state is then replaced and
        // emitted like in the other setters.
        val updatedDays = state.weeklyRecurrence.withToggledId(dayId)
        state = state.copy(weeklyRecurrence = updatedDays)
        stateSubject.accept(state)
    }

    /** The presenter's parts under the create screen's names. */
    @JvmName("currentState") fun getState() = state
    /**
     * JvmName is needed because the `state` and `date` properties already have JVM getters named
     * getState and getDate, and these functions would clash with them.
     */
    @JvmName("currentDate") fun getDate() = date
    fun submit() = createTask()
    fun setRepeatDaySelection(dayId: Int) = toggleRepeatDay(dayId)
    fun setVerificationEnabled(isVerificationEnabled: Boolean) = setPhotoVerificationRequired(isVerificationEnabled)
    fun stateObservable() = states
    fun hasUnsavedChanges() = hasChanges

    /**
     * Passes its four arguments in the same order to the primary constructor.
     */
    companion object {
        /** The presenter as the create screen builds it. */
        operator fun invoke(
            defaultLifecycleComposite: CompositeDisposable,
            callback: TaskCreateCallback?,
            initialState: TaskComposeState,
            taskCreator: TaskCreator2
        ) = TaskCreatePresenter(defaultLifecycleComposite, callback, initialState, taskCreator)
    }
}
