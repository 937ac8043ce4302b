/*
 * Keeps the participants of one thread in memory. It fetches them page by page on an io thread and
 * delivers results to a Listener on the main thread. Each page adds to the accumulated list, and
 * page 1 clears it first, so refresh rebuilds the list from scratch. Fetch and leave subscriptions
 * both go into the composite disposable that the owner passes in.
 */
package com.elmemex.chat.contact.participant

import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ChatParticipantListViewModel
import unnamed.ChatParticipantViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.LeaveChatThreadOperation
import unnamed.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Pagination
import unnamed.ThreadMessagesRepository
import unnamed.addDisposable
import unnamed.isLastPage
import io.reactivex.rxkotlin.subscribeBy

/**
 * Loads and pages the participants of a chat thread and handles leaving the thread.
 */
class ParticipantDataManager(
    private val disposable: CompositeDisposable,
    private val retrieveParticipantOperation: ThreadMessagesRepository,
    private val leaveChatThreadOperation: LeaveChatThreadOperation,
    private val observer: Listener?
) {
    interface Listener {
        fun onChatLeft()
        fun onLeaveChatError(throwable: Throwable)
        fun onLoadError(throwable: Throwable)
        fun onParticipantsLoaded(viewModel: ChatParticipantListViewModel)
    }

    /**
     * Null means nothing has been loaded yet, so the next load requests page 1.
     */
    private var pagination: Pagination? = null
    private val participants: MutableList<ChatParticipantViewModel> = ArrayList()
    /**
     * Set when a fetch is subscribed and cleared in doFinally, this flag keeps a second fetch from
     * starting while one is in flight.
     */
    private val loading = AtomicBoolean(false)

    fun refresh() {
        pagination = null
        loadNextPage()
    }

    fun loadNextPage() {
        if (loading.get()) return
        if (pagination.isLastPage()) return

        // With pagination null, the request is for page 1. After a response whose nextPage is 3,
        // the next call asks for page 3.
        val nextPage = pagination?.nextPage ?: 1
        val observable = retrieveParticipantOperation
            .fetchMessages(nextPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loading.set(true)
                // Notifies the listener with the current list and isLoading set to true, so the
                // view can show progress.
                notifyObserver(isLoading = true)
            }
            .doFinally {
                // Clears the flag after success, error or disposal alike.
                loading.set(false)
            }

        disposable.addDisposable(
            observable.subscribeBy(
                {
                    Logger.error(it, "loadPaginatedData failed")
                    observer?.onLoadError(it)
                },
                {
                    pagination = it.pagination

                    // The first page replaces everything loaded before.
                    if (it.pagination.currentPage == 1) {
                        // For example, after pages 1 and 2 are loaded, a pull-to-refresh fetches
                        // page 1 again and clears both pages before adding its rows.
                        participants.clear()
                    }

                    val items = ChatParticipantViewModel
                        .fromParticipants(it.data)

                    participants.addAll(items)
                    notifyObserver(isLoading = false)
                })
        )
    }

    /**
     * The outcome goes to onChatLeft or onLeaveChatError on the main thread.
     */
    fun leaveChat() {
        disposable.addDisposable(
            leaveChatThreadOperation
                .execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    {
                        Logger.error(it, "leaveChat failed")
                        observer?.onLeaveChatError(it)
                    },
                    {
                        observer?.onChatLeft()
                    }
                )
        )
    }

    private fun notifyObserver(isLoading: Boolean) {
        // Every notification carries all participants loaded so far, not just the latest page.
        val viewModel = ChatParticipantListViewModel(
            participants,
            isLoading
        )
        observer?.onParticipantsLoaded(viewModel)
    }
}
