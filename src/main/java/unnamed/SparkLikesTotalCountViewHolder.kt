/*
 * Holds the likes total-count row. bind passes a SparkLikesTotalCount to its view and does nothing
 * if itemView is of another type.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.spark.likes.row.header.SparkLikesTotalCountItemView

class SparkLikesTotalCountViewHolder(view: SparkLikesTotalCountItemView) : RecyclerView.ViewHolder(view) {

    fun bind(viewable: SparkLikesTotalCount) {
        (itemView as? SparkLikesTotalCountItemView)?.bind(viewable)
    }
}
