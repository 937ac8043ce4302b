package unnamed

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction

class ControllerPagerAdapter(host: Controller, private val pages: List<Controller>) : PageRouterAdapter(host) {
    /**
     * The number of pages
     */
    override val itemCount: Int
        get() = pages.size

    /**
     * Set up the router for the given position
     */
    override fun bindPage(router: Router, position: Int) {
        if (!router.hasRootController()) {
            // Throws if position lies outside 0 until pages.size. The same Controller instance is
            // used for that position.
            val backstack = RouterTransaction.with(pages[position])
            router.setRoot(backstack)
        }
    }
}
