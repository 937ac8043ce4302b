package unnamed

import android.graphics.drawable.Drawable
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router

/**
 * The pages of a [TabbedPagerController]: each has a tab icon, a title for the toolbar and a
 * controller shown in its own router; one of them is shown first.
 */
abstract class TabbedPagerAdapter(host: Controller) : PageRouterAdapter(host) {

    abstract override fun getCount(): Int

    /** Puts the page's controller in its router. */
    abstract fun attachPage(router: Router, position: Int)

    /** The icon of the page's tab; a page without one gets no tab. */
    abstract fun getPageIcon(position: Int): Drawable?

    /** The page to show first. */
    abstract fun indexOfSelectedType(): Int

    /** Called when the page at [position] is shown. */
    abstract fun onPageSelected(position: Int)

    override val itemCount: Int get() = getCount()

    override fun bindPage(router: Router, position: Int) = attachPage(router, position)

    fun count(): Int = getCount()

    fun initialPosition(): Int = indexOfSelectedType()

    fun setSelectedPosition(position: Int) = onPageSelected(position)
}
