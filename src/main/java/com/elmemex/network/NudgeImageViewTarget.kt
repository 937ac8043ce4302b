/*
 * Acts as an image-load target that hands each drawable from the load start, the failure, the
 * success and the release to its matching callback. It also plays or stops animated drawables to
 * follow a lifecycle. Two pieces of state are shared: the current drawable and whether the owner
 * is started. Every drawable change goes through setDrawable, and every lifecycle change goes
 * through applyAnimationState. An Animatable runs only while the owner is started and
 * allowAnimation is true.
 */
package com.elmemex.network

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.ViewRenderer

class NudgeImageViewTarget(
    override val view: View,
    private val allowAnimation: Boolean,
    private val onStartAction: (Drawable?) -> Unit,
    private val onErrorAction: (Drawable?) -> Unit,
    private val onSuccessAction: (Drawable?) -> Unit,
    private val onClearAction: (Drawable?) -> Unit
) : ViewRenderer<View>, DefaultLifecycleObserver {

    /**
     * Changed only by onStart and onStop, and false until the first onStart, so no animation plays
     * before the owner has started.
     */
    private var isStarted = false
    /**
     * Holds the drawable last passed to setDrawable; release sets it back to null.
     */
    private var drawable: Drawable? = null

    // ---------------------------------------------------
    // ViewRenderer
    // ---------------------------------------------------

    override fun onResourceReady(result: Drawable) {
        setDrawable(result, onSuccessAction)
    }

    override fun onLoadFailed(drawable: Drawable?) {
        setDrawable(drawable, onErrorAction)
    }

    override fun onLoadStarted(drawable: Drawable?) {
        setDrawable(drawable, onStartAction)
    }

    override fun release() {
        setDrawable(null, onClearAction)
    }

    // ---------------------------------------------------
    // Equals/Debug
    // ---------------------------------------------------

    override fun equals(other: Any?): Boolean {
        // Equality and the hash use only the view, so two targets on the same view are equal even
        // when their callbacks differ.
        return this === other || other is NudgeImageViewTarget && view == other.view
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }

    override fun toString(): String {
        return "NudgeImageViewTarget(view=$view)"
    }

    // ---------------------------------------------------
    // DefaultLifecycleObserver
    // ---------------------------------------------------

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        applyAnimationState()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        applyAnimationState()
    }

    // ---------------------------------------------------
    // Animation State
    // ---------------------------------------------------

    fun applyAnimationState() {
        // A null drawable, or one that is not Animatable, has no animation state to change.
        val animatable = drawable as? Animatable ?: return
        if (isStarted && allowAnimation) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    fun setDrawable(drawable: Drawable?, callback: (Drawable?) -> Unit) {
        (this.drawable as? Animatable)?.stop()
        // The old drawable was stopped on the line above, so its animation does not keep running
        // after it is replaced.
        this.drawable = drawable

        // The callback receives the new drawable first, and only afterwards may the animation
        // start.
        callback(drawable)
        applyAnimationState()
    }
}
