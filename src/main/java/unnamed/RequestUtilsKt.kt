package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

// <editor-fold desc="ImageRequest">
fun <T : Any> ImageRequest.getTypedHandler(data: T): ItemSyncHandler<T>? {
    // Returns null only when no handler is set; a handler whose type does not accept the data
    // fails instead.
    val (handler, type) = handlerPair ?: return null
    return if (type.isAssignableFrom(data.javaClass)) {
        // The unchecked cast holds because the check above proved the handler's type accepts the
        // data's class.
        @Suppress("UNCHECKED_CAST")
        handler as ItemSyncHandler<T>
    } else {
        error("${handler::class.java.name} cannot handle data with type ${data::class.java.name}.")
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun ImageRequest.shouldScaleInexact(): Boolean {
    return when (precision) {
        Precision.EXACT -> false
        Precision.INEXACT -> true
        Precision.AUTOMATIC -> {
            // Use inexact scaling when the target is an ImageView and the source is a view
            // source for that same view.
            if (target is ViewTarget<*> &&
                    (target as ViewTarget<*>).view is ImageView &&
                    source is ViewSource<*> &&
                    (source as ViewSource<*>).view === (target as ViewTarget<*>).view
            ) {
                true
            } else {
                // Otherwise, use inexact scaling only when no placeholder is set and the
                // source is a DisplaySizeResolver.
                options.placeholder == null && source is DisplaySizeResolver
            }
        }
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun ImageRequest.resolvePlaceholder(
        placeholder: Drawable?,
        @DrawableRes placeholderResId: Int?,
        errorOrFallback: Drawable?
) = when {
    // An explicit drawable wins over a resource id, and errorOrFallback is used only when both are
    // null.
    placeholder != null -> placeholder
    placeholderResId != null -> when (placeholderResId) {
        0 -> null // A resource id of 0 means no drawable.
        else -> drawable(context, placeholderResId)
    }
    else -> errorOrFallback
}
// </editor-fold>
