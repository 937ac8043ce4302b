/*
 * Runs a contact search and a participant submission for an add-participant screen, and reports
 * every outcome to a PresenterView. search runs the search operation on the io scheduler and maps
 * the response to view models. On the main thread it stores them and emits a
 * ChatAddParticipantState built from the latest contacts, the current selection and whether a
 * non-empty query is set. selectContact toggles the selection and re-emits that state without
 * searching again. submitSelection sends the selected ids to the creator and is skipped while the
 * loading flag is set. Every subscription is held in the CompositeDisposable passed in.
 */
package com.elmemex.chat.contact.addparticipant

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ChatAddParticipantState
import unnamed.ChatCreator
import unnamed.ChatSelectedContacts
import unnamed.ChatUserId
import unnamed.ContactViewModel
import unnamed.ContactsResponse
import unnamed.SearchAddableChatContactsOperation
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class AddParticipantPresenter(
    private val disposable: CompositeDisposable,
    private val searchContactsOperation: SearchAddableChatContactsOperation,
    private val addParticipantsOperation: ChatCreator,
    private val observer: PresenterView
) {

    interface PresenterView {
        fun onSearchFailed(error: Throwable)
        fun showViewModel(viewModel: ChatAddParticipantState)
        fun showLoading(show: Boolean)
        fun onAddStarted()
        fun onAddFailed(error: Throwable)
        fun onAddSucceeded(addedChatUserId: Set<ChatUserId>)
    }

    /**
     * The last query is kept so that retrySearch can rerun it and emitViewModel can set
     * isSearching.
     */
    private var query: String? = null
    private var contacts: List<ContactViewModel> = emptyList()
    private var selection = ChatSelectedContacts()
    private val loading = AtomicBoolean(false)
    private var searchDisposable: Disposable? = null

    fun search(query: String?) {
        this.query = query
        // Removing the previous search from the CompositeDisposable disposes it, so an older
        // response can no longer overwrite contacts after a newer query has started.
        searchDisposable?.let { disposable.remove(it) }
        disposable.add(
                searchContactsOperation.execute(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            observer.showLoading(true)
                        }
                        .doFinally {
                            observer.showLoading(false)
                        }
                        .map { ContactsMapper(it) }.subscribeBy(
                {
                    // On failure, contacts and the shown state are left as they were.
                    observer.onSearchFailed(it)
                },
                {
                    // A successful search replaces the whole contact list, but the selection is
                    // kept.
                    contacts = it
                    emitViewModel()
                }
        ).also { searchDisposable = it })
    }

    fun selectContact(contact: ContactViewModel) {
        // toggleContact returns a selection that has to be reassigned here before it is emitted.
        selection = selection.toggleContact(contact)
        emitViewModel()
    }

    private fun emitViewModel() {
        // isSearching is true only for a non-null, non-empty query, so both null and "" give
        // false.
        val state = ChatAddParticipantState(
                selectedContacts = selection,
                totalContactItems = contacts,
                isSearching = !query.isNullOrEmpty()
        )
        observer.showViewModel(state)
    }

    fun hasSelection() = !selection.contacts.isEmpty()

    fun submitSelection() {
        // Nothing is sent while a submit is in flight or when no contact is selected.
        if (!loading.get() && !selection.contacts.isEmpty()) {
            // The ids are captured before subscribing, so onAddSucceeded reports exactly the ids
            // that were sent, even if the selection changes meanwhile.
            val chatUserIds = selection.contactIds
            disposable.add(
                addParticipantsOperation.createChat(chatUserIds)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        loading.set(true)
                        observer.onAddStarted()
                    }
                    .doFinally {
                        // The flag is cleared on success, failure or disposal, so a later submit
                        // can run.
                        loading.set(false)
                    }.subscribeBy(
                {
                    observer.onAddFailed(it)
                },
                {
                    observer.onAddSucceeded(chatUserIds)
                }
            ))
        }
    }

    /**
     * Reuses the last query, which may be null.
     */
    fun retrySearch() {
        search(query)
    }

    /**
     * Converts the response's contacts into row view models through ContactViewModel.fromList.
     */
    private object ContactsMapper: (ContactsResponse) -> List<ContactViewModel> {
        override fun invoke(response: ContactsResponse): List<ContactViewModel> {
            return ContactViewModel.fromList(response.contacts)
        }
    }
}
