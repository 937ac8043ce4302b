/*
 * Shows a centered progress bar as a list row that can be laid out along either axis. Construction
 * sets up a full-width horizontal row, and accept then picks the axis from the model's orientation
 * value.
 */
package com.elmemex.common.recyclerview.loadingProgress

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.elmemex.R
import unnamed.Consumer2
import unnamed.LoadingProgressViewModel

class LoadingProgressItemView @JvmOverloads constructor(
    context: Context,
    nullableAttrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, nullableAttrs, defStyleAttr), Consumer2<LoadingProgressViewModel> {

    private lateinit var progressBar: ProgressBar

    init {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.loading_progress_item_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        progressBar = findViewById(R.id.loading_progress_item_progress_bar)
    }

    override fun accept(viewModel: LoadingProgressViewModel) {
        // 1 marks a vertically laid out loading item
        if (viewModel.orientation == 1) {
            // In the vertical case the width wraps the content and the height fills the parent,
            // the reverse of the horizontal row.
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = VERTICAL
        } else {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = HORIZONTAL
        }
    }
}
