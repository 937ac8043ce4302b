package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router

/**
 * Pages of a ViewPager that each show controllers: every page is a child router of [host],
 * kept in the pager itself, and [bindPage] puts the page's controller in it.
 */
abstract class PageRouterAdapter(private val host: Controller) : PagerAdapter() {

    /** The number of pages. */
    abstract val itemCount: Int

    /** Puts the controller of the page at [position] in the page's router. */
    abstract fun bindPage(router: Router, position: Int)

    override fun getCount(): Int = itemCount

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val router = host.getChildRouter(container, "page:$position")
        bindPage(router, position)
        return router
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        host.removeChildRouter(item as Router)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean =
        (item as Router).backstack.any { it.controller.view === view }
}
