package unnamed

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeLanguageCallback(private val observer: SwipeObserver) : ItemTouchHelper.Callback() {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swipes on any other holder type are ignored.
        if (viewHolder is LanguageViewHolder) {
            observer.onItemSwiped(viewHolder.getItem(), viewHolder)
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // 16 is ItemTouchHelper.START. Only swipeable LanguageViewHolder rows get it, every other
        // row gets 0.
        val swipeFlags =
            (if (viewHolder is LanguageViewHolder && viewHolder.isSwipeable()) 16 else 0)

        return ItemTouchHelper.Callback.makeMovementFlags(0, swipeFlags)
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Non-LanguageViewHolder holders skip super.onChildDraw entirely.
        if (viewHolder is LanguageViewHolder) {
            val background = viewHolder.getBackground()
            // 1 is ItemTouchHelper.ACTION_STATE_SWIPE, so the background is drawn only while
            // swiping, before super.onChildDraw.
            if (actionState == 1) {
                SwipeDrawer.draw(canvas, viewHolder.itemView, background, dX)
            }

            super.onChildDraw(
                canvas,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
        }
    }

    /**
     * Reordering is never accepted.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * Multiplies the given value by 5, for example 100f gives 500f.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float = defaultValue * 5

    /**
     * Returns 0.5f for every holder.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.5f

    /**
     * Interface for handling swipe actions on items in a RecyclerView.
     */
    interface SwipeObserver {
        /**
         * Callback invoked when an item in the RecyclerView is swiped.
         *
         * @param item The [ViewItem] that was swiped.
         * @param viewHolder The [RecyclerView.ViewHolder] associated with the swiped item.
         */
        fun onItemSwiped(item: ViewItem?, viewHolder: RecyclerView.ViewHolder)
    }
}
