package unnamed

import android.content.Context
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

/** Conductor's entry point (attaches a router to an activity's container), under the names the screens use. */
typealias RouterHelper = Conductor
typealias RouterAttacher = Conductor

typealias RouterTransaction = com.bluelinelabs.conductor.RouterTransaction
typealias RouterTransactionFactory = com.bluelinelabs.conductor.RouterTransaction

/** Makes the router transaction that shows [controller], under the names the screens use. */
object RouterTransactions {
    fun of(controller: Controller): RouterTransaction = RouterTransaction.with(controller)
    fun create(controller: Controller) = of(controller)
}
typealias ScreenTransaction = RouterTransactions
typealias ScreenStackFrameConfiguration = RouterTransactions

fun Controller.toRouter(): RouterTransaction = RouterTransaction.with(this)

fun RouterTransaction.pushHandler(handler: ControllerChangeHandler): RouterTransaction = pushChangeHandler(handler)
fun RouterTransaction.popHandler(handler: ControllerChangeHandler): RouterTransaction = popChangeHandler(handler)

/** The router that a controller pushes the next screen on. */
val Controller.requestManager: Router get() = router

/** The activity a controller is shown in, as its context. */
val Controller.context: Context? get() = activity

fun Router.push(transaction: RouterTransaction) = pushController(transaction)
fun Router.execute(transaction: RouterTransaction) = pushController(transaction)

/** The screens' change between controllers: the new one slides in from the side. */
typealias ScreenChangeHandler = HorizontalChangeHandler
typealias SlideTransition = HorizontalChangeHandler

/** A change that fades the new controller in, over the old one when that stays in view. */
typealias TransitionHandler = FadeChangeHandler
