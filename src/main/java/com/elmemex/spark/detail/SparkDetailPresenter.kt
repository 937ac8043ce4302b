/*
 * Drives a spark detail screen: it holds one lead spark plus a list of spark and comment cells,
 * and turns them into a flat item list for the view through publishState after every change. Loads
 * run on Schedulers.io() and deliver results on the Android main thread, so cell state and the
 * paging fields pageNumber, endReached and loading are only changed in main-thread callbacks.
 * Like, unlike and edit update a cell first through replaceCell, and like and unlike put it back
 * if the request fails. Comment drafts are filled by updateDraft and setDraftImage, sent by
 * submitDraft, and cleared only after a send succeeds. Every subscription goes into the shared
 * CompositeDisposable, so disposing it cancels pending work.
 */
package com.elmemex.spark.detail

import android.graphics.Bitmap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.CommentDraft
import unnamed.CommentMessage
import unnamed.DeleteSparkOperation
import unnamed.DiffItem
import unnamed.LikeSparkOperation
import unnamed.LoadMoreViewModel
import unnamed.LocalizedStrings
import unnamed.MarkActivityReadOperation
import unnamed.RetrieveSparkCommentsOperation
import unnamed.RetrieveSparkParentOperation
import unnamed.RetrieveSparkPointsOperation
import unnamed.RetrieveSparkSessionOperation
import unnamed.ScoreAction
import unnamed.SendSparkCommentOperation
import unnamed.SparkCellViewModel
import unnamed.SparkPointsResponse
import unnamed.SparkType
import unnamed.SparkViewable
import unnamed.UnlikeSparkOperation
import unnamed.UploadMediaOperation
import unnamed.UserPreferences
import unnamed.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single

/**
 * Whether rootSpark is null decides how refresh reloads. Because view is nullable, every callback
 * goes through view?, so results that arrive without a view are applied to state but shown to no
 * one.
 */
