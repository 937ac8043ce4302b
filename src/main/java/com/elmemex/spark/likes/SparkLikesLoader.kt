package com.elmemex.spark.likes

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.DiffItem
import unnamed.SparkLikeUserItem
import unnamed.SparkLikesOperation
import unnamed.SparkLikesResponse
import unnamed.SparkLikesTotalCountItemViewModel
import unnamed.Logger
import io.reactivex.disposables.CompositeDisposable

/**
 * Class for managing loading spark likes data.
 */
class SparkLikesLoader(private val apiKey: String,
                       private val sparkId: Long,
                       private val disposable: CompositeDisposable,
                       private val observer: SparkLikesLoader.LoadCallback) {
    interface LoadCallback {
        /**
         * Called when data has been loaded.
         */
        fun onLikesLoaded(rowItems: List<DiffItem>)

        /**
         * Called when there is failure loading data.
         */
        fun onError(throwable: Throwable)
    }

    /**
     * Loads user profiles that liked a particular spark.
     */
    fun load() {
        // Each call starts a new request; it is called from onResume and from pull-to-refresh.
        val loadLikesSingle = SparkLikesOperation.create(sparkId)
                    .execute()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        val loadLikesDisposable = loadLikesSingle.subscribeBy(
                            {
                                // Failures are logged first, then passed to the callback.
                                Logger.error(it, "load failed")
                                observer.onError(it)
                            },
                            { publishLikes(it) })
        disposable.add(loadLikesDisposable)
    }

    /**
     * Publish likes data.
     */
    private fun publishLikes(sparkLikesResponse: SparkLikesResponse?) {
        // A null response still publishes a single header row with the count "0".
        val rowItems = mutableListOf<DiffItem>()
        val users = mutableListOf<DiffItem>()

        // Use the user likes to compile list of user profiles.
        sparkLikesResponse?.let { sparkMessageLikesResponse ->
            val likedUsers = SparkLikeUserItem.fromUserLikes(sparkMessageLikesResponse.sparkLikes.getUserLikes())
            users.addAll(likedUsers)
        }

        // Publish users.
        // Total count should come first, followed by the users list itself.
        rowItems.add(SparkLikesTotalCountItemViewModel(users.size.toString()))
        rowItems.addAll(users)

        Logger.debug("notifyDataChanged: $rowItems")
        observer.onLikesLoaded(rowItems)
    }
}
