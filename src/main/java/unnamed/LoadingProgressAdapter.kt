package unnamed

import android.view.ViewGroup
import com.elmemex.common.recyclerview.loadingProgress.LoadingProgressItemView

/**
 * An adapter class used to hold data and create instances of
 * [LoadingProgressItemView] for display in a recycler view.
 */
class LoadingProgressAdapter @JvmOverloads constructor(viewType: Int = 10001): BaseRowAdapter<LoadingProgressViewModel,
        LoadingProgressViewHolder>(viewType) {

    override fun onBindViewHolder(viewHolder: LoadingProgressViewHolder, rowItem: LoadingProgressViewModel) = viewHolder.bind(rowItem)

    /**
     * Each call builds a fresh LoadingProgressItemView in the parent's context; the view model is
     * bound later through onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): LoadingProgressViewHolder {
        val rowView = LoadingProgressItemView(parent.context)
        return LoadingProgressViewHolder(rowView)
    }
}

/** The broadcast group selection's name for it. */
typealias LoadingRowDelegate = LoadingProgressAdapter
/** The names some lists give the same loading row. */
typealias LoadingRowAdapter = LoadingProgressAdapter
typealias ProgressRowDelegate = LoadingProgressAdapter
