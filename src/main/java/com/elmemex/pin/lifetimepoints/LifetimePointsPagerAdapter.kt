/*
 * Feeds the tabbed pager a fixed list of lifetime-points tabs and maps each position to that
 * item's controller, title and icon. The tabs are built by Factory.create from the feature flags.
 * indexOfSelectedType picks the opening page by matching the requested type. attachPage makes the
 * item's controller the root of each page router only once.
 */
package com.elmemex.pin.lifetimepoints

import android.graphics.drawable.Drawable
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import unnamed.TabbedPagerAdapter
import com.bluelinelabs.conductor.RouterTransaction

class LifetimePointsPagerAdapter(
    host: Controller,
    private val items: List<LifetimePointsPagerItem>,
    private val selectedType: LifetimePointsPagerItem.TabType
) : TabbedPagerAdapter(host) {
    companion object Factory {
        fun create(
            host: Controller,
            cheersEnabled: Boolean,
            achievementEnabled: Boolean,
            selectedType: LifetimePointsPagerItem.TabType
        ): LifetimePointsPagerAdapter {
            val items = mutableListOf<LifetimePointsPagerItem>().apply {
                add(LifetimePointsPagerItem.Factory.historyItem())
                if (cheersEnabled) {
                    // Inserting at index 0 puts later additions first: with both flags on, the
                    // list goes from [history] to [cheers, history] to [achievement, cheers,
                    // history]. With only cheers on, it is [cheers, history].
                    add(0, LifetimePointsPagerItem.Factory.cheersItem())
                }
                if (achievementEnabled) {
                    add(0, LifetimePointsPagerItem.Factory.achievementItem())
                }
            }
            return LifetimePointsPagerAdapter(host, items, selectedType)
        }
    }

    /**
     * If the requested tab is not in the list, for example ACHIEVEMENT with achievements disabled,
     * nothing matches and the first page, index 0, is used.
     */
    override fun indexOfSelectedType(): Int {
        items.forEachIndexed { index, item ->
            if (item.type == selectedType) {
                return index
            }
        }
        return 0
    }

    override fun onPageSelected(position: Int) {
        // Out-of-range positions are ignored. Otherwise the newly selected page's controller is
        // told its toolbar is ready.
        if (position in items.indices) {
            items[position].controller.onToolbarReady()
        }
    }

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position in items.indices) {
            items[position].controller.getToolbarTitle()
        } else {
            null
        }
    }

    override fun attachPage(router: Router, position: Int) {
        // A router that already has a root, such as one restored from saved state, keeps its
        // controller instead of receiving the item's controller.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(items[position].controller))
        }
    }

    override fun getPageIcon(position: Int): Drawable? {
        return if (position in items.indices) {
            items[position].icon
        } else {
            null
        }
    }
}
