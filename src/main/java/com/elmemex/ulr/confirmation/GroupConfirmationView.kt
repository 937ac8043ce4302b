/*
 * Lays out the confirmation screen: a page title, a vertical list of group rows, a footer button
 * and a progress bar. Rows come from a RowDelegateAdapter whose GroupConfirmationAdapter delegate
 * reports row clicks back to this view. The view forwards those clicks and footer taps to the one
 * Observer the host assigns. The host pushes data in through renderState, which replaces the rows
 * and enables or disables the footer, and through setLoading, which shows or hides the progress
 * bar.
 */
package com.elmemex.ulr.confirmation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.common.view.pagetitle.PageTitleView
import unnamed.ButtonStyles
import unnamed.GroupConfirmationState
import unnamed.LocalizedStrings
import unnamed.PageTitleState
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors

/**
 * Custom view to confirm the selected registration groups
 */
class GroupConfirmationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    GroupConfirmationAdapter.ItemClickListener {

    /**
     * Observer to monitor events on GroupConfirmationView
     * @method onItemSelected triggered when an item is selected
     */
    interface Observer {

        fun onItemSelected(viewModel: GroupConfirmationItemViewModel)

        fun onSubmit()

    }

    /**
     * Assign the observer
     */
    var observer: Observer? = null

    /**
     * Instantiates the adapter
     */
    private val adapter = RowDelegateAdapter().apply {
        // This view is the row listener, so clicks arrive at onRowClicked. The adapter is declared
        // before the init block, so it is already built when setupViews attaches it.
        addDelegate(GroupConfirmationAdapter(listener = this@GroupConfirmationView))
    }

    private lateinit var recyclerView: RecyclerView

    private lateinit var pageTitleView: PageTitleView

    private lateinit var footerButton: TextView

    private lateinit var progressBar: ProgressBar

    init {
        inflate(context, R.layout.group_confirmation_view, this)
        setBackgroundColor(ThemeColors.backgroundColor)
        // Runs after inflation so the child views can be found by id.
        setupViews()
    }

    /**
     * Override onFinishInflate to setup the view
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // When onFinishInflate is called, setupViews runs again: it looks up the child views
        // afresh and resets the title, adapter, footer and progress bar.
        setupViews()
    }

    /**
     * Implement the GroupConfirmationAdapter.ItemClickListener
     * @param viewModel GroupConfirmationItemViewModel the item on which the user clicked
     */
    override fun onRowClicked(viewModel: GroupConfirmationItemViewModel) {
        // With no observer assigned, the click is dropped.
        observer?.onItemSelected(viewModel)
    }

    /**
     * Setups the Views
     */
    private fun setupViews() {

        // The view fills its parent in both directions.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        pageTitleView = findViewById<PageTitleView>(R.id.group_confirmation_view_page_title_view).apply {
            accept(PageTitleState(
                title = LocalizedStrings.getRegisterGroupConfirmationTitle(),
                subtitle = LocalizedStrings.getRegisterGroupConfirmationSubtitle()
            ))

        }

        recyclerView = findViewById<RecyclerView>(R.id.group_confirmation_view_recyclerview).apply {

            // Init the layout manager
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            this.layoutManager = layoutManager

            this.adapter = this@GroupConfirmationView.adapter

        }

        footerButton = findViewById<TextView>(R.id.group_confirmation_view_footer_button).apply {
            ButtonStyles.applyFilledStyle(this, ThemeColors.accentColor())
            text = LocalizedStrings.getNextButtonTitle()
            setOnClickListener {
                // Taps are ignored until the host assigns an observer.
                observer?.onSubmit()
            }
        }

        progressBar = findViewById<ProgressBar>(R.id.group_confirmation_progress_bar).apply {
            // Stays hidden until setLoading(true) is called.
            visibility = View.GONE
        }
    }

    /**
     * Param viewModel GroupConfirmationState render the data state
     */
    fun renderState(viewModel: GroupConfirmationState) {
        // Replaces the whole row list, and footerEnabled from the state decides whether submitting
        // is possible.
        adapter.setItems(viewModel.items)
        footerButton.isEnabled = viewModel.footerEnabled
    }

    /**
     * Sets the loading state
     * @param loading Boolean the loading state
     */
    fun setLoading(loading: Boolean) {
        // true shows the bar, and false sets it to GONE so it takes no layout space.
        val visibility = if (loading) View.VISIBLE else View.GONE
        progressBar.visibility = visibility
    }
}
