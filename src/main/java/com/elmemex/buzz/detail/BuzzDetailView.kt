/*
 * A recycler container that shows buzz detail rows through an adapter with media and content row
 * delegates, both of which report back to this view. It forwards media taps and link clicks to an
 * optional Listener. applyColor sets the list background and a tinted divider.
 */
package com.elmemex.buzz.detail

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.common.recyclerview.BaseRecyclerContainer
import unnamed.BuzzContentRowDelegate
import unnamed.BuzzDetailMediaItem
import unnamed.BuzzMediaRowDelegate
import unnamed.EventHandler
import unnamed.ItemListener
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ThemeColors.parseColor
import unnamed.ThemeColors.withAlpha
import unnamed.Viewable
import androidx.appcompat.content.res.AppCompatResources
import unnamed.setTintColor

class BuzzDetailView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : BaseRecyclerContainer(context, attrs, defStyleAttr), EventHandler, ItemListener {
    /**
     * Delegates call this view, not the listener, so the listener can be set after construction;
     * events that arrive while it is null are dropped.
     */
    var observer: Listener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = RowDelegateAdapter()

        adapter.addDelegate(BuzzMediaRowDelegate(observer = this))
        adapter.addDelegate(BuzzContentRowDelegate(observer = this))

        recyclerView.setAdapter(adapter)
    }

    fun applyColor(color: String?) {
        // A null color, or a null from parseColor, falls back to ThemeColors.defaultColor, which
        // also feeds the divider tint.
        val colorInt = color?.parseColor() ?: ThemeColors.defaultColor

        recyclerView.setBackgroundColor(colorInt)

        // If the divider drawable cannot be loaded, only the background changes.
        AppCompatResources.getDrawable(context, R.drawable.horizontal_divider)?.let { divider ->
            val dividerColor = colorInt.withAlpha(0.25)
            divider.setTintColor(dividerColor)

            val itemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
            itemDecoration.setDrawable(divider)
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    override fun handleEvent(viewable: BuzzDetailMediaItem) {
        observer?.onItemSelected(viewable)
    }

    override fun onLinkClick(viewable: Viewable, url: String) {
        observer?.onLinkClicked(viewable, url)
    }

    interface Listener {
        fun onLinkClicked(viewable: Viewable, link: String)
        fun onItemSelected(item: BuzzDetailMediaItem)
    }
}
