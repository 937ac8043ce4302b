/*
 * Runs spark mention searches and sends the results to an attached view, which may be null or
 * replaced because it is a public var. Each search first clears the shared CompositeDisposable, so
 * only the newest query's result reaches the view. Work runs on the io scheduler and is delivered
 * on the main thread, with the loading state switched on and off around it.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchSparkMentionPresenter(
    private val disposable: CompositeDisposable,
    private val searchSparkMentionOperation: SearchSparkMentionOperation,
    var view: SearchSparkMentionView?) {

    fun dispose() {
        disposable.clear()
    }

    fun showResults(mentionUsers: List<SenderItem>) {
        val models: MutableList<DiffItem> = mutableListOf()
        models += mentionUsers
        this.view?.showResults(models)
    }

    fun search(searchTerm: String?) {
        // an empty term is searched right away, anything else after a short delay
        val delayTime = if(searchTerm.isNullOrEmpty()) 0L else 300L
        // cancel any previous search
        disposable.clear()

        // delay postpones the emitted result, not the call itself. For a term like "an", the
        // search starts at once and its result waits 300 ms. Errors are not delayed by this
        // overload.
        val observable = searchSparkMentionOperation.search(searchTerm)
            .subscribeOn(Schedulers.io())
            .delay(delayTime, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.setLoading(true) }
            .doFinally { view?.setLoading(false) }
        val next = observable.subscribeBy({ view?.showError(it) }, { mentionList ->
            showResults(MentionItemViewModel.fromMentionUserList(mentionList))
        })
        disposable.add(next)
    }

    interface SearchSparkMentionView {
        fun setLoading(showLoading: Boolean)
        fun showResults(users: List<DiffItem>)
        fun showError(throwable: Throwable)
    }
}
