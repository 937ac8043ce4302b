package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.elmemex.R

/**
 * [ToolbarFragment] - A View Controller for a tabbed Pager View.
 *
 * @param iconWidth - The width of the tab icons.
 * @param iconHeight - The height of the tab icons.
 * @param indicatorColor - The color of the indicator positioned below the currently selected tab.
 * @param indicatorHeight - The height of the indicator positioned below the currently selected tab.
 */
class TabbedPagerController(
    private val iconWidth: Int = ThemeColors.tabIconWidth(),
    private val iconHeight: Int = ThemeColors.tabIconHeight(),
    private val indicatorColor: Int = ThemeColors.tabIndicatorColor(),
    private val indicatorHeight: Int = 5
) : ToolbarFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    /**
     * Null until setPagerAdapter is called; bindPager and getToolbarTitle do nothing useful while
     * it is null.
     */
    private var pagerAdapter: TabbedPagerAdapter? = null

    /**
     * Set the adapter for this controller. It is bound to the pager once the view is created.
     */
    fun setPagerAdapter(otherPagerAdapter: TabbedPagerAdapter) {
        // Only stores the adapter; attaching happens in bindPager.
        pagerAdapter = otherPagerAdapter
    }

    /**
     * Lifecycle
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // bindPager reads viewPager and tabLayout, so it must run after onCreateView has assigned
        // them.
        bindPager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // Instantiate the root view.
        val view = inflater.inflate(
            R.layout.tabbed_pager_controller,
            container,
            false
        )

        // ViewPager.
        viewPager = view.findViewById(R.id.tabbed_pager_controller_viewpager)

        // Tabs.
        tabLayout = view.findViewById(R.id.tabbed_pager_controller_tab_layout)
        tabLayout.setSelectedTabIndicatorColor(indicatorColor)
        // indicatorHeight is in dp and converted to pixels here; the default is 5 dp.
        tabLayout.setSelectedTabIndicatorHeight(DimensionUtils.dpToPx(indicatorHeight))

        return view
    }

    override fun getToolbarTitle(): String? {
        // Reflect the currently selected tab in the toolbar title.
        val position = viewPager.currentItem
        // Without an adapter there is no page title, so the toolbar gets none.
        val adapter = pagerAdapter ?: return null
        val title = adapter.getPageTitle(position)
        // Null and blank page titles both give null rather than an empty string.
        return if (title.isNullOrBlank()) {
            null
        } else {
            title.toString()
        }
    }

    /**
     * Helper to bind the tabLayout to this view pager when both are available.
     */
    fun bindPager() {
        // Skips rebinding when this adapter is already attached, so tabs and listeners are not
        // added twice.
        if (viewPager.adapter == pagerAdapter && viewPager.adapter != null) {
            // Nothing to do.
            return
        }
        val adapter = pagerAdapter ?: return

        viewPager.adapter = adapter

        // Create tabs for each page and bind to the view pager.
        setupTabs(viewPager, adapter, tabLayout)

        // Set the initial tab.
        selectInitialPage(adapter)
    }

    fun selectInitialPage(adapter: TabbedPagerAdapter) {
        val initialPosition = adapter.initialPosition()
        // Falls back to the first page when out of range, e.g. count 3 with initialPosition 5 or
        // -1 gives 0.
        val positionIsValid = initialPosition in 0 until adapter.count()
        val finalPosition = if (positionIsValid) {
            initialPosition
        } else {
            0
        }
        // false jumps without animation, so no scroll is shown on first display.
        viewPager.setCurrentItem(finalPosition, false)
        // Keeps two pages on each side of the current one alive off screen.
        viewPager.offscreenPageLimit = 2

        // Notify the adapter of the initial position.
        adapter.setSelectedPosition(finalPosition)
    }

    /**
     * Tabs are added only for pages with an icon, so tab and page indexes match only when every
     * page has one.
     */
    fun setupTabs(viewPager: ViewPager, adapter: TabbedPagerAdapter, tabLayout: TabLayout) {
        // Create a tab for each page.
        (0 until adapter.count()).forEach { i ->
            adapter.getPageIcon(i)?.mutate()?.let { icon ->
                val decoratedIcon = TabIcon(icon, iconWidth, iconHeight)
                val tab = tabLayout.newTab().setIcon(decoratedIcon)
                tabLayout.addTab(tab)
            }
        }

        // Bind tab selection changes to the view pager.
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))

        // Bind view pager state changes to the tab layout.
        val pager = viewPager
        // Keeps the selected tab following swipes; the tab listener above drives the pager the
        // other way.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // Detect selection change due to page scrolling (for updating the title) and notify the
        // adapter of the selected position.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Runs for tab taps too, because the tab listener changes the pager's current item.
            override fun onPageSelected(position: Int) {
                // Update the toolbar title to reflect the current selected tab.
                setToolbarTitle()
                adapter.setSelectedPosition(position)
            }
        })
    }
}
