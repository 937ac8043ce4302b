package com.elmemex.ulr.confirmation

import java.util.concurrent.atomic.AtomicBoolean
import com.elmemex.ulr.selection.GroupSelectionItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.GroupConfirmationState
import unnamed.User2
import unnamed.UserGroupRepository

/**
 * DataManager holds the group selections and submits them to update the user's groups
 * @param disposable CompositeDisposable the disposable
 * @param updateUserGroupsOperation UserGroupRepository the update operation
 * @param initialSelections List<GroupConfirmationItemViewModel> list of groups
 * @param observer DataObserver
 */
class GroupConfirmationDataManager(
    private val disposable: CompositeDisposable,
    private val updateUserGroupsOperation: UserGroupRepository,
    initialSelections: List<GroupConfirmationItemViewModel>,
    private val observer: DataObserver) {

    /**
     * Flag used to determine whether or not we are already loading
     */
    private val loading = AtomicBoolean(false)

    /**
     * Provides selections for this item
     * @return List<GroupConfirmationItemViewModel> - a list of selected group confirmation data
     */
    var selections: MutableList<GroupConfirmationItemViewModel> = initialSelections.toMutableList()
        /**
         * Kept in its original order. Only the published state is sorted, so indexes in updateStep
         * refer to this order.
         */
        private set

    /**
     * Publishes the current selections
     */
    fun refresh() {
        publishState()
    }

    /**
     * Publishes new state
     */
    private fun publishState() {
        // Sorting a copy keeps the display order stable without reordering the stored list.
        val sortedSelections = selections
            .sortedBy { it.stepId }
        observer.onStateChanged(GroupConfirmationState(sortedSelections))
    }

    /**
     * Updates the user with selections
     */
    fun submitSelections() {

        // Already loading, return
        if (loading.get()) return

        // The loading flag is set in doOnSubscribe, so repeated taps are ignored only once the
        // request has started. Example: steps holding [a, b] and [c] submit ids [a, b, c], with
        // duplicates kept.
        val groups = mutableListOf<GroupSelectionItem>()
        selections.forEach { groupSelection ->
            groups.addAll(groupSelection.selectedGroups)
        }
        val ids = groups.map { it.resultId }

        // The request runs on the io scheduler and callbacks arrive on the main thread. doFinally
        // clears loading after success, error or disposal.
        disposable += updateUserGroupsOperation.fetchUsers(ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loading.set(true)
                observer.onLoadingChanged(true)
            }
            .doFinally {
                loading.set(false)
                observer.onLoadingChanged(false)
            }
            .subscribeBy(
                onError = {
                    observer.onError(it)
                },
                onSuccess = {
                    observer.onUserLoaded(it)
                })

    }

    /**
     * Updates a step with multiple selections
     * @param stepId String the step id
     * @param selections List<GroupSelectionItem> the selected step items
     */
    fun updateStep(
        stepId: String,
        selections: List<GroupSelectionItem>) {
        // An unknown stepId gives -1, which fails the range check. Nothing changes, but the state
        // is still published.
        val index = this.selections.indexOfFirst { it.stepId == stepId }
        if (index in this.selections.indices) {
            // Only selectedGroups is replaced. The step's other fields stay as they were.
            this.selections[index] = this.selections[index].copy(
                selectedGroups = selections
            )
        }
        publishState()
    }

    /**
     * This class is responsible for providing state to an observer
     */
    interface DataObserver {
        /**
         * Called from whichever thread calls refresh or updateStep. The other callbacks arrive on
         * the main thread.
         */
        fun onStateChanged(viewModel: GroupConfirmationState)
        fun onError(throwable: Throwable)
        fun onUserLoaded(user: User2)
        fun onLoadingChanged(loading: Boolean)
    }
}
