/*
 * Holds the search query, the last fetched user list and the current selections, and sends a fresh
 * TaskUserSelectionViewModel to its DataObserver whenever the list or the selections change.
 * search stores the query, cancels pending work in the shared CompositeDisposable and fetches
 * users off the main thread, reporting loading and errors through the observer; reload repeats the
 * last query. selectUser replaces the selections and republishes right away without fetching.
 */
package com.elmemex.taskmanagement.users

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.TaskUserSelectionItem
import unnamed.TaskUsersOperation
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

/**
 * Data manager for Task users selection.
 */
class TaskUserDataManager(private val disposable: CompositeDisposable,
                            private val taskUsersOperation: TaskUsersOperation,
                            initialSelections: TaskUserSelection,
                            private val multiSelect: Boolean,
                            private val observer: DataObserver) {

    interface DataObserver {
        fun showViewModel(viewModel: TaskUserSelectionViewModel)
        fun showError(throwable: Throwable)
        fun setLoading(isLoading: Boolean)
    }

    private var query: String? = null
    private var users = listOf<TaskUserSelectionItem>()
    private var selections = initialSelections

    fun getSelections(): TaskUserSelection {
        return selections
    }

    // region User data loading
    fun reload() {
        search(query)
    }

    fun search(query: String?) {
        this.query = query

        // clear() disposes every subscription in the passed-in composite, so an older, slower
        // fetch cannot overwrite newer results; anything else the owner added to that composite is
        // disposed too.
        disposable.clear()
        val observable = taskUsersOperation.fetchUsers(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val loadingObservable = observable
                .doOnSubscribe { observer.setLoading(true) }
                .doFinally { observer.setLoading(false) }
        disposable += loadingObservable.subscribeBy(
                onError = { error ->
                    observer.showError(error)
                },
                onSuccess = { response ->
                    users = response.users.map { TaskUserSelectionItem.from(it) }
                    publishState()
                }
        )
    }
    // endregion

    // region User selection
    fun selectUser(user: TaskUserSelectionItem) {
        selections = selections.toggleUser(user)
        publishState()
    }
    // endregion

    private fun publishState() {
        val viewModel = TaskUserSelectionViewModel(
                selections = selections,
                users = users,
                isSearch = !query.isNullOrEmpty(),
                showMultiSelect = multiSelect
        )
        observer.showViewModel(viewModel)
    }
}
