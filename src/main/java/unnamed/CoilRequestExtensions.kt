/*
 * Typed accessors that read animation settings from request parameters under fixed string keys:
 * the transformation, the start and end callbacks, and the repeat count.
 */
package unnamed

internal val Parameters.animatedTransformation: AnimatedTransformation?
    get() = value("coil#animated_transformation")

internal val Parameters.animationStartCallback: (() -> Unit)?
    get() = value("coil#animation_start_callback")

internal val Parameters.animationEndCallback: (() -> Unit)?
    get() = value("coil#animation_end_callback")

internal val Parameters.repeatCount: Int?
    get() = value("coil#repeat_count")
