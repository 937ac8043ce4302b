/*
 * Pages through one topic's buzz posts, keeps every loaded post in memory, and sends a rebuilt row
 * list to the listener after each change. loadData asks for the page after the stored cursor on
 * the io scheduler and handles the result on the main thread, where it appends items and
 * republishes. reset clears the cursor and the cache so the next load starts again at page 1. The
 * loading flag and the cursor's last-page check stop overlapping requests and requests past the
 * end.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

class PhotoListPagination constructor(
        private val apiKey: String,
        private val topic: TopicItem,
        private val disposable: CompositeDisposable,
        private val observer: BuzzDataListener
) {

    /**
     * Null means no page has loaded yet, so loadData then asks for page 1.
     */
    private var cursor: PageCursor? = null
    private val items = mutableListOf<BuzzModel>()
    /**
     * Set in doOnSubscribe and cleared in doFinally, so it is true only while a request is
     * running.
     */
    private var loading = AtomicBoolean(false)

    fun findById(id: Long) : BuzzModel? {
        // Linear search. It returns the first match if ids repeat and null if there is none.
        return items.firstOrNull { item->
            item.id == id
        }
    }

    fun find(viewable: BuzzViewableItem) : BuzzModel? {
        return findById(viewable.id)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun find(viewable: BuzzViewable) : BuzzModel? {
        return findById(viewable.id)
    }

    /** The buzz of a row shown from these pages. */
    fun findModel(viewable: BuzzViewable): BuzzModel = checkNotNull(find(viewable)) { "No buzz ${viewable.id} in topic $topic" }

    fun loadData() {
        if (loading.get() || PaginationUtils.isLastPage(cursor)) {
            // do not load duplicate data if fetching request or last page reached
            return
        }

        // Only the all-topics view shows its first post as a featured row.
        val useFeatured = topic is TopicItem.BuzzAllTopicsItem
        val page = cursor?.nextPage ?: 1

        // Disposes every subscription held in the shared container before the new request is
        // added.
        disposable.clear()
        addDisposable(
                disposable,
                BuzzLoader.create(page, topic.topicId).loadBuzz()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // Shows a spinner row below the items already cached while the request
                            // runs.
                            publishItems(useFeatured, showLoading = true)
                            loading.set(true)
                        }
                        .doFinally{
                            loading.set(false)
                        }
                        .subscribeBy(
                                onError = { throwable ->
                                    Logger.error(throwable, "loadData failed")

                                    observer.onError(throwable)
                                },
                                onSuccess = {
                                    cursor = it.cursor

                                    if (cursor?.page == 1) {
                                        // reset cache only when reaching the first page
                                        items.clear()
                                    }

                                    items.addAll(it.items)

                                    publishItems(useFeatured, showLoading = false)
                                })
        )
    }

    /**
     * Builds rows in list order: the first item as featured or plain, the rest as plain, then an
     * optional spinner. For example, three items with featured and showLoading set give featured,
     * plain, plain, spinner.
     */
    fun publishItems(featured: Boolean, showLoading: Boolean) {
        val viewModels = mutableListOf<ViewItem>()

        items.firstOrNull()?.let { item ->
            viewModels.add(
                    if (featured) {
                        BuzzFeaturedItemViewModel.create(item)
                    } else {
                        BuzzItemViewModel.create(item)
                    }
            )

            items.drop(1).forEach { item ->
                viewModels.add(
                        BuzzItemViewModel.create(item)
                )
            }
        }

        if (showLoading) {
            viewModels.add(
                    LoadingProgressViewModel()
            )
        }

        // The empty-state row appears only when there are no items and no spinner.
        if (viewModels.isEmpty()) {
            viewModels.add(
                    EmptyListViewModel.createBuzzList()
            )
        }

        observer.onItemsLoaded(viewModels)
    }

    /**
     * With the cursor cleared, the next request asks for page 1. That page's result clears the
     * cache again before the items are appended.
     */
    fun reset() {
        cursor = null
        items.clear()
        loadData()
    }

    fun refresh() = reset()
    fun loadNextPage() = loadData()

    /**
     * The default methods send onItemsLoaded and onError to showRows and showError, so
     * implementers only need to supply those two.
     */
    interface BuzzDataListener {

        /**
         * Report items that are populated by a loadData operation
         */
        fun onItemsLoaded(items: MutableList<out ViewItem>) = showRows(items)

        fun onError(error: Throwable) = showError(error)

        fun showRows(items: List<DiffItem>)
        fun showError(error: Throwable)

    }

}
