/*
 * Renders the Spark likes total count row. It creates a SparkLikesTotalCountItemView for each
 * holder and passes each item to that holder's bind.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.spark.likes.row.header.SparkLikesTotalCountItemView

/**
 * The view type defaults to 1 unless the caller passes another.
 */
class SparkLikesTotalCountRenderer(viewType: Int = 1) : BaseRowAdapter<SparkLikesTotalCountItem, SparkLikesTotalCountViewHolder>(viewType) {

    override fun bind(viewHolder: SparkLikesTotalCountViewHolder, rowItem: SparkLikesTotalCountItem) {
        viewHolder.bind(rowItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): SparkLikesTotalCountViewHolder =
        SparkLikesTotalCountViewHolder(
            SparkLikesTotalCountItemView(
                parent.context
            )
        )
}
