/*
 * Keeps the state of a paged nudge feed and turns it into an ordered list of view items for
 * NudgeFeedView. reload, or a later loadNextPage, runs fetchNudgeFeed, which asks OffersRepository
 * for offers after the last loaded nudge key and merges new, unseen items into nudges. Status
 * values, the banner and the reminder card are held alongside them. Each change ends in publish,
 * which rebuilds the whole list with buildCards. Streams run on the io scheduler and deliver on
 * the Android main thread, and each is kept in its own CompositeDisposable so it can be replaced
 * alone.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class NudgeFeedPresenter(
    private val retrieveNudgeFeedOperation: OffersRepository,
    private val retrieveNudgeFeedStatusOperation: NudgeFeedStatusOperation,
    private val retrieveBadgeStatusOperation: UserStatusProvider,
    compositeDisposable: CompositeDisposable,
    nudgeEnabled: Boolean,
    private val listener: NudgeFeedView?
) {
    /**
     * Keys of the listed nudges, checked before adding so an item returned by more than one page
     * appears once; cleared together with nudges in reload.
     */
    private val nudgeIds: MutableSet<String> = mutableSetOf()
    private val nudges: MutableList<NudgeItem> = mutableListOf()
    /**
     * Held apart from nudges: applyStatus counts it as one extra pending item plus its count, and
     * buildCards shows it only while viewing unread.
     */
    private var reminderCard: NudgeReminderOfferViewModel? = null
    private var bannerCard: NudgeBanner? = null
    private var pendingPointsTotal: Int = 0
    private var pendingPointsCount: Int = 0
    private var totalPoints: Int = 0
    private var showBadgeCard: Boolean = false
    private var viewingUnread: Boolean = true
    private var hasMore: Boolean = false
    private var nudgeEnabled: Boolean = nudgeEnabled
    private val nudgeDisposables: CompositeDisposable = CompositeDisposable()
    private val reminderDisposables: CompositeDisposable = CompositeDisposable()
    private val fetchDisposables: CompositeDisposable = CompositeDisposable()
    private var loadingMore: Boolean = false
    private var page: Int = 1
    /**
     * Starts true so publish sends nothing until the first fetch ends in success or error; no code
     * sets it back to true.
     */
    private var suppressUpdates: Boolean = true

    init {
        // Each child is cleared on its own to replace a single stream, while disposing the
        // passed-in composite ends all three.
        compositeDisposable.addAll(nudgeDisposables, reminderDisposables, fetchDisposables)
    }

    /**
     * Starts the feed over from page 1; the banner, the reminder and the points values are kept.
     */
    fun reload() {
        page = 1
        nudges.clear()
        nudgeIds.clear()

        loadingMore = false
        showBadgeCard = false

        Logger.log("reloadFeed - viewing unread: $viewingUnread")

        notifyLoading()

        fetchNudgeFeed()
    }

    /**
     * Does not publish; a new reminder shows up with the next publish.
     */
    fun setReminder(reminder: NudgeModel?) {
        reminderCard = reminder?.let(NudgeReminderOfferViewModel.Companion::create)
    }

    fun setBanner(banner: NudgeBanner?) {
        bannerCard = banner

        publish()
    }

    fun applyStatus(status: NudgeFeedStatus, show: Boolean) {
        // Example: a reminder with count 3 and a status of 4 pending items totalling 10 give
        // pendingPointsCount 5 and pendingPointsTotal 13, which meets PENDING_POINTS_THRESHOLD.
        val extraPendingCount = reminderCard?.let { 1 } ?: 0
        val extraPendingTotal = reminderCard?.count ?: 0
        pendingPointsTotal = extraPendingTotal + status.pendingPointsTotal
        pendingPointsCount = extraPendingCount + status.pendingPointsCount
        totalPoints = status.totalPoints

        notifyStatus(status, pendingPointsTotal, show)
    }

    fun answerNudge(nudgeID: String) {
        // Outside the unread view the list is left as it is.
        if (!viewingUnread) {
            return
        }
        findNudge(nudgeID)?.let {
            Logger.log("answerNudge removing nudgeId: $nudgeID")
            nudgeIds.remove(nudgeID)
            // When the answered item is the reminder, the reminder is dropped; removing it from
            // nudges then changes nothing unless it was listed there too.
            if (it === reminderCard) reminderCard = null
            nudges.remove(it)
            publish()
        }
    }

    fun observeBadgeStatus() {
        // Clearing first keeps a single badge-status subscription across repeated calls.
        nudgeDisposables.clear()

        // subscribeBy takes the error handler first, so errors go to the empty lambda and only
        // emitted statuses reach the view.
        val disposable =
                retrieveBadgeStatusOperation.observeStatus()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { },
                { listener?.showBadgeStatus(it!!) }
        )
        nudgeDisposables.add(disposable)
    }

    fun observeReminder() {
        reminderDisposables.clear()

        val disposable =
                retrieveNudgeFeedStatusOperation.observeStatus()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { },
                {
                    // Status from this stream is passed on with show true, while a status carried
                    // in a feed response uses false.
                    val show = true
                    applyStatus(it!!, show)
                    publish()
                }
        )

        reminderDisposables.add(disposable)
    }

    /**
     * Card order: header, visible banner, pending-points card, badge card, empty-state card,
     * reminder, nudges, then a progress row while more is loading.
     */
    fun buildCards(): List<ViewItem> {
        val cards: MutableList<ViewItem> = mutableListOf()
        cards.add(
                NudgeFeedHeaderCard(
                        viewingUnread,
                        pendingPointsCount,
                        totalPoints
                )
        )

        if (hasBanner()) {
            cards.add(bannerCard!!)
        }

        if (shouldShowPendingPoints()) {
            cards.add(
                    StatusCardFactory.createPendingPointsStatusCard(
                            pendingPointsCount,
                            pendingPointsTotal
                    )
            )
        }

        if (showBadgeCard) {
            cards.add(UpdateViewModel.createBadge())
        }

        if (isEmpty) {
            cards.add(StatusCardFactory.createEmptyStatusCard(viewingUnread))
        }

        if (hasReminder()) {
            cards.add(reminderCard!!)
        }

        cards.addAll(nudges)

        if (loadingMore) {
            cards.add(LoadingProgressViewModel())
        }

        return cards
    }

    /**
     * The badge and pending-points cards are not counted, so the empty-state card can appear
     * alongside them.
     */
    val isEmpty: Boolean get() = !hasBanner() && !hasReminder() && nudges.isEmpty()

    fun hideBanner() {
        // nudgeEnabled is read only by shouldShowPendingPoints, so this hides the pending-points
        // card and republishes.
        nudgeEnabled = false
        publish()
    }

    fun stopViewingUnread() {
        // Switching to the read view always reloads, because the fetch is made with the opposite
        // flag.
        if (!viewingUnread) {
            return
        }

        viewingUnread = false
        reload()
    }

    fun startViewingUnread(clearPendingOffer: Boolean) {
        // Passing clearPendingOffer = true forces a reload even when the unread view is already shown.
        if (viewingUnread && !clearPendingOffer) {
            return
        }

        viewingUnread = true
        reload()
    }

    /**
     * The reminder is matched before the list, so a key shared by both resolves to the reminder.
     */
    private fun findNudge(nudgeId: String): NudgeItem? =
            if (reminderCard?.nudgeKey == nudgeId) {
                reminderCard
            } else {
                nudges.find { it.nudgeKey == nudgeId }
            }

    private fun hasBanner() = bannerCard?.isVisible == true

    private fun shouldShowPendingPoints(): Boolean {
        // Example: with no visible banner, no badge card and the unread view, 5 pending items show
        // the card and 4 do not.
        val showPendingPointsCard = nudgeEnabled &&
                !hasBanner() &&
                viewingUnread &&
                pendingPointsCount >= PENDING_POINTS_THRESHOLD &&
                !showBadgeCard

        return showPendingPointsCard
    }

    private fun hasReminder(): Boolean = viewingUnread && reminderCard != null

    private fun fetchNudgeFeed() {
        // hasMore stays false until a successful response sets it, so an error stops further
        // paging.
        hasMore = false
        // Clearing cancels an earlier fetch still in flight, so only the latest request updates
        // the list.
        fetchDisposables.clear()

        // The last loaded key is the paging cursor; after reload the list is empty and null is
        // sent.
        val lastNudgeId: String? = nudges.lastOrNull()?.nudgeKey

        val disposable =
                retrieveNudgeFeedOperation.fetchOffers(!viewingUnread, lastNudgeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                {
                    suppressUpdates = false
                    loadingMore = false

                    // Only UPGRADE_REQUIRED gets its own view callback; every other error goes to
                    // onError.
                    val errorKind = NudgeErrorKind.fromCode(ErrorCodes.getErrorCode(it))
                    when (errorKind) {
                        NudgeErrorKind.UPGRADE_REQUIRED -> onUpgradeRequired()
                        else -> onError(it)
                    }
                },
                { response ->
                    suppressUpdates = false
                    loadingMore = false

                    response?.status?.let { applyStatus(it, false) }
                    response?.nudges
                            ?.let {
                                // Counted on the raw models before filtering. With a limit of 20,
                                // a full page of 20 allows another page, while 13 does not.
                                hasMore = it.size >= retrieveNudgeFeedOperation.getLimit()

                                NudgeItem.fromModels(it)
                                        .forEach {
                                            // A no-nudge marker turns on the badge card instead of
                                            // being listed; an item whose key is already known is
                                            // skipped.
                                            if (it.isNoNudge) {
                                                showBadgeCard = true
                                            } else if (!nudgeIds.contains(it.nudgeKey)) {
                                                nudgeIds.add(it.nudgeKey)
                                                nudges.add(it)
                                            }
                                        }
                            }

                    publish()
                }
        )

        fetchDisposables.add(disposable)
    }

    fun loadNextPage() {
        // Paging needs a further page, no fetch already running, and at least one nudge to serve
        // as the cursor.
        if (!hasMore) {
            return
        }

        if (loadingMore) {
            return
        }

        if (nudges.isEmpty()) {
            return
        }

        page++

        val lastNudgeId: String? = nudges.lastOrNull()?.nudgeKey
        Logger.log("loadNextPage - viewing unread: $viewingUnread, last nudge id: $lastNudgeId")

        // The progress row is published before the fetch starts; both fetch callbacks reset
        // loadingMore.
        loadingMore = true
        publish()

        fetchNudgeFeed()
    }

    private fun publish() {
        if (suppressUpdates) {
            return
        }

        // Every publish rebuilds and sends the full card list, not just the changes.
        listener?.showItems(items = buildCards(), page = page)
    }

    private fun notifyStatus(nudgeStatus: NudgeFeedStatus, pendingPointsTotal: Int, showProgress: Boolean) {
        listener?.showStatus(nudgeStatus, pendingPointsTotal, showProgress)
    }

    private fun notifyLoading() {
        listener?.showLoading()
    }

    private fun onError(throwable: Throwable) {
        listener?.onError(throwable)
    }

    private fun onUpgradeRequired() {
        listener?.showUpgradeRequired()
    }

    companion object {
        /**
         * Smallest pendingPointsCount that shows the pending-points card.
         */
        private const val PENDING_POINTS_THRESHOLD = 5
    }

    /**
     * Callbacks the presenter makes into its view; with a null listener every notification does
     * nothing.
     */
    interface NudgeFeedView {
        fun showItems(items: List<ViewItem>, page: Int)

        fun showLoading()

        fun showStatus(nudge: NudgeFeedStatus, pendingPoints: Int, showResponse: Boolean)
        fun onError(throwable: Throwable)

        fun showBadgeStatus(badgeStatus: BadgeStatus)

        fun showUpgradeRequired()
    }
}
