/*
 * Pull-to-refresh list of the users who liked a spark. A delegate adapter draws two row kinds: a
 * total-count header and user rows, with tinted dividers between them. Pull gestures and user-row
 * taps are passed on to an optional Observer, which the hosting fragment sets.
 */
package com.elmemex.spark.likes

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.R
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import unnamed.RowDelegateAdapter
import unnamed.SparkLikeUserAdapterDelegate
import unnamed.SparkLikeUserClickListener
import unnamed.SparkLikeUserViewable
import unnamed.SparkLikesTotalCountAdapterDelegate
import unnamed.ThemeColors
import androidx.appcompat.content.res.AppCompatResources
import unnamed.tintDrawable

/**
 * View for displaying spark like details.
 */
class SparkLikesView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) :
    BasePullRecyclerContainer(context, attrs, defStyleAttr), SparkLikeUserClickListener {

    interface Observer {
        /**
         * Called to reload data.
         */
        fun onRefresh()

        /**
         * Called when like user is clicked.
         */
        fun onUserClicked(viewable: SparkLikeUserViewable)
    }

    init {
        // Background color.
        setBackgroundColor(ThemeColors.backgroundColor)

        // Layout manager.
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Adapter
        val multiTypeAdapter = RowDelegateAdapter()
        // Each delegate draws one row item type. The user delegate gets this view as its click
        // listener, so taps come back through onLikeUserClicked.
        multiTypeAdapter += SparkLikeUserAdapterDelegate(listener = this) // Users.
        multiTypeAdapter += SparkLikesTotalCountAdapterDelegate() // Header/Title.
        recyclerView.adapter = multiTypeAdapter

        // Divider.
        val divider = AppCompatResources.getDrawable(context, R.drawable.horizontal_divider)
        // The divider is added only when the drawable resolves, and it is tinted with the theme
        // divider color before it is set on the decoration.
        if (divider != null) {
            divider.tintDrawable(ThemeColors.dividerColor)
            val itemDecorator =
                DividerItemDecoration(context,
                                                               DividerItemDecoration.VERTICAL)
            itemDecorator.setDrawable(divider)
            recyclerView.addItemDecoration(itemDecorator)
        }

        // Swipe down refresh.
        setPullToRefreshListener {
            // The lambda reads observer when the gesture happens, not during init. Any observer
            // set after construction is used, and with none set a refresh does nothing.
            observer?.onRefresh()
        }
    }

    // Listener/Callback.
    var observer: Observer? = null

    /**
     * {@inheritDoc}
     */
    override fun onLikeUserClicked(viewable: SparkLikeUserViewable) {
        // User-row taps are passed on unchanged; with no observer set they are dropped.
        observer?.onUserClicked(viewable)
    }
}