class SparkDetailPresenter(
    private val disposable: CompositeDisposable,
    private val rootSpark: SparkViewable?,
    val isCommentMode: Boolean,
    private val isCompact: Boolean,
    private val retrieveSparkSessionOperation: RetrieveSparkSessionOperation,
    private val retrieveSparkPointsOperation: RetrieveSparkPointsOperation,
    private val retrieveSparkParentOperation: RetrieveSparkParentOperation,
    private val retrieveSparkCommentsOperation: RetrieveSparkCommentsOperation,
    private val uploadMediaOperation: UploadMediaOperation,
    private val sendSparkCommentOperation: SendSparkCommentOperation,
    private val likeSparkOperation: LikeSparkOperation,
    private val unlikeSparkOperation: UnlikeSparkOperation,
    private val deleteSparkOperation: DeleteSparkOperation,
    private val markActivityReadOperation: MarkActivityReadOperation,
    private val currentUserId: String,
    private val view: SparkDetailView?,
    private val userPrefs: UserPreferences
) {

    /**
     * Last page requested by the paged path. It is raised before a request and lowered again if
     * that request fails, so after a failure it still names the last page that loaded.
     */
    private var pageNumber = 0
    /**
     * Set when a page returns fewer than 25 items. It hides the load-more item and makes
     * loadNextPage return early.
     */
    private var endReached = false
    /**
     * Set when a load subscribes and cleared in doFinally, which runs on success, error or
     * disposal. It stops refresh, loadFirstPage and loadNextPage from starting overlapping page
     * loads.
     */
    private var loading = false

    // Starts with the root spark as original, if one was given
    var leadSpark: SparkViewable? = rootSpark?.asOriginal(true)
        /**
         * Only the presenter can change this. It assigns a new viewable each time instead of
         * changing the old one, for example the results of incrementCommentCount or toLiked.
         */
        private set

    /**
     * Written by updateDraft and setDraftImage and read by the submit paths. It is cleared only in
     * their success callbacks, so a failed send keeps the user's draft.
     */
    private val mediaDraft = CommentDraft()

    // Loaded spark and comment cells
    private val sparkCells = mutableListOf<SparkViewable>()

    /**
     * Builds a fresh list each call in a fixed order: the lead, then a load-more item while more
     * pages may exist, then the cells sorted by sortKey. For example, a lead, endReached false and
     * three cells give five items. sortedWith returns a copy, so sparkCells keeps its insertion
     * order and newly added comments are placed by key only here.
     */
    fun buildItems(): List<DiffItem> {
        val items = mutableListOf<DiffItem>()

        // Lead cell
        leadSpark?.let {
            items += it
        }

        // Load more button
        if (!endReached) {
            items += LoadMoreViewModel(LocalizedStrings.getLoadMore())
        }

        // Spark and comment cells
        val sortedCells = sparkCells.sortedWith(Comparator { cell1, cell2 ->
            compareValues(cell1.sortKey, cell2.sortKey)
        })
        items += sortedCells

        return items
    }

    fun refresh() {
        // With a root spark, refresh clears the loaded cells and restarts paging from page 1,
        // while the list path reloads everything through loadFirstPage.
        if (rootSpark != null) {
            // Skips the reset while a page is loading, so a request that is still running cannot
            // append to a list that was just cleared.
            if (loading) {
                return
            }
            // Targeted page
            pageNumber = 0
            endReached = false
            sparkCells.clear()
            // pageNumber was set to 0 and endReached to false just above. loadNextPage raises the
            // page to 1, and without clearing endReached it would return at once.
            loadNextPage()
        } else {
            // List
            loadFirstPage()
        }
    }

    /**
     * Returns true if the comment draft can be submitted, false otherwise.
     */
    fun hasMediaDraft(): Boolean = mediaDraft.isValid

    /**
     * Updates the UI first: the liked copy is shown at once. On failure the original viewable is
     * put back through replaceCell, so the cell returns to its state before the tap.
     */
    fun likeSpark(sparkCellViewable: SparkViewable) {
        // Update UI with cell state before call
        replaceCell(sparkCellViewable.toLiked())

        // In subscribeBy the first lambda handles errors and the second handles success.
        disposable.add(
            likeSparkOperation
                .execute(sparkCellViewable.sparkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            {
                Logger.error(it, "likeSpark failed")
                replaceCell(sparkCellViewable)
                view?.showError(it)
            },
            {
                view?.onUserSparkChanged(it.scoreAction)
            }
        ))
    }

    /**
     * Requests pages of 25. The page number is raised before the call, so after page 2 has loaded
     * this requests page 3, and an error sets it back to 2.
     */
    fun loadNextPage() {
        if (loading || endReached) {
            return
        }

        pageNumber += 1

        disposable.add(
            retrieveSparkCommentsOperation
                .execute(pageNumber, 25)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loading = true
                }
                .doFinally {
                    loading = false
                }.subscribeBy(
            {
                pageNumber -= 1
                view?.showLoadError(it)
            },
            {
                // Append the spark/comment cells
                val cells = it.data
                // A short page ends paging. For example, 10 items set endReached, and the
                // load-more item disappears on the next publishState. A full page of exactly 25
                // leaves paging open, so the next call may return nothing and only then set
                // endReached.
                endReached = cells.size < 25
                // The new cells are appended to those already loaded and are not checked for
                // duplicates. Their order on screen comes from the sort in buildItems.
                sparkCells += SparkCellViewModel.createList(
                    cells,
                    currentUserId,
                    isCommentMode,
                    isCompact,
                    userPrefs
                )

                // Update UI with cell list
                publishState()
            }
        ))
    }

    /**
     * A failure here is only logged; the view gets no error.
     */
    fun loadSparkSession() {
        disposable.add(
            retrieveSparkSessionOperation
                .execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            {
                Logger.error(it, "loadSparkSession failed")
            },
            {
                view?.onSessionLoaded(it.title, it.isPhotoSharingEnabled)
            }
        ))
    }

    /**
     * Does nothing for a null id. The request's result is only used for logging a failure, and the
     * view is never told.
     */
    fun markActivityRead(activityId: Long?) {
        if (activityId == null) {
            // Abort
            return
        }

        disposable.add(
            markActivityReadOperation.execute(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            {
                Logger.error(it, "markActivityFeedItemRead failed")
            },
            {
            }
        ))
    }

    /**
     * Sends the whole rebuilt list together with the current pageNumber. Every change to state
     * ends in this call.
     */
    private fun publishState() {
        view?.showItems(buildItems(), pageNumber)
    }

    /**
     * Nothing is sent unless the draft is valid. The hasImage flag then picks the path: with an
     * image the text may be null, and without one submitText rejects blank text.
     */
    fun submitDraft() {
        if (!mediaDraft.isValid) {
            return
        }

        when (mediaDraft.hasImage) {
            // Submit with media (message is optional)
            true -> submitWithMedia(mediaDraft.text, mediaDraft.image)
            // Submit with message (must have non-empty message)
            false -> submitText(mediaDraft.text)
        }
    }

    /**
     * Does nothing without an image. Otherwise it uploads the bitmap and chains the comment send
     * onto the upload's result, using the returned media id.
     */
    fun submitWithMedia(messageText: String?, imageData: Bitmap?) {
        if (imageData == null) {
            // Abort
            return
        }

        val imagePayload = uploadMediaOperation.upload(imageData)

        disposable.add(
            imagePayload
                .flatMap { media ->
                    sendSparkCommentOperation.execute(
                        messageText,
                        media.id,
                        mediaDraft.originalSparkId
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The progress indicator shows for the upload and the send together. doFinally
                    // hides it again on success, error or disposal.
                    view?.setProgressVisible(true)
                }
                .doFinally {
                    view?.setProgressVisible(false)
                }.subscribeBy(
            {
                view?.showError(it)
            },
            {
                // The new comment's cell gets its blocked flag from the author's id. It is
                // appended to sparkCells and the lead's comment count goes up by one. The list is
                // published before onCellAdded, so the view already holds the cell when it is told
                // about it.
                val isBlocked =
                    userPrefs.isBlockedUser(it.spark.author.id)
                val newResource = it.spark

                // Create cell with copy of Spark resource
                val cell =
                    SparkCellViewModel.create(
                        newResource,
                        currentUserId,
                        isCommentMode,
                        isCompact,
                        isBlocked
                    )

                // Add the new cell to the list
                sparkCells += cell

                // Increment the comment count in the lead spark
                leadSpark = leadSpark?.incrementCommentCount()

                // Reset the draft
                mediaDraft.clear()

                // Update UI with cell list
                publishState()

                // Notify view that the cell was added and the user spark changed
                view?.onCellAdded(cell)
                view?.onUserSparkChanged(newResource.scoreAction)
            }
        ))
    }

    /**
     * Rejects null text and text that is only whitespace, such as "   ". The send has no media id
     * and uses the draft's current originalSparkId.
     */
    fun submitText(messageText: String?) {
        if (messageText == null || messageText.isBlank()) {
            // Abort
            return
        }

        disposable.add(
            sendSparkCommentOperation
                .execute(
                    messageText,
                    null,
                    mediaDraft.originalSparkId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.setProgressVisible(true)
                }
                .doFinally {
                    view?.setProgressVisible(false)
                }.subscribeBy(
            {
                view?.showError(it)
            },
            {
                // Success is handled the same way as in submitWithMedia: append the cell, increase
                // the lead's count, clear the draft, publish, then notify the view.
                val isBlocked =
                    userPrefs.isBlockedUser(it.spark.author.id)
                val newResource = it.spark

                // Create cell with copy of Spark resource
                val cell =
                    SparkCellViewModel.create(
                        newResource,
                        currentUserId,
                        isCommentMode,
                        isCompact,
                        isBlocked
                    )

                // Add the new cell to the list
                sparkCells += cell

                // Increment the comment count in the lead spark
                leadSpark = leadSpark?.incrementCommentCount()

                // Reset the draft
                mediaDraft.clear()

                // Update UI with cell list
                publishState()

                // Notify view that the cell was added and the user spark changed
                view?.onCellAdded(cell)
                view?.onUserSparkChanged(newResource.scoreAction)
            }
        ))
    }

    /**
     * Executes tasks to load the first page
     */
    fun loadFirstPage() {
        // This guard shares the loading flag with loadNextPage, so a first-page load and a
        // next-page load never overlap.
        if (loading) {
            // Abort
            return
        }

        // Assume page is first page
        pageNumber = 1
        endReached = false

        // Combine lead spark, comments and points responses into one pipeline
        disposable.add(
            Single
                .zip(
                    retrieveSparkParentOperation.execute(),
                    retrieveSparkCommentsOperation.execute(pageNumber, 25),
                    retrieveSparkPointsOperation.execute(),
                    { sparkResponse, sparkCommentsResponseBody, pointsResponse ->
                        Triple(sparkResponse, sparkCommentsResponseBody, pointsResponse)
                    })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loading = true
                }
                .doFinally {
                    loading = false
                }.subscribeBy(
            {
                view?.showLoadError(it)
            },
            {
                // On this path the lead is rebuilt from the parent response, replacing whatever
                // lead came from rootSpark or an earlier load.
                val sparkResponse = it.first.spark
                // Despite its name, this holds the list of comment items from page 1. Its size
                // decides endReached at the 25-item page size.
                val hasMoreSparks =
                    it.second.data
                val pointsResponse = it.third

                // Store the first lead spark
                endReached = hasMoreSparks.size < 25
                leadSpark = SparkCellViewModel.create(
                    sparkResponse,
                    currentUserId,
                    isCommentMode,
                    isCompact,
                    userPrefs.isBlockedUser(sparkResponse.author.id)
                )

                // Replace spark cells with those from retrieved
                sparkCells.clear()
                // The loaded cells replace the old ones instead of being added to them, so a
                // reload does not duplicate them.
                sparkCells += SparkCellViewModel.createList(
                    hasMoreSparks,
                    currentUserId,
                    isCommentMode,
                    isCompact,
                    userPrefs
                )

                // Update UI with cell list
                publishState()
                // Update view with points response
                view?.onPointsLoaded(pointsResponse)
            }
        ))
    }

    /**
     * The lead's comment count is lowered before the lookup. The list is published only when
     * isSameSpark finds a matching cell.
     */
    private fun removeCell(cell: SparkViewable) {
        // Decrement the comment count in the lead spark
        leadSpark = leadSpark?.decrementCommentCount()

        val index = sparkCells.indexOfFirst { it.isSameSpark(cell) }
        // indexOfFirst returns -1 when nothing matches, and this range check excludes it.
        if (index in 0 until sparkCells.size) {
            sparkCells.removeAt(index)
            publishState()
        }
    }

    /**
     * The edited copy goes through replaceCell, so an edited original replaces the lead and an
     * edited comment replaces its cell in the list.
     */
    fun onCellEdited(sparkCellViewable: SparkViewable) {
        replaceCell(sparkCellViewable.toEdited())
    }

    /**
     * This works like likeSpark: the unliked copy is shown first and the old cell is put back on
     * failure. Success needs no further step and does not notify the view.
     */
    fun unlikeSpark(sparkCellViewable: SparkViewable) {
        // Update UI with cell state before call
        replaceCell(sparkCellViewable.toUnliked())

        disposable.add(
            unlikeSparkOperation
                .execute(sparkCellViewable.sparkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            {
                Logger.error(it, "unlikeSpark failed")
                replaceCell(sparkCellViewable)
                view?.showError(it)
            },
            {
            }
        ))
    }

    /**
     * A null bitmap removes the image from the draft, so the next submitDraft takes the text path.
     */
    fun setDraftImage(bitmap: Bitmap?) {
        mediaDraft.image = bitmap
    }

    /**
     * Copies both the text and the target spark id.
     */
    fun updateDraft(message: CommentMessage) {
        mediaDraft.text = message.text
        mediaDraft.originalSparkId = message.originalSparkId
    }

    /**
     * Replaces a cell with a newly instantiated one.
     */
    private fun replaceCell(newCell: SparkViewable) {
        // Replace cell
        if (newCell.sparkType != SparkType.ORIGINAL) {
            // A non-original cell is matched by isSameSpark and replaced where it stands. If no
            // cell matches, the list is left as it is, but it is still republished below.
            val index = sparkCells.indexOfFirst { it.isSameSpark(newCell) }
            if (index in 0 until sparkCells.size)sparkCells[index] = newCell
        } else {
            // Replace lead spark when cell is original
            leadSpark = newCell
        }

        // Update UI with cell list
        publishState()
    }

    /**
     * Only SparkCellViewModel instances are rebuilt with copy, so other SparkViewable types keep
     * their old following state. For example, following user "u1" updates the lead and every
     * comment cell whose userId is "u1".
     */
    fun updateFollowing(userId: String, isFollowing: Boolean) {
        // Update lead
        val lead = leadSpark
        if (lead is SparkCellViewModel && lead.userId == userId) {
            leadSpark = lead.copy(following = isFollowing)
        }

        // Update comments
        sparkCells.forEachIndexed { index, sparkCell ->
            if (sparkCell.userId == userId && sparkCell is SparkCellViewModel) {
                // Setting an item by index does not change the list's size, so it is done while
                // looping over it.
                sparkCells[index] = sparkCell.copy(following = isFollowing)
            }
        }

        publishState()
    }

    /**
     * Deleting the original spark only tells the view through onSparkDeleted. The cells and the
     * lead are left as they are.
     */
    private fun deleteSpark(cell: SparkViewable) {
        disposable.add(
            deleteSparkOperation
                .execute(cell.sparkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            {
                view?.showError(it)
            },
            {
                view?.onSparkDeleted()
            }
        ))
    }

    /**
     * Routes by type. Any type other than ORIGINAL or COMMENT is ignored.
     */
    fun deleteCell(sparkCellViewable: SparkViewable) {
        when (sparkCellViewable.sparkType) {
            SparkType.ORIGINAL -> deleteSpark(sparkCellViewable)
            SparkType.COMMENT -> deleteComment(sparkCellViewable)
            else -> {
            }
        }
    }

    /**
     * The cell is removed only after the server confirms the delete. On failure the list stays as
     * it is and the error is shown.
     */
    private fun deleteComment(cell: SparkViewable) {
        disposable.add(
            deleteSparkOperation
                .execute(cell.sparkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            {
                Logger.error(it, "deleteSparkComment failed")
                view?.showError(it)
            },
            {
                removeCell(cell)
            }
        ))
    }

    /**
     * Calls that come from request results arrive on the main thread because of observeOn. Calls
     * made at once, such as showItems from replaceCell, run on the thread of the presenter method
     * that caused them.
     */
    interface SparkDetailView {
        fun onPointsLoaded(points: SparkPointsResponse)
        fun onCellAdded(cell: SparkViewable)
        fun onSparkDeleted()
        fun onSessionLoaded(sessionId: String, isSessionActive: Boolean)
        fun onUserSparkChanged(scoreAction: ScoreAction)
        fun showItems(items: List<DiffItem>, pageNumber: Int)
        fun showError(error: Throwable)
        fun showLoadError(error: Throwable)
        fun setProgressVisible(visible: Boolean)
    }
}
