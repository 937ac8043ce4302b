package unnamed

import android.view.ViewGroup
import com.elmemex.spark.likes.row.item.SparkLikesItemView
import com.elmemex.spark.likes.row.item.SparkLikesViewHolder

/** The row delegate of a spark's likes: a row for each user who liked it. */
class SparkLikeUserAdapterDelegate(private val listener: SparkLikeUserClickListener?) :
    BaseRowAdapter<SparkLikeUserItem, SparkLikesViewHolder>(2) {

    override fun createViewHolder(parent: ViewGroup) = SparkLikesViewHolder(SparkLikesItemView(parent.context), listener)

    override fun bindViewHolder(viewHolder: SparkLikesViewHolder, rowItem: SparkLikeUserItem) = viewHolder.bind(rowItem)
}
