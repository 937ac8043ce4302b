package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Add a disposable to a [CompositeDisposable]
 *
 * @param disposable to add
 */
fun CompositeDisposable.addDisposable(disposable: Disposable) {
    add(disposable)
}

/**
 * Add [disposable] to [composite]; the same as `composite.addDisposable(disposable)`.
 */
@JvmName("addDisposableTo")
fun addDisposable(composite: CompositeDisposable, disposable: Disposable) = composite.addDisposable(disposable)
