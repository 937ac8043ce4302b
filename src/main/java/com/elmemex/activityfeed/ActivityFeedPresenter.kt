/*
 * Presents a paged activity feed. Pages are fetched on an IO scheduler into a raw item list, then
 * rebuilt into a sectioned view list that is pushed to Listener.showItems. Clear and unsend
 * requests hide their items through removedIds as soon as they are subscribed. They put the items
 * back on error and delete them from the raw list on completion. Permission status and broadcast
 * group ids are loaded together in one zipped request. Every subscription goes into the shared
 * CompositeDisposable, and results are observed on the Android main thread, where this state is
 * changed.
 */
package com.elmemex.activityfeed

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.chrono.ChronoLocalDateTime
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActivityFeedRepository
import unnamed.ActivityFeedTitleItemViewModel
import unnamed.ActivityFeedUnknownViewModel
import unnamed.BroadcastMessageGroupsResponse
import unnamed.BroadcastMessageItemViewModel
import unnamed.BroadcastMessageRepository
import unnamed.BulkClearActivityOperation
import unnamed.ClearActivityOperation
import unnamed.ClearOption
import unnamed.EmptyListViewModel
import unnamed.ErrorCodes
import unnamed.Identifiable
import unnamed.LoadingProgressViewModel
import unnamed.Logger
import unnamed.PageInfo
import unnamed.PermissionStatus
import unnamed.ResponseStatus
import unnamed.RetrievePermissionStatusOperation
import unnamed.TitledItem
import unnamed.UnsendBroadcastMessageOperation
import unnamed.UpdateViewModel
import unnamed.ViewItem
import unnamed.isLastPage
import unnamed.toActivityFeedItems

