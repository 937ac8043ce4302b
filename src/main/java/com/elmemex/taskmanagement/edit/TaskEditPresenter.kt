/*
 * Holds the editable state of one task, publishes every change, and runs the update and delete
 * operations for it. Each change method replaces `currentState` with a modified copy and pushes it
 * into `stateSubject`, which the UI reads through `stateObservable` on the main thread.
 * `updateTask` and `deleteTask` run their operation on the io scheduler and deliver results to the
 * `Listener` on the main thread. The shared `saving` flag turns aside new requests while one is
 * running. Subscriptions go into `detachDisposable`, so disposing that container cancels pending
 * work.
 */
package com.elmemex.taskmanagement.edit

import com.elmemex.taskmanagement.users.TaskUserSelection
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.BackpressureStrategy
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import unnamed.TaskComposeState
import unnamed.TaskCreator
import unnamed.TaskDeleter
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import unnamed.AssignmentType

class TaskEditPresenter(
    val detachDisposable: CompositeDisposable,
    private val observer: Listener?,
    initialState: TaskComposeState,
    val updateTaskOperation: TaskCreator,
    val deleteTaskOperation: TaskDeleter,
) {
    interface Listener {
        fun onSavingChanged(inProgress: Boolean)
        fun onTaskUpdated(taskId: Int)
        fun onDeleteComplete()
        fun onError(error: Throwable)
    }

    /**
     * Fixed at construction and never reassigned, so `hasChanges` always compares against the
     * state the presenter started with.
     */
    private val savedState: TaskComposeState = initialState
    var currentState: TaskComposeState = initialState
        private set
    /**
     * Seeded with the starting state, so a subscriber gets the current state right away and then
     * every later change.
     */
    private val stateSubject: BehaviorRelay<TaskComposeState> = BehaviorRelay.createDefault(savedState)

    /**
     * Set to true when an operation subscribes and back to false when it ends; both public
     * operations check it first.
     */
    private val saving: AtomicBoolean = AtomicBoolean(false)

    // Observable

    val stateObservable: Flowable<TaskComposeState> = stateSubject
        .toFlowable(BackpressureStrategy.LATEST)
        .observeOn(AndroidSchedulers.mainThread())

    // Public methods

    fun deleteTask() {
        if (saving.get()) {
            // Operations run one at a time, so ignore requests while one is in progress.
            return
        }

        // `doFinally` runs on completion, error or disposal, so `saving` and the progress callback
        // are reset on every exit path.
        val observable = deleteTaskOperation.execute()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable ->
                saving.set(true)
                observer?.onSavingChanged(true)
            }
            .doFinally {
                saving.set(false)
                observer?.onSavingChanged(false)
            }

        // Adding to `detachDisposable` means disposing it cancels the delete, and that cancel
        // still runs `doFinally`.
        detachDisposable += observable.subscribeBy(
            onError = { error ->
                observer?.onError(error)
            },
            onComplete = {
                observer?.onDeleteComplete()
            }
        )
    }

    fun updateTask() {
        if (saving.get()) {
            // Operations run one at a time, so ignore requests while one is in progress.
            return
        }

        // A null title ends the call silently, with no listener callback.
        val title = currentState.title
            ?: return

        if (title.isBlank()) {
            // Task title cannot be blank.
            return
        }

        // Update the task.
        val request = TaskCreator.CreateTaskRequest(
            title = title,
            description = currentState.description,
            date = currentState.date,
            weeklyRecurrence = currentState.weeklyRecurrence,
            assignedUsers = currentState.assignedUsers.userIds,
        )
        // The request is built from `currentState` at call time, so edits made while saving are
        // not included in it.
        val observable = updateTaskOperation.createTask(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable ->
                saving.set(true)
                observer?.onSavingChanged(true)
            }
            .doFinally {
                saving.set(false)
                observer?.onSavingChanged(false)
            }

        // The listener receives the id from the returned task, not an id held by this presenter.
        detachDisposable += observable.subscribeBy(
            onError = { error ->
                observer?.onError(error)
            },
            onSuccess = { response ->
                observer?.onTaskUpdated(response.task.id)
            }
        )
    }

    fun changeDate(date: LocalDate) {
        currentState = currentState.copy(date = date)
        stateSubject.accept(currentState)
    }

    fun changeDescription(description: String?) {
        // Blank input is stored as null, so "   " becomes null, and a later `updateTask` then
        // returns at the null-title check.
        val newState = description?.takeIf { it.isBlank() == false }
        currentState = currentState.copy(description = newState)
        stateSubject.accept(currentState)
    }

    fun changeTitle(title: String?) {
        val newState = title?.takeIf { it.isBlank() == false }
        currentState = currentState.copy(title = newState)
        stateSubject.accept(currentState)
    }

    fun assignUsers(assignedUsers: TaskUserSelection) {
        // User assignments are stored only for the two individual assignment types. For any other
        // type, or a null type, the state is left unchanged and nothing is published.
        when (currentState.assignmentType) {
            AssignmentType.INDIVIDUALS,
            AssignmentType.UNASSIGNED_INDIVIDUALS,
            -> {
                currentState = currentState.copy(assignedUsers = assignedUsers)
                stateSubject.accept(currentState)
            }
            AssignmentType.ALL,
            AssignmentType.UNASSIGNED,
            AssignmentType.UNKNOWN, null,
            -> {
                // Do nothing.
            }
        }
    }

    // Property accessors

    fun getDueDate(): LocalDate {
        return currentState.date
    }

    fun hasChanges(): Boolean {
        // Uses `equals` against the starting state, so the result depends on how
        // `TaskComposeState` defines equality.
        return currentState != savedState
    }

    fun isRepeating(): Boolean {
        return currentState.weeklyRecurrence.isRepeating()
    }

    /** The presenter's parts under the edit screen's names. */
    fun changeAssignedUsers(assignedUsers: TaskUserSelection) = assignUsers(assignedUsers)

    /**
     * The JVM names stop these getters from clashing with the `getDueDate()` and `isRepeating()`
     * functions above, which have the same JVM signatures.
     */
    @get:JvmName("currentDueDate")
    val dueDate: LocalDate get() = getDueDate()

    @get:JvmName("repeating")
    val isRepeating: Boolean get() = isRepeating()
}
