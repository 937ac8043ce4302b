package com.elmemex.common.coordinator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * Scrolling view behaviour that limits the child's height to the space below the app bar.
 */
class AppBarBoundedScrollingBehaviour(context: Context, attrs: AttributeSet?): AppBarLayout.ScrollingViewBehavior(context, attrs) {
    /**
     * Any dependency other than an AppBarLayout leaves the child's size alone. The superclass
     * result is returned in both cases.
     */
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is AppBarLayout) {
            val lp = child.layoutParams as CoordinatorLayout.LayoutParams
            // The child's height becomes the parent's height minus the app bar's bottom edge.
            lp.height = parent.height - dependency.bottom
            // The params are reassigned so that the view picks up the changed height.
            child.layoutParams = lp
        }

        return super.onDependentViewChanged(parent, child, dependency)
    }
}
