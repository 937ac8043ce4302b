package com.elmemex.scoreboard.selection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.R
import com.elmemex.common.recyclerview.BaseRecyclerContainer
import unnamed.DrawableResources
import unnamed.RowDelegateAdapter
import unnamed.ScoreboardSelectionAdapter
import unnamed.ScoreboardSelectionItem
import unnamed.ThemeColors
import unnamed.UpdateListener2
import unnamed.tintDrawable

/**
 * This view displays a list of scoreboards.
 */
class ScoreboardSelectionView : BaseRecyclerContainer, UpdateListener2<ScoreboardSelectionItem> {

    /**
     * A listener for selection events.
     */
    interface SelectionObserver {

        fun onScoreboardClicked(scoreboardSelectionItem: ScoreboardSelectionItem)
    }

    /**
     * A listener for selection events.
     */
    var observer: SelectionObserver? = null

    /**
     * Handles receiving state updates from delegates of this view;
     */
    override fun onUpdate(viewable: ScoreboardSelectionItem) {
        // Any update from a row delegate is treated as a scoreboard click.
        observer?.onScoreboardClicked(viewable)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Set background color
        setBackgroundColor(ThemeColors.gray)

        // Configure rows
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Add scoreboard selection row delegate
        val adapter = RowDelegateAdapter()
        // The delegate reports row events back through this view's onUpdate.
        adapter.addDelegate(ScoreboardSelectionAdapter(listener = this))
        // Only the adapter is attached here; rows arrive later through setItems.
        recyclerView.adapter = adapter

        // Add highlighted gray divider
        DrawableResources.getDrawable(context, R.drawable.horizontal_divider)?.let { drawable ->
            drawable.tintDrawable(ThemeColors.highlightedGray)
            // Reached only when the divider drawable resolves; otherwise rows show without
            // separators. The tint is applied before the decoration receives the drawable.
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(drawable)
            recyclerView.addItemDecoration(divider)
        }
    }
}
