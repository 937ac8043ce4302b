package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * A [LifecycleOwner] that also owns a [SavedStateRegistry].
 */
interface SavedStateOwner : LifecycleOwner {
    /**
     * The [SavedStateRegistry][androidx.savedstate.SavedStateRegistry] owned by this object.
     */
    val savedStateRegistry: SavedStateRegistry
}