class ActivityFeedPresenter(
    private val compositeDisposable: CompositeDisposable,
    private val observer: Listener,
    private val header: TitledItem?,
    private val retrieveActivityFeedOperation: ActivityFeedRepository,
    private val clearActivityOperation: ClearActivityOperation,
    private val bulkClearActivityOperation: BulkClearActivityOperation,
    private val unsendBroadcastMessageOperation: UnsendBroadcastMessageOperation,
    private val retrievePermissionStatusOperation: RetrievePermissionStatusOperation,
    private val searchBroadcastMessageGroupsOperation: BroadcastMessageRepository
) {
    interface Listener {
        fun showItems(items: List<ViewItem>)
        fun onClearError(exception: Throwable)
        fun onUnsendError(exception: Throwable)
        fun onLoadError(exception: Throwable)
        fun onLoaded()
    }

    /**
     * Null means no page has loaded yet, so the next request asks for page 1.
     */
    private var pageInfo: PageInfo? = null
    private var permissionStatus: PermissionStatus? = null
    /**
     * Ids of the groups on the first page of broadcast groups; stays empty if that request fails.
     */
    var groupIds: Set<Long> = emptySet()
        private set

    /**
     * Stops a second page request from starting while one is running.
     */
    private val isLoadingPage = AtomicBoolean(false)
    /**
     * Once a page fails, further paging is blocked until reload clears this flag.
     */
    private var loadFailed = AtomicBoolean(false)

    // Ids hidden from the list while a clear or unsend request is running
    private val removedIds: MutableSet<Long> = mutableSetOf()
    /**
     * Raw items gathered across pages; a page-1 response clears it first.
     */
    private val items: MutableList<Identifiable> = mutableListOf()

    /**
     * Recomputed on each read, so the day boundary follows the clock: everything up to the last
     * instant of yesterday, e.g. yesterday 23:59 falls here and today 00:00 does not.
     */
    private val olderRange: ClosedRange<ChronoLocalDateTime<*>>
        get() {
            return LocalDateTime.MIN..LocalDate.now().minusDays(1).atTime(LocalTime.MAX)
        }

    /**
     * From today's midnight with no upper bound, so future-dated items also count as today.
     */
    private val todayRange: ClosedRange<ChronoLocalDateTime<*>>
        get() {
            return LocalDate.now().atTime(LocalTime.MIDNIGHT)..LocalDateTime.MAX
        }

    /**
     * False until a permission status has loaded.
     */
    val isPermissionGranted: Boolean
        get() = permissionStatus?.isGranted ?: false

    // region Lazy loading

    fun loadPermissionStatus() {
        // Runs only while no status is stored, so after one success it is never requested again;
        // after a failure it stays null and the next reload retries.
        if (permissionStatus == null) {
            val retrievePermissionStatusObservable: Single<PermissionStatus> =
                retrievePermissionStatusOperation.load()
            // Requests page 1 of broadcast groups; its errors are turned into an empty response,
            // so only a permission failure fails the zip.
            val searchBroadcastMessageGroupObservable =
                searchBroadcastMessageGroupsOperation.loadBroadcastMessages(null, 1)
                    .onErrorReturn { emptyOnError(it) }

            // Emits once both requests finish, then stores the status and group ids before calling
            // onLoaded.
            val d = Single.zip(
                retrievePermissionStatusObservable,
                searchBroadcastMessageGroupObservable,
                BiFunction<PermissionStatus, BroadcastMessageGroupsResponse, Pair<PermissionStatus, BroadcastMessageGroupsResponse>>
                { permissionStatus, groupsResponse -> Pair(permissionStatus, groupsResponse) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { Logger.error(it, "failed to lazyLoadPermissions") },
                    onSuccess = {
                        permissionStatus = it.first
                        groupIds = it.second.groups.map { group -> group.id }.toSet()
                        observer.onLoaded()
                    })
            compositeDisposable += d
        }
    }

    /**
     * Ignores the throwable and returns a zero page with no groups.
     */
    private fun emptyOnError(it: Throwable): BroadcastMessageGroupsResponse {
        return BroadcastMessageGroupsResponse(
            PageInfo(0, 0, null, null),
            emptyList()
        )
    }

    // endregion Lazy loading

    // region Transform data to view data on page load

    fun loadNextPage() {
        // Requests a page only when no load is running, the last page has not been reached and no
        // earlier load failed.
        if (!isLoadingPage.get() && !isLastPage(pageInfo) && !loadFailed.get()) {
            // With no page loaded yet, pageInfo is null and page 1 is requested.
            val nextPage = pageInfo?.nextPage ?: 1

            // A page-1 response replaces the list rather than appending, which is how reload
            // starts over; later pages add to it.
            val d = retrieveActivityFeedOperation.getFeed(nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Marks loading and redraws the current items with a spinner at the end.
                    isLoadingPage.set(true)
                    updateItems(true)
                }
                .doFinally { isLoadingPage.set(false) }
                .doOnError { loadFailed.set(true) }
                .subscribeBy(
                    onError = {
                        Logger.error(it, "loadPaginatedData failed")

                        when (ResponseStatus.fromCode(ErrorCodes.getErrorCode(it))) {
                            // The whole list is replaced by an update prompt.
                            ResponseStatus.UPGRADE_REQUIRED -> showUpgradeState()
                            // Statuses other than these two are only logged, though loadFailed is
                            // still set.
                            ResponseStatus.OTHER -> observer.onLoadError(it)
                            else -> Unit
                        }
                    },
                    onSuccess = {
                        pageInfo = it.pageInfo
                        if (it.pageInfo.page == 1) items.clear()
                        items.addAll(it.items.toActivityFeedItems())
                        updateItems()
                    })

            compositeDisposable += d
        }
    }

    /**
     * Rebuilds the full view list from items and removedIds on every call, in this order: header,
     * unread broadcasts, read today, read older, update prompt, spinner.
     */
    private fun updateItems(isLoading: Boolean = false) {
        val newItems = mutableListOf<ViewItem>()

        if (header != null) {
            newItems.add(header)
        }

        // Hidden ids are left out.
        val remainingItems = items.filter { !removedIds.contains(it.id) }

        // Only broadcast messages get an unread section, newest first; unread items of any other
        // type appear in no section.
        val unreadBroadcasts = remainingItems
            .filter { !it.isRead }
            .filterIsInstance<BroadcastMessageItemViewModel>()
            .sortedWith { o1, o2 -> compareValues(o2.date, o1.date) }

        if (unreadBroadcasts.isNotEmpty()) {
            newItems.add(ActivityFeedTitleItemViewModel.broadcastsTitle())
            newItems.addAll(unreadBroadcasts)
        }

        // Read items are split by date; the two ranges meet at today's midnight, so no item falls
        // in both.
        val readItems = items.filter { it.isRead && !removedIds.contains(it.id) }

        // The filterIsInstance step drops any item that is not a ViewItem.
        val readToday = readItems
            .filter { todayRange.contains(it.date) }
            .sortedWith { a, b -> compareValues(b.date, a.date) }
            .filterIsInstance<ViewItem>()

        if (readToday.isNotEmpty()) {
            newItems.add(ActivityFeedTitleItemViewModel.todayTitle())
            newItems.addAll(readToday)
        }

        val readNotToday = readItems
            .filter { olderRange.contains(it.date) }
            .sortedWith { a, b -> compareValues(b.date, a.date) }
            .filterIsInstance<ViewItem>()

        if (readNotToday.isNotEmpty()) {
            newItems.add(ActivityFeedTitleItemViewModel.olderTitle())
            newItems.addAll(readNotToday)
        }

        // Taken from all items, hidden ones included; any number of them adds a single update
        // prompt.
        val unknownItems = items.filterIsInstance<ActivityFeedUnknownViewModel>()

        if (unknownItems.isNotEmpty()) {
            newItems.add(UpdateViewModel.createActivityFeedUpdate())
        }

        if (isLoading) {
            newItems.add(LoadingProgressViewModel())
        }

        // The empty placeholder appears only when nothing else was added, so a non-null header
        // always suppresses it.
        if (newItems.isEmpty()) {
            newItems.add(EmptyListViewModel.createActivityFeed())
        }

        observer.showItems(newItems)
    }

    /**
     * Replaces the whole list, dropping any items already shown.
     */
    private fun showUpgradeState() {
        observer.showItems(listOf(UpdateViewModel.createActivityFeedUpdate()))
    }

    /**
     * Resets pageInfo so the next request is page 1. isLoadingPage is not reset, so if a load is
     * still running, loadNextPage does nothing.
     */
    fun reload() {
        loadPermissionStatus()
        pageInfo = null
        loadFailed.set(false)
        loadNextPage()
    }

    // endregion Transform data to view data on page load

    // region Clear activities

    fun clearTodayItems() {
        clearActivities(todayRange)
    }

    fun clearOlderItems() {
        clearActivities(olderRange)
    }

    /**
     * Picks only bulk-clearable items dated inside the range; items already hidden are not
     * excluded.
     */
    private fun clearActivities(dateRange: ClosedRange<ChronoLocalDateTime<*>>) {
        val basicActivitiesToDelete = items.filter {
            it.removalPolicy == ClearOption.CAN_BULK_CLEAR &&
                    dateRange.contains(it.date)
        }.map { it.id }.toSet()

        // An empty selection sends no request.
        if (basicActivitiesToDelete.isEmpty()) return

        // Hides the items when subscribed, restores them and reports on error, and removes them
        // for good on completion.
        val d = bulkClearActivityOperation.clear(basicActivitiesToDelete)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { hideActivities(basicActivitiesToDelete) }
            .subscribeBy(
                onError = {
                    restoreActivities(basicActivitiesToDelete)
                    observer.onClearError(it)
                },
                onComplete = { removeItems(basicActivitiesToDelete) }
            )

        compositeDisposable += d
    }

    fun clearActivity(activityId: Long) {
        // An id already hidden is pending, so a repeat call is ignored.
        if (removedIds.contains(activityId)) return

        val d = clearActivityOperation.getFeedItem(activityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { hideActivity(activityId) }
            .subscribeBy(
                onError = {
                    restoreActivity(activityId)
                    observer.onClearError(it)
                },
                onComplete = { removeItem(activityId) }
            )

        compositeDisposable += d
    }

    /**
     * Index 0 only affects the order of equal dates, because updateItems sorts each section by
     * date.
     */
    fun prependItem(item: BroadcastMessageItemViewModel) {
        items.add(0, item)
        updateItems()
    }

    // endregion Clear activities

    // region Hiding items

    private fun removeItem(activityId: Long) {
        removeItems(listOf(activityId))
    }

    /**
     * Calls no redraw: the ids were already hidden, and dropping them from both sets leaves the
     * visible list unchanged.
     */
    private fun removeItems(activityIds: Collection<Long>) {
        removedIds.removeAll(activityIds)
        items.removeIf { activityIds.contains(it.id) }
    }

    private fun hideActivity(activityId: Long) {
        hideActivities(listOf(activityId))
    }

    /**
     * Adds the ids to the hidden set and redraws at once, before the request returns.
     */
    private fun hideActivities(activityIds: Collection<Long>) {
        removedIds.addAll(activityIds)
        updateItems()
    }

    private fun restoreActivity(activityId: Long) {
        restoreActivities(listOf(activityId))
    }

    private fun restoreActivities(activityIds: Collection<Long>) {
        // Lifts the hiding and redraws, so the items reappear in their sorted place.
        removedIds.removeAll(activityIds)
        updateItems()
    }

    // endregion Hiding items

    // region Unsend activities

    fun unsendActivity(activityId: Long, broadcastMessageId: Long) {
        // Hiding is keyed by the activity id, while the request is sent with the broadcast message
        // id.
        if (removedIds.contains(activityId)) return

        val d = unsendBroadcastMessageOperation.getBroadcastMessage(broadcastMessageId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { hideActivity(activityId) }
            .subscribeBy(
                onError = {
                    restoreActivity(activityId)
                    observer.onUnsendError(it)
                },
                onComplete = { removeItem(activityId) }
            )

        compositeDisposable += d
    }

    // endregion Unsend Activities
}
