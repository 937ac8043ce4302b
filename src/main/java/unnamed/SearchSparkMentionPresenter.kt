package unnamed

import java.util.concurrent.TimeUnit

class SearchSparkMentionPresenter(
    private val disposable: f90,
    private val searchSparkMentionOperation: SearchSparkMentionOperation,
    var view: SearchSparkMentionView?) {

    fun dispose() {
        disposable.e()
    }

    fun showResults(mentionUsers: List<SenderItem>) {
        val models: MutableList<DiffItem> = mutableListOf()
        // Copied into a new list typed as DiffItem, which the view expects.
        models += mentionUsers
        this.view?.showResults(models)
    }

    fun search(searchTerm: String?) {
        // an empty term is searched right away, anything else after a short delay
        val delayTime = if(searchTerm.isNullOrEmpty()) 0L else 300L
        // cancel any previous search
        disposable.e()

        val observable = searchSparkMentionOperation.search(searchTerm)
            .z(pv3.c())
            .f(delayTime, TimeUnit.MILLISECONDS)
            .t(a8.a())
            .l { view?.setLoading(true) }
            .j { view?.setLoading(false) }
        // Errors go to the view. Results are mapped to item view models before display.
        val next = ve4.h(observable, { view?.showError(it) }, { mentionList ->
            showResults(MentionItemViewModel.fromMentionUserList(mentionList))
        })
        // Kept in disposable so that the next search or dispose() cancels it.
        wq0.a(disposable, next)
    }

    interface SearchSparkMentionView {
        fun setLoading(showLoading: Boolean)
        fun showResults(users: List<DiffItem>)
        fun showError(throwable: Throwable)
    }
}
