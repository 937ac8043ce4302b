/*
 * Drives a searchable list screen. It keeps the current search term, the last search results and
 * the topic rows, and pushes view models to a ListView observer. search runs a background
 * BuzzSearchSource query that shows a loading row first and replaces the results on success.
 * observeTopics and observeBadgeStatus run separate background loads that report on the main
 * thread. Each load clears its own CompositeDisposable before subscribing, so calling it again
 * cancels the previous load of the same kind.
 */
package com.elmemex.buzz

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.BadgeStatus
import unnamed.BuzzListItemViewModel
import unnamed.BuzzMediaItem
import unnamed.BuzzModel
import unnamed.BuzzRepository
import unnamed.BuzzSearchResponse
import unnamed.BuzzSearchSource
import unnamed.BuzzTopicList
import unnamed.BuzzViewable
import unnamed.EmptyListViewModel
import unnamed.LoadingProgressViewModel
import unnamed.Logger
import unnamed.SearchErrorCode
import unnamed.TopicItem
import unnamed.UserStatusProvider
import unnamed.ViewItem
import io.reactivex.disposables.CompositeDisposable
import unnamed.getErrorCode
import io.reactivex.Single

class BuzzListPresenter(val apiKey: String,
                        val badgeStatusDisposable: CompositeDisposable,
                        val buzzTopicsDisposable: CompositeDisposable,
                        val buzzDisposable: CompositeDisposable,
                        val observer: ListView,
                        val onSearchStart: (searchTerm: String) -> Unit) {
    /**
     * Last value given to search; retrySearch reuses it, and isSearchable treats null and empty
     * alike.
     */
    private var searchTerm: String? = null
    /**
     * Results of the last successful search. The list is emptied at the start of each search, so
     * id lookups return null until new results arrive.
     */
    private val buzzList: MutableList<BuzzModel> = mutableListOf()
    private val topicList: MutableList<TopicItem> = mutableListOf()

    /**
     * Errors are dropped by NoOpErrorHandler, so on failure the observer simply gets no callback.
     */
    fun observeBadgeStatus() {
        badgeStatusDisposable.clear()

        val observable = UserStatusProvider.observeStatus()
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        badgeStatusDisposable.add(observable.subscribeBy(NoOpErrorHandler, {
            observer.onBuzzReceived(it)
        }))
    }

    fun findBuzzByViewable(viewable: BuzzViewable): BuzzModel? = findBuzzById(viewable.buzzId)
    fun findBuzzByItem(viewable: BuzzMediaItem): BuzzModel? = findBuzzById(viewable.buzzId)
    /**
     * The all-topics row always comes first, so more than one entry means at least one custom
     * topic; before topics arrive the list is empty and this is false.
     */
    fun hasMultipleTopics() = topicList.size > 1

    // true while no search term is set and there is more than one topic
    fun isSearchable() = searchTerm.isNullOrEmpty() && hasMultipleTopics()

    /**
     * Builds one row per stored buzz, then a loading row if asked. The empty placeholder appears
     * only when both are absent: zero buzzes with showLoading true gives just the loading row.
     */
    fun updateItems(showLoading: Boolean) {
        val modelItems: MutableList<ViewItem> = mutableListOf()

        buzzList.forEach {
            modelItems.add(BuzzListItemViewModel.create(it))
        }

        if (showLoading) {
            modelItems.add(LoadingProgressViewModel())
        }

        if (modelItems.isEmpty()) {
            modelItems.add(EmptyListViewModel.createBuzzList())
        }

        observer.showItems(modelItems)
    }

    fun retrySearch() {
        search(searchTerm)
    }

    /**
     * A failed topic load falls back to showEmptyState instead of reporting an error.
     */
    fun observeTopics() {
        buzzTopicsDisposable.clear()

        BuzzRepository.observeBuzzItems().toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .addSubscription({ showEmptyState() }, ::showResultState, buzzTopicsDisposable)
    }

    fun search(searchTerm: String?) {
        buzzList.clear()

        this.searchTerm = searchTerm
        observer.setSearchEnabled(isSearchable())

        // An empty term cancels any running search, so a late result cannot refill the
        // just-cleared list, and shows the empty placeholder.
        if (searchTerm.isNullOrEmpty()) {
            buzzDisposable.clear()
            updateItems(false)
            return
        }

        onSearchStart(searchTerm)

        // Disposing the previous search before starting the next keeps only the latest term's
        // results.
        buzzDisposable.clear()

        BuzzSearchSource.create(searchTerm)
                .searchBuzz()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { updateItems(true) }
                .addSubscription(::showSearchError, ::showSearchResult, buzzDisposable)
    }

    private fun findBuzzById(id: Long): BuzzModel? = buzzList.firstOrNull { it.id == id }

    private fun <T : Any> Single<T>.addSubscription(onError: (Throwable) -> Unit, onNext: (result: T) -> Unit, disposable: CompositeDisposable) {
        disposable.add(this.subscribeBy(onError, onNext))
    }

    private fun showEmptyState() {
        topicList.clear()
        topicList.add(TopicItem.BuzzAllTopicsItem)
        observer.showTopics(false, topicList)
    }

    /**
     * The all-topics row comes first, followed by one row per returned topic in order.
     */
    private fun showResultState(result: BuzzTopicList) {
        topicList.clear()

        topicList.add(TopicItem.BuzzAllTopicsItem)
        topicList.addAll(result.topics.map { TopicItem.CustomTopic.create(it) })

        observer.showTopics(isSearchable(), topicList)
    }

    /**
     * The loading row is removed in every case, but only OTHER reaches the observer; a too-short
     * term is just logged and any other code is ignored.
     */
    private fun showSearchError(error: Throwable) {
        updateItems(false)
        when (SearchErrorCode.fromCode(error.getErrorCode())) {
            SearchErrorCode.SEARCH_TERM_TOO_SHORT -> Logger.log(error, "searchData failed - search term too short")
            SearchErrorCode.OTHER -> {
                Logger.log(error, "searchData failed")
                observer.onSearchError(error)
            }
            else -> Unit
        }
    }

    private fun showSearchResult(result: BuzzSearchResponse) {
        buzzList.clear()
        buzzList.addAll(result.buzzes)
        updateItems(false)
    }

    interface ListView {
        fun onBuzzReceived(badgeStatus: BadgeStatus)
        fun showItems(items: List<ViewItem>)
        fun onSearchError(throwable: Throwable?)
        fun showTopics(hasTopics: Boolean, items: List<TopicItem>)
        fun setSearchEnabled(enabled: Boolean)
    }

    object NoOpErrorHandler: (Throwable) -> Unit {
        override operator fun invoke(error: Throwable) {}
    }
}
