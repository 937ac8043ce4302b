package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.elmemex.Application
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * shown is set when a change (push or pop) of this controller starts and cleared when it ends,
 * so it reads true only while the controller is moving in or out.
 */
abstract class BaseController : Controller {

    var shown = false
        private set
    val isShown: Boolean get() = shown
    fun isNavigationLocked(): Boolean = shown
    val isDetached: Boolean get() = !isAttached

    val eventBus: EventLogger = EventLogger.create(Application.Companion.instance())
    fun eventBus(): EventLogger = eventBus
    fun bindViews(): View? = view
    val disposables = CompositeDisposable()
    val destroyDisposables = CompositeDisposable()

    /** Subscribes to [single]: its value goes to [onSuccess], its error to [onError]. */
    fun <T : Any> subscribeBy(single: Single<T>, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
        single.subscribe({ onSuccess(it) }, { onError(it) })

    constructor() : super()
    constructor(bundle: Bundle?) : super(bundle)

    /** Makes this controller's view; [onViewCreated] runs with it right after. */
    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View

    /** Runs right after [onCreateView] with the view it made, before the view is attached. */
    open fun onViewCreated(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        onCreateView(inflater, container).also { onViewCreated(it) }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        shown = false
    }

    override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeStarted(changeHandler, changeType)
        shown = true
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyDisposables.clear()
    }

    /**
     * Only disposables are cleared here; destroyDisposables stays live until onDestroy.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        eventBus.release()
        disposables.clear()
    }
}
