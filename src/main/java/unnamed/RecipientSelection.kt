package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.DialogDisplayManager
import com.elmemex.contact.ContactView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * The contact picker of give cheers: the signed-in user's colleagues a page at a time (the next
 * page as the list nears its end), or the matches of what is typed in its search field. The
 * contact tapped goes to [onContactSelected] and the picker closes.
 */
class RecipientSelection(args: Bundle?) : ToolbarFragment(args), ChatSearchObserver, ContactObserver {

    private var onContactSelected: ((Contact) -> Unit)? = null

    constructor(onContactSelected: (Contact) -> Unit) : this(null as Bundle?) {
        this.onContactSelected = onContactSelected
    }

    /** The pages of the contact list loaded so far, and where the last one stands. */
    private val contacts = mutableListOf<Contact>()
    private var pagination: Pagination? = null
    private var loading = false

    /** The matches of the search typed, null while the field is empty. */
    private var searchTerm: String? = null
    private var matches: List<Contact>? = null

    override fun getToolbarTitle(): String = LocalizedStrings.getGiveCheersRecipientTitle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        ContactView(container.context, { loadNextPage() }, this, this)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        if (pagination == null) loadNextPage() else publish()
    }

    private fun loadNextPage() {
        // Nothing to load while a page is loading, after the last page or while searching.
        if (loading || searchTerm != null || (pagination != null && pagination?.nextPage == null)) return
        loading = true
        publish()
        disposables.add(ContactLoader.create(pagination?.nextPage ?: 1).loadContact()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Done loading before the rows are published, so they show no loading row.
            .doOnEvent { _, _ -> loading = false }
            .doOnDispose { loading = false }
            .subscribeBy(
                onError = { showError(it); publish() },
                onSuccess = {
                    pagination = it.pagination
                    contacts.addAll(it.contacts)
                    publish()
                }
            ))
    }

    override fun onSearchQueryChanged(query: String?) {
        val term = query?.trim().orEmpty()
        if (term.isEmpty()) return onSearchCleared()
        searchTerm = term
        disposables.add(ContactSearchRequest.create(term).search()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { showError(it) },
                // An answer to a search typed over since is dropped.
                onSuccess = { if (searchTerm == term) { matches = it.contacts; publish() } }
            ))
    }

    override fun onSearchCleared() {
        searchTerm = null
        matches = null
        publish()
    }

    override fun onContactClicked(viewable: LabelledCount) {
        val contact = (matches ?: contacts).firstOrNull { it.userId == viewable.count } ?: return
        (view as? ContactView)?.clearSearchFocus()
        onContactSelected?.invoke(contact)
        router.popController(this)
    }

    private fun publish() {
        val rows = mutableListOf<ViewItem>()
        val shown = if (searchTerm != null) matches.orEmpty() else contacts
        shown.mapTo(rows) { ContactItemViewModel.create(it) }
        if (loading && searchTerm == null) rows.add(LoadingProgressViewModel())
        (view as? ContactView)?.submitRowItems(rows)
    }

    private fun showError(throwable: Throwable) {
        Logger.error(throwable, "RecipientSelection failed to load contacts")
        val activity = activity ?: return
        DialogDisplayManager.showDialogWithLifecycle(ErrorDialogFactory.createErrorDialog(activity, throwable))
    }
}
