package unnamed

import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.d
import com.elmemex.Application
import io.reactivex.disposables.CompositeDisposable

/**
 * shown is cleared after super.F0 and set after super.G0, so it reads false until G0 has run.
 */
abstract class BaseController : com.bluelinelabs.conductor.c {

    var shown = false
        private set

    val eventBus: EventLogger = EventLogger.create(Application.Companion.instance())
    val disposables = CompositeDisposable()
    val destroyDisposables = CompositeDisposable()

    constructor() : super()
    constructor(bundle: Bundle?) : super(bundle)

    override fun F0(changeHandler: d, changeType: ChangeType) {
        super.F0(changeHandler, changeType)
        shown = false
    }

    override fun G0(changeHandler: d, changeType: ChangeType) {
        super.G0(changeHandler, changeType)
        shown = true
    }

    override fun M0() {
        super.M0()
        destroyDisposables.clear()
    }

    /**
     * Only disposables are cleared here; destroyDisposables stays live until M0.
     */
    override fun O0(view: View) {
        super.O0(view)
        eventBus.release()
        disposables.clear()
    }
}
