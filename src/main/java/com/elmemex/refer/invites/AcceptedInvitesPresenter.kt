/*
 * Loads accepted invites and turns each response item into a ReferralUserRow tagged with listId.
 * fetchInvites subscribes to the retrieve operation: showLoading is reported at subscription, then
 * exactly one of onItemsLoaded or onError, with results delivered on the main thread. The
 * subscription goes into the caller's CompositeDisposable, so disposing that container cancels a
 * pending request.
 */
package com.elmemex.refer.invites

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.AcceptedInvitesResponse
import unnamed.ReferralUserRow
import unnamed.RetrieveReferralOperation
import unnamed.ViewItem

class AcceptedInvitesPresenter(
    private val listId: Int,
    private val retrieveReferralOperation: RetrieveReferralOperation,
    private val disposable: CompositeDisposable,
    private val observer: AcceptedInvitesView)
{
    /**
     * View of the presenter.
     */
    interface AcceptedInvitesView
    {
        fun showLoading()
        fun onError(throwable: Throwable)
        fun onItemsLoaded(rowItems: List<ViewItem>)
    }

    /**
     * Fetches the items.
     */
    fun fetchInvites()
    {
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that calls
        // fetchInvites. Each call adds a new subscription, so repeated calls can overlap.
        disposable.add(retrieveReferralOperation.execute()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe {
                                observer.showLoading()
                            }
                            .subscribe({
                                showInvites(it)
                            },{
                                observer.onError(it)
                            }))
    }

    /**
     * Shows the invites.
     */
    private fun showInvites(response: AcceptedInvitesResponse)
    {
        // Every row gets the same listId; an empty response gives an empty list, which is still
        // passed to onItemsLoaded.
        val items = response.items.map {
            ReferralUserRow.from(listId, it)
        }
        observer.onItemsLoaded(items)
    }
}
