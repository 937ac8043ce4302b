/*
 * Supplies a detail view with rows for one buzz. The buzz comes either straight from the model
 * carried in the args or from a background fetch by id. The model is kept in buzzModel, and
 * showBuzzDetail turns it into a media row plus content rows and sends them with the model's
 * background colour.
 */
package com.elmemex.buzz.detail

import com.elmemex.buzz.detail.BuzzDetailFragment.BuzzListArgs
import com.elmemex.buzz.detail.BuzzDetailFragment.BuzzRedirectArgs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.BuzzContentViewModel
import unnamed.BuzzDetailSource
import unnamed.BuzzMediaItemViewModel
import unnamed.BuzzModel
import unnamed.ViewItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single

class BuzzDetailPresenter(val args: BuzzDetailFragment.BuzzDetailArgs,
                          val apiKey: String,
                          val disposable: CompositeDisposable,
                          val observer: DetailView) {
    /**
     * Set at once for list args, and for redirect args only after a successful fetch; it stays
     * null while loading or after an error.
     */
    var buzzModel: BuzzModel? = null
        private set

    fun loadBuzz() {
        when (args) {
            is BuzzListArgs -> {
                buzzModel = args.buzzModel
                showBuzzDetail(args.buzzModel)
            }
            is BuzzRedirectArgs -> {
                BuzzDetailSource.create(args.buzzId).toSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { observer.showLoading() }
                        .addSubscription(::showError, ::showBuzzDetail, disposable)
            }
        }
    }

    /**
     * Stores the fetched model before forwarding it, so buzzModel is current when the view draws.
     */
    private fun Single<BuzzModel>.addSubscription(onError: (Throwable) -> Unit, onNext: (result: BuzzModel?) -> Unit, disposable: CompositeDisposable) {
        disposable.add(this.subscribeBy(onError, {
            buzzModel = it
            onNext(it)
        }))
    }

    fun showBuzzDetail(buzzModel: BuzzModel?) {
        val items: MutableList<ViewItem> = mutableListOf()
        val mediaItem = buzzModel?.let { BuzzMediaItemViewModel.create(it) }

        // The media row is added only when the media item reports it is not previewable; a null
        // model adds nothing here.
        if (mediaItem?.isPreviewable() != true) {
            mediaItem?.let {
                items.add(it)
            }
        }

        buzzModel?.let {
            items.addAll(BuzzContentViewModel.createAll(it))
        }

        // A null model gives an empty list and a null colour.
        observer.showItems(items, buzzModel?.backgroundColor)
    }

    private fun showError(error: Throwable) {
        observer.onError(error)
    }

    interface DetailView {
        fun showLoading()
        fun showItems(items: List<ViewItem>, title: String?)
        fun onError(throwable: Throwable)
    }
}
