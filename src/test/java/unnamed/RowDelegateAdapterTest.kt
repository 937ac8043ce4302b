/*
 * Builds a RowDelegateAdapter with two row delegates inside a RecyclerView given a fixed size, so
 * a measure and layout pass creates and binds the rows without a window. The first pass checks
 * that each row view got its model's height, colour and orientation. The second pass submits a
 * list that differs only in the loading row. The adapter's change notifications are recorded to
 * show that only that row is rebound, while the unchanged rows keep their view objects.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.recyclerview.divider.HorizontalDividerItemView
import com.elmemex.common.recyclerview.loadingProgress.LoadingProgressItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RowDelegateAdapterTest {

    @Test
    fun rowsAreBoundByTheirDelegatesAndAnUpdateRebindsOnlyTheChangedRow() {
        // A list screen's set-up: one adapter, the row delegates it shows.
        val adapter = RowDelegateAdapter().apply {
            // The list below mixes both model types, so both delegates are registered.
            addDelegate(LoadingProgressAdapter())
            addDelegate(HorizontalDividerAdapter())
        }
        val recyclerView = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        // setItems runs before any observer is registered, so its notifications are not among the
        // changes recorded later.
        adapter.setItems(listOf(
            HorizontalDividerItemViewModel(id = 1, dividerHeight = 4, dividerColor = Color.BLUE),
            LoadingProgressViewModel(),
            HorizontalDividerItemViewModel(id = 3, dividerHeight = 2, dividerColor = Color.RED)
        ))
        layOut(recyclerView)

        val divider = recyclerView.getChildAt(0) as HorizontalDividerItemView
        val loading = recyclerView.getChildAt(1) as LoadingProgressItemView
        val line = recyclerView.getChildAt(2) as HorizontalDividerItemView
        // dividerHeight passes through lookup on its way to the layout params, so the expected
        // value is 4.lookup() and not 4.
        assertEquals(4.lookup(), divider.layoutParams.height)
        assertEquals(Color.BLUE, (divider.background as ColorDrawable).color)
        // LoadingProgressViewModel built with no argument gives a horizontal row; the one built
        // with 1 below gives a vertical row.
        assertEquals(LinearLayout.HORIZONTAL, loading.orientation)
        assertEquals(2.lookup(), line.layoutParams.height)
        assertEquals(Color.RED, (line.background as ColorDrawable).color)

        // The same rows again, but the loading row now laid out vertically.
        val changes = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes += "all" }
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { changes += "changed $start+$count" }
            override fun onItemRangeInserted(start: Int, count: Int) { changes += "inserted $start+$count" }
            override fun onItemRangeRemoved(start: Int, count: Int) { changes += "removed $start+$count" }
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) { changes += "moved $from>$to" }
        })
        adapter.submitItems(listOf(
            HorizontalDividerItemViewModel(id = 1, dividerHeight = 4, dividerColor = Color.BLUE),
            LoadingProgressViewModel(1),
            HorizontalDividerItemViewModel(id = 3, dividerHeight = 2, dividerColor = Color.RED)
        ))
        layOut(recyclerView)

        // A full refresh would have recorded "all", so this single entry shows that submitItems
        // compares the lists row by row.
        assertEquals(listOf("changed 1+1"), changes)
        assertEquals(LinearLayout.VERTICAL, (recyclerView.findViewHolderForAdapterPosition(1)!!.itemView as LoadingProgressItemView).orientation)
        // assertSame checks the very view objects captured before the update, so rows 0 and 2 were
        // neither recreated nor swapped.
        assertSame(divider, recyclerView.findViewHolderForAdapterPosition(0)!!.itemView)
        assertSame(line, recyclerView.findViewHolderForAdapterPosition(2)!!.itemView)
    }

    /**
     * A fixed 480 by 800 is enough room for all three rows, which the getChildAt calls above rely
     * on.
     */
    private fun layOut(recyclerView: RecyclerView) {
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, 480, 800)
    }
}
