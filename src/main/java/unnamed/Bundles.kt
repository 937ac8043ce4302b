package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf

/** A bundle of the given keys and values (a controller's arguments). */
fun bundleFrom(vararg values: Pair<String, Any?>): Bundle = bundleOf(*values)

object Bundles {
    fun of(vararg values: Pair<String, Any?>): Bundle = bundleFrom(*values)
}

typealias BundleValues = IntentArgsReader
