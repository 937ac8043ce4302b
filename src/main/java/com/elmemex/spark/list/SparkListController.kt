/*
 * Keeps the paged list of spark cells for one screen and reports each change through
 * SparkListCallbacks.onListReady as a fresh list. Pages of 25 are fetched on the io scheduler and
 * handled on the Android main thread. isLoading, pageNumber and endReached keep one fetch in
 * flight at a time and stop paging once a short page arrives. Like and unlike change the cell
 * before the request and put the original back on failure, while delete removes the cell only
 * after success. Every subscription goes into the CompositeDisposable passed in, so disposing it
 * stops pending results from reaching the list.
 */
package com.elmemex.spark.list

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.DiffItem
import unnamed.LikeSparkOperation
import unnamed.LoadingProgressViewModel
import unnamed.ScoreAction
import unnamed.SparkCell
import unnamed.SparkCellViewable
import unnamed.SparkRepository
import unnamed.SparkRepository2
import unnamed.SparkSessionOperation
import unnamed.SparkSort
import unnamed.UnlikeSparkOperation
import unnamed.UserPreferences
import unnamed.Logger
import io.reactivex.disposables.CompositeDisposable

class SparkListController(
    private val disposable: CompositeDisposable,
    val isOwnList: Boolean,
    private val isLikeEnabled: Boolean,
    sparkSortOrder: SparkSort,
    private val retrieveSparkSessionOperation: SparkSessionOperation,
    private val retrieveSparksOperation: SparkRepository,
    private val likeSparkOperation: LikeSparkOperation,
    private val unlikeSparkOperation: UnlikeSparkOperation,
    private val deleteSparkOperation: SparkRepository2,
    private val currentUserId: String,
    private val callbacks: SparkListCallbacks?,
    private val userPrefs: UserPreferences
) {
    interface SparkListCallbacks {
        fun onSessionLoaded(sessionToken: String, sessionEnabled: Boolean)
        fun onSessionError(throwable: Throwable)
        fun onLoadSparksError(throwable: Throwable)
        fun onError(throwable: Throwable)
        fun onListReady(list: List<DiffItem>, pageNumber: Int)
        fun onLikedSpark(scoreAction: ScoreAction)
    }

    /**
     * List of Spark items
     */
    private val sparks = mutableListOf<SparkCellViewable>()

    /**
     * The current page number
     */
    private var pageNumber: Int = 1

    /**
     * Is the API call in progress?
     */
    private var isLoading = false

    /**
     * End of the list reached?
     */
    private var endReached = false

    /**
     * Setting the order reloads from page 1; if a fetch is running, reload returns early and the
     * new order is only sent with the next fetch.
     */
    var sortOrder: SparkSort = sparkSortOrder
        set(sortType) {
            field = sortType
            reload()
        }

    // The accessor forms the sparks list calls.
    @JvmName("changeSortOrder")
    fun setSortOrder(sort: SparkSort) { sortOrder = sort }
    /**
     * The property already takes the JVM names getSortOrder and setSortOrder, so these explicit
     * functions are renamed for Java to avoid a signature clash; Kotlin callers still use the
     * names declared here.
     */
    @JvmName("currentSortOrder")
    fun getSortOrder(): SparkSort = sortOrder
    fun isOwnListState(): Boolean = isOwnList

    // ---------------------------- Loading ---------------------------------------------->

    /**
     * Reload
     */
    fun reload() {
        // Return early if load is still in progress.
        if (isLoading) return

        // Page and end flag go back to their start values; the old items stay until the first page
        // succeeds, because only the success path of loadSparks clears them.
        pageNumber = 1
        endReached = false
        loadSparks(true)
    }

    /**
     * Load more sparks
     */
    fun loadNextPage() {
        // Return early if load is still in progress.
        if (isLoading) return

        // The page is advanced before the request; a failed request steps it back in the error
        // handler.
        pageNumber += 1
        loadSparks(false)
    }

    /**
     * Load the spark session.
     */
    fun loadSparkSession() {
        val call = retrieveSparkSessionOperation.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposable.add(
                call.subscribeBy(
                { error ->
                    Logger.error(error, "loadSparkSession failed")
                    callbacks?.onSessionError(error)
                },
                { sparkSession ->
                    callbacks?.onSessionLoaded(sparkSession.title, sparkSession.isPhotoSharingEnabled)
                }
            )
        )
    }

    // <---------------------------- Loading ----------------------------------------------

    // ---------------------------- Helper ----------------------------------------------->

    private fun publishList(showLoadingItem: Boolean = false) {
        // Builds a new list each time, so the receiver gets a snapshot rather than the live sparks
        // list; with 40 sparks and showLoadingItem true it gets 41 items, the last a
        // LoadingProgressViewModel.
        callbacks?.onListReady(
            mutableListOf<DiffItem>().apply {
                addAll(sparks)
                if (showLoadingItem) {
                    add(LoadingProgressViewModel())
                }
            },
            pageNumber
        )
    }

    fun loadSparks(isFirstLoad: Boolean) {
        // Return early if load is still in progress or the end of the list was reached.
        if (isLoading || endReached) return

        // Page size 25 here must match the 25 used below to detect the last page.
        val call = retrieveSparksOperation.fetchSparks(
            page = pageNumber,
            pageSize = 25,
            sort = sortOrder
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _ ->
                isLoading = true
                // Show loading spinner.
                publishList(true)
            }
            .doFinally {
                // isLoading stays true from the doOnSubscribe callback until this one, and blocks reload,
                // loadNextPage and loadSparks meanwhile.
                isLoading = false
            }

        // On success, endReached is set when the page has fewer than 25 items: a full page of 25
        // keeps paging open, while 24 or fewer makes later loadSparks calls return early until
        // reload clears the flag.
        disposable.add(
                call.subscribeBy(
                { error ->
                    Logger.error(error, "loadSparks failed")
                    // Example: page 3 fails, pageNumber goes back to 2, and the next loadNextPage
                    // asks for 3 again; a failed first load keeps page 1.
                    if (!isFirstLoad) {
                        // The page was not loaded, so the next call asks for it again.
                        pageNumber -= 1
                    }
                    callbacks?.onLoadSparksError(error)
                },
                { sparkListContainer ->
                    // Insert response into the list.
                    endReached = sparkListContainer.sparks.size < 25

                    // A first load replaces the list; later pages are appended after the existing
                    // cells.
                    if (isFirstLoad) {
                        sparks.clear()
                    }

                    sparks.addAll(
                        SparkCell.fromSparks(
                            sparkListContainer.sparks,
                            currentUserId,
                            isOwnList,
                            isLikeEnabled,
                            userPrefs
                        )
                    )

                    // Hide loading spinner.
                    publishList(false)
                }
            )
        )
    }

    // <---------------------------- Helper ----------------------------------------------

    // ---------------------------- Update list ------------------------------------------>

    /**
     * Remove viewable from the list
     */
    private fun removeSparkFromList(viewable: SparkCellViewable) {
        // indexOfFirst gives -1 when no cell matches, and the range check below then removes and
        // publishes nothing.
        val removeIndex = sparks.indexOfFirst { itemViewable ->
            itemViewable.isSameItem(viewable)
        }

        if (removeIndex in 0 until sparks.size) {
            sparks.removeAt(removeIndex)

            publishList()
        }
    }

    /**
     * Update viewable.
     */
    fun updateSpark(sparkCellViewable: SparkCellViewable) {
        // Goes through replaceSpark, so it only takes effect if a cell for the same item is still
        // in the list.
        replaceSpark(sparkCellViewable.toUpdated())
    }

    /**
     * Like spark based on the provided viewable.
     */
    fun likeSpark(sparkCellViewable: SparkCellViewable) {
        // The liked state is shown before the request finishes; the error callback puts the
        // cell back and reports the error.
        replaceSpark(sparkCellViewable.toLiked())

        val call = likeSparkOperation.execute(sparkCellViewable.sparkId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposable.add(
                call.subscribeBy(
                { error ->
                    Logger.error(error, "likeSpark failed")
                    // The argument holds the state from before the like, so this restores it, with
                    // the highlight cleared by replaceSpark.
                    replaceSpark(sparkCellViewable)
                    callbacks?.onError(error)
                },
                { userSpark ->
                    callbacks?.onLikedSpark(userSpark.scoreAction)
                }
            )
        )
    }

    /**
     * Unlike spark based on the provided viewable.
     */
    fun unlikeSpark(sparkCellViewable: SparkCellViewable) {
        // The unliked state is shown before the request finishes; the error callback puts the
        // cell back and reports the error.
        replaceSpark(sparkCellViewable.toUnliked())

        val call = unlikeSparkOperation.execute(sparkCellViewable.sparkId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposable.add(
                call.subscribeBy(
                { error ->
                    Logger.error(error, "unlikeSpark failed")
                    // Same rollback as likeSpark: the viewable from before the unlike goes back in
                    // place.
                    replaceSpark(sparkCellViewable)
                    callbacks?.onError(error)
                },
                {
                    // no-op
                }
            )
        )
    }

    /**
     * Delete spark
     */
    fun deleteSpark(sparkCellViewable: SparkCellViewable) {
        // Unlike like and unlike, nothing changes locally until the server call succeeds.
        val call = deleteSparkOperation.fetchSpark(sparkCellViewable.sparkId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposable.add(
                call.subscribeBy(
                { error ->
                    Logger.error(error, "deleteSpark failed")
                    callbacks?.onError(error)
                },
                {
                    removeSparkFromList(sparkCellViewable)
                }
            )
        )
    }

    fun replaceSpark(viewable: SparkCellViewable) {
        // The highlight is cleared before matching and storing, so every replaced cell ends up
        // unhighlighted.
        val resetHighlightViewable = viewable.withHighlight(false)
        val updateIndex = sparks.indexOfFirst { itemViewable ->
            itemViewable.isSameItem(resetHighlightViewable)
        }

        if (updateIndex in 0 until sparks.size) {
            sparks[updateIndex] = resetHighlightViewable

            publishList()
        }
    }

    fun updateLikeState(userId: String, likeState: Boolean) {
        var index = 0
        // Assigning by index only replaces elements and does not change the list size, so writing
        // while iterating with forEach keeps the indexes aligned; cells that are not SparkCell are
        // left as they are.
        sparks.forEach { viewable ->
            if (viewable.userId == userId) {
                (viewable as? SparkCell)?.let { cell ->
                    sparks[index] = cell.copy(hasLiked = likeState)
                }
            }
            index += 1
        }
        publishList()
    }

    // <---------------------------- Update list ------------------------------------------
}
