package com.elmemex.taskmanagement.list

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh layout that lets horizontal drags pass through to its children.
 */
class TaskListSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var isHorizontalSwipe = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
                isHorizontalSwipe = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Horizontal distance from the down point counts when it exceeds the vertical one.
                // Once past touch slop, the flag stays set until the next ACTION_DOWN.
                val dx = Math.abs(event.x - lastTouchX)
                val dy = Math.abs(event.y - lastTouchY)
                if (isHorizontalSwipe || (dx > touchSlop && dx > dy)) {
                    isHorizontalSwipe = true
                    // Very important: never intercept horizontal swipes
                    return false
                }
            }
        }
        // Down events and small or vertical moves keep the default handling.
        return super.onInterceptTouchEvent(event)
    }
}
